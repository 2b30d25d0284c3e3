/*
 * A TV input's setup screen, finished by subclasses: they give the input id, react to scan start,
 * error and finish, and fill texts and badge through the setters. The status receiver is
 * registered in onCreate and removed in onDestroy, so it listens for the fragment's whole life.
 * The views exist only from onCreateView on. Each scanned channel reported by the sync is appended
 * to one list, which the adapter shows.
 */
package com.welmeren.presentation.amazonLive.companionlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.realstories.android.R;
import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * A TV input's setup screen: badge, title, description, a button that starts a scan, and the
 * channels the EPG sync reports as it scans them. The sync's broadcasts for this input end the scan.
 */
public abstract class ChannelSetupFragment extends Fragment {

    private View root;
    private ImageView badge;
    private TextView title;
    private TextView description;
    private Button button;
    private ListView channelList;
    /**
     * This list is a fragment field, so its entries outlive a rebuilt view. Each onCreateView
     * wraps this same list in a new adapter, so adding to it and notifying is enough to show a
     * row.
     */
    private final List<String> channels = new ArrayList<>();
    private ArrayAdapter<String> channelAdapter;

    private final BroadcastReceiver syncStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null input id lets every input's broadcasts through. Otherwise a broadcast for
            // another input, or one without an input id, is ignored.
            if (getInputId() != null && !getInputId().equals(intent.getStringExtra(LiveEpgSyncWorker.EXTRA_INPUT_ID))) {
                return;
            }
            String status = intent.getStringExtra("sync_status");
            if ("sync_scanned".equals(status)) {
                // A row reads as display number, two spaces, then display name. For example,
                // number "7" and name "News" give "7  News".
                channels.add(intent.getStringExtra(LiveEpgSyncWorker.EXTRA_SCANNED_CHANNEL_DISPLAY_NUMBER) + "  "
                        + intent.getStringExtra(LiveEpgSyncWorker.EXTRA_SCANNED_CHANNEL_DISPLAY_NAME));
                channelAdapter.notifyDataSetChanged();
            } else if ("sync_error".equals(status)) {
                // An error ends the scan too. The subclass gets the reason first, then the same
                // onScanFinished a normal end gets. A broadcast without a reason passes 0.
                onScanError(intent.getIntExtra(LiveEpgSyncWorker.EXTRA_ERROR_REASON, 0));
                onScanFinished();
            } else if ("sync_finished".equals(status)) {
                onScanFinished();
            }
        }
    };

    /** The id of the TV input this screen sets up; its sync's broadcasts are the ones followed. */
    public abstract String getInputId();

    public abstract void onScanStarted();

    public abstract void onScanFinished();

    /** The sync failed for this reason (the worker's error reasons). */
    public abstract void onScanError(int reason);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairing this registration with onDestroy, not with the view's lifetime, keeps the
        // receiver listening while the view is recreated, so scans reported meanwhile still land
        // in the list.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(syncStatus,
                new IntentFilter(LiveEpgSyncWorker.ACTION_SYNC_STATUS_CHANGED));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.channel_setup_fragment, container, false);
        badge = root.findViewById(R.id.channel_setup_badge);
        title = root.findViewById(R.id.channel_setup_title);
        description = root.findViewById(R.id.channel_setup_description);
        channelList = root.findViewById(R.id.channel_setup_channels);
        button = root.findViewById(R.id.channel_setup_button);
        channelAdapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, channels);
        channelList.setAdapter(channelAdapter);
        // The button only reports the request; the subclass decides how the scan starts and how
        // the screen changes.
        button.setOnClickListener(view -> onScanStarted());
        button.requestFocus();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncStatus);
    }

    /**
     * These setters reach views assigned in onCreateView, so they work only once the view has been
     * created; before that, root and the other view fields are null.
     */
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setBadge(Drawable drawable) {
        badge.setImageDrawable(drawable);
    }

    public void setChannelListVisibility(boolean visible) {
        channelList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setDescription(CharSequence text) {
        description.setText(text);
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }
}
