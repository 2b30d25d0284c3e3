package com.welmeren.common.presentation.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welmeren.common.R;
import com.welmeren.common.utils.ResourceProvider;

/** Hands a show whose stream lives outside the app to another player. */
public class ExternalPlayerManager {

    /** Opens the link in the app that plays it; with none on the device, says so. */
    public void launch(Activity activity, String link, String name, ResourceProvider resourceProvider) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.putExtra(Intent.EXTRA_TITLE, name);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, resourceProvider.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        }
    }
}
