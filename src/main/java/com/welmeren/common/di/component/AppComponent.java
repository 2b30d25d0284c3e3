package com.welmeren.common.di.component;

import com.welmeren.common.SSApplication;

/** The application's dependency graph; the screens' components take what they need from it. */
public interface AppComponent {
  void inject(SSApplication application);
}
