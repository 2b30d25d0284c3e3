package com.welmeren.presentation.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the phone screens, with an action bar: each takes its dependencies first, then builds its views. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    /** Called before the screen is created: builds its component and injects it. */
    public abstract void injectDependencies();
}
