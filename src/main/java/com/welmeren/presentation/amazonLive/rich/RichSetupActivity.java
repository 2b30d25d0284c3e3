package com.welmeren.presentation.amazonLive.rich;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.realstories.android.R;

/** The setup activity of the live TV input (its tv-input metadata names it): RichSetupFragment. */
public class RichSetupActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new RichSetupFragment()).commit();
        }
    }
}
