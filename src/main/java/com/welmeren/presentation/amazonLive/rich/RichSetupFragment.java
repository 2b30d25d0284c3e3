/*
 * Drives the setup screen of a live TV input on top of ChannelSetupFragment. onCreate reads the
 * input id from the hosting activity's intent and builds the ResourceProvider that every later
 * step uses for text, so it must run before onCreateView and the scan callbacks. onCreateView
 * fills in the inherited screen's branding and labels. The scan callbacks then run in turn:
 * onScanStarted schedules a quick EPG sync, onScanError records a failure in syncFinished and
 * shows a message, and onScanFinished turns that flag into the activity result and closes the
 * activity.
 */
package com.welmeren.presentation.amazonLive.rich;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.tv.TvInputInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.realstories.android.R;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;
import com.welmeren.presentation.amazonLive.companionlibrary.ChannelSetupFragment;

public class RichSetupFragment extends ChannelSetupFragment {

    private ResourceProvider resourceProvider;

    /**
     * Stays null until onCreate, and stays null there too if the launching intent has no
     * EXTRA_INPUT_ID; getInputId hands this value to the base class.
     */
    private String inputId = null;

    /**
     * Only onScanError sets this flag, so true means the scan failed; it starts false and is never
     * reset.
     */
    private boolean syncFinished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is attached in onCreate, so getActivity() is available; the id comes from
        // the activity's intent, not from fragment arguments.
        inputId = getActivity().getIntent().getStringExtra(TvInputInfo.EXTRA_INPUT_ID);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("TRACE_SHARED_PREFS_FILE",
                Context.MODE_PRIVATE);

        SharedPrefDataSource sharedPrefDataSource = new SharedPrefDataSource(getContext());

        resourceProvider = new ResourceProvider(getContext(), sharedPrefDataSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.windowBackground));

        setBadge(getResources().getDrawable(R.drawable.logo_main));
        setChannelListVisibility(true);
        // The app name is passed as a format argument into rich_input_label, so that string must
        // contain a placeholder for it.
        setTitle(resourceProvider.getString(R.string.rich_input_label,
                getString(com.zendesk.sdk.R.string.app_name)));
        setDescription(resourceProvider.getString(com.zendesk.sdk.R.string.app_name));
        setButtonText(resourceProvider.getString(R.string.rich_setup_add_channel));

        return view;
    }

    @Override
    public void onScanStarted() {
        LiveEpgSyncWorker.scheduleQuickSync(getContext());

        setButtonText(resourceProvider.getString(R.string.rich_setup_in_progress));
    }

    @Override
    public String getInputId() {
        return inputId;
    }

    @Override
    public void onScanFinished() {
        // With no error reported, the caller gets RESULT_OK; after any onScanError call it gets
        // RESULT_CANCELED. The activity finishes in both cases.
        if (!syncFinished) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }

    @Override
    public void onScanError(int result) {
        syncFinished = true;
        // Code 1 shows the canceled message, and codes 3 and 4 share the no-data message. Any
        // other code, for example 7, is formatted into sync_error_other, so that message shows the
        // number.
        switch (result) {
            case 1:
                setDescription(resourceProvider.getString(R.string.sync_error_canceled));
                break;
            case 3:
            case 4:
                setDescription(resourceProvider.getString(R.string.sync_error_no_data));
                break;
            default:
                setDescription(resourceProvider.getString(R.string.sync_error_other, result));
        }
    }
}
