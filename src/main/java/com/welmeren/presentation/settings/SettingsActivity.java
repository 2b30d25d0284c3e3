/*
 * Builds one list: the menu settings from the app component first, then a login or logout row,
 * then a version row. Taps are mapped back by position. A setting row is opened according to its
 * type. The account row finishes the activity with ACCOUNT_ACTION as its result, and the version
 * row does nothing when tapped.
 */
package com.welmeren.presentation.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.models.Setting;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's settings: the start-up file's entries (a page, an e-mail to write, the store's rating
 * page), then log in or log out, which the main screen does when this one returns 6789, and the
 * app's version.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * A result code, not a request code; the caller compares it with resultCode in
     * onActivityResult.
     */
    private static final int ACCOUNT_ACTION = 6789;

    public static void start(Activity activity) {
        // Started with request code 0, so the caller must expect that code in onActivityResult.
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        AppComponent app = SSApplication.getAppComponent(this);
        List<Setting> settings = app.I().getMenuSettings();
        List<String> rows = new ArrayList<>();
        for (Setting setting : settings) {
            rows.add(setting.getTitle());
        }
        // The account row's label reflects the logged-in state at creation only.
        rows.add(getString(app.s().isLoggedIn() ? R.string.logout_yes : R.string.auth_login_title));
        rows.add(getString(R.string.version_label, app.r().getAppVersion()));
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.list_row, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // With 3 settings, for example, positions 0 to 2 open settings, 3 is the account row,
            // and 4 (the version row) matches no branch.
            if (position < settings.size()) {
                open(settings.get(position), app.r().getAppVersion());
            } else if (position == settings.size()) {
                setResult(ACCOUNT_ACTION);
                finish();
            }
        });
    }

    private void open(Setting setting, String version) {
        // An "email" setting writes its URI after "mailto:", and the subject is formatted with the
        // app name and version.
        if ("email".equals(setting.getType())) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + setting.getUri()))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_subject, getString(R.string.app_name), version)));
        } else if ("rate".equals(setting.getType())) {
            // A "rate" setting ignores its URI and opens the app store page.
            Utils.openAppStore(this);
        } else if (setting.getUri() != null && !setting.getUri().isEmpty()) {
            WebActivity.start(this, setting.getUri());
        }
    }
}
