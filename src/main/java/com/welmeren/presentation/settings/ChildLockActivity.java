/*
 * Each time OK is tapped, reads the stored child-lock PIN. If none is stored, the entry becomes
 * the new PIN; otherwise the entry is compared with it. The result is RESULT_OK only when a PIN is
 * set or matched. Leaving by back returns Android's default RESULT_CANCELED to the caller of
 * startForResult.
 */
package com.welmeren.presentation.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

/**
 * The child lock before settings: the first time it sets a four-digit PIN, later it asks for it;
 * OK only for the right PIN.
 */
public class ChildLockActivity extends AppCompatActivity {

    /**
     * The caller gets the outcome in onActivityResult under this request code.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChildLockActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_lock);
        SharedPrefDataSource prefs = SSApplication.getAppComponent(this).H();
        TextView title = findViewById(R.id.child_lock_title);
        TextView error = findViewById(R.id.child_lock_error);
        EditText pin = findViewById(R.id.child_lock_pin);
        // The prompt is chosen once, at creation, from whether a PIN is stored.
        title.setText(prefs.getChildLockPin() == null ? R.string.child_lock_set : R.string.child_lock_enter);
        findViewById(R.id.child_lock_ok).setOnClickListener(v -> {
            String entered = pin.getText().toString();
            // Only the length is checked here; for example, "123" shows the four-digit error and
            // keeps the text in the field.
            if (entered.length() != 4) {
                error.setText(R.string.child_lock_four_digits);
            } else if (prefs.getChildLockPin() == null) {
                // With no stored PIN, the first four-character entry is saved and the lock passes
                // straight away.
                prefs.setChildLockPin(entered);
                setResult(RESULT_OK);
                finish();
            } else if (prefs.getChildLockPin().equals(entered)) {
                setResult(RESULT_OK);
                finish();
            } else {
                // A wrong PIN clears the field and the activity stays open for another try.
                pin.setText("");
                error.setText(R.string.child_lock_wrong);
            }
        });
    }
}
