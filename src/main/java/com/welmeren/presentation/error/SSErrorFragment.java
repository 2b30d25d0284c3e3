/*
 * Specialises the error page with a message, a dismiss label and an error type. These travel
 * through fragment arguments, so they survive re-creation. onCreate reads the arguments, and
 * onViewCreated pushes them into the views that the parent's onCreateView found, along with white
 * text, a dimmed startup background and the button listeners. show swaps the page into the
 * activity's fragment container on the back stack. showDialog shows the same texts in an alert
 * dialog and never creates the fragment.
 */
package com.welmeren.presentation.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.welmeren.R;

public class SSErrorFragment extends ErrorSupportFragment {
    public static final String TAG = SSErrorFragment.class.getSimpleName();
    private String errorMessage;
    private String dismissMessage;
    private ErrorType errorType;

    public static SSErrorFragment newInstance(String errorMessage, String dismissMessage, ErrorType errorType) {
        SSErrorFragment sSErrorFragment = new SSErrorFragment();
        Bundle args = new Bundle();
        // Stored as Serializable and cast back in onCreate; an absent entry reads back as null.
        args.putSerializable("error_type", errorType);
        args.putString("error_message", errorMessage);
        args.putString("dismiss_message", dismissMessage);
        sSErrorFragment.setArguments(args);
        return sSErrorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            errorMessage = args.getString("error_message");
            dismissMessage = args.getString("dismiss_message");
            errorType = (ErrorType) args.getSerializable("error_type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the view exists, because setMessageTextColor and setButtonKeyListener act
        // only on views that are already found.
        setupErrorView();
    }

    public static void show(FragmentActivity activity, ErrorType errorType, String errorMessage, String dismissMessage) {
        if (activity != null) {
            // addToBackStack(null) lets a back press pop this page and restore the replaced
            // fragment.
            activity.getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.fragment_container, newInstance(errorMessage, dismissMessage, errorType), SSErrorFragment.class.getSimpleName())
                    .commit();
        }
    }

    public static void showDialog(FragmentActivity activity, ErrorType errorType, String errorMessage, String dismissMessage) {
        Dialog dialog = new AlertDialog.Builder(activity, com.realstories.android.R.style.ShowMoreDialog)
                .setView(com.realstories.android.R.layout.startup_error_dialog)
                .show();
        // The lookups work only after show(), because the dialog installs its content view when
        // shown.
        AppCompatTextView messageView = (AppCompatTextView) dialog.findViewById(R.id.startup_dialog_error_message);
        messageView.setText(errorMessage);
        Button button = (Button) dialog.findViewById(R.id.startup_dialog_dismiss_button);
        button.setText(dismissMessage);
        button.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void setupErrorView() {
        setMessage(errorMessage);
        setMessageTextColor(Color.WHITE);
        Drawable errorPlaceholder = getActivity().getResources().getDrawable(com.realstories.android.R.drawable.bg_startup);
        // An alpha of 100 out of 255 draws the startup image at roughly 39% strength behind the
        // text.
        errorPlaceholder.setAlpha(100);
        setBackgroundDrawable(errorPlaceholder);
        setButtonText(dismissMessage);
        // Back on the focused button finishes the whole activity instead of popping the back
        // stack; returning true consumes the key.
        setButtonKeyListener((v, keyCode, event) -> SSErrorFragment.this.handleKeyEvent(v, keyCode, event));
        setButtonClickListener(v -> SSErrorFragment.this.onDismissClick(v));
    }

    private boolean handleKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    private void onDismissClick(View v) {
        // ERROR_CONTENT closes only this activity, while ERROR_CONNECTION also finishes the
        // activities below it in the task that share its affinity.
        switch (errorType) {
            case ERROR_CONTENT:
                getActivity().finish();
                break;
            case ERROR_CONNECTION:
                getActivity().finishAffinity();
                break;
        }
    }
}
