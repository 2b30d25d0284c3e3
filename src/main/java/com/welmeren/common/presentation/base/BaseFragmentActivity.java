package com.welmeren.common.presentation.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/** Base of the TV screens: each takes its dependencies first, then builds its views. */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    /** Sets the screen's layout and binds the views the screen names. */
    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
        ButterKnife.bind(this);
    }

    /** Called before the screen is created: builds its component and injects it. */
    public abstract void injectDependencies();
}
