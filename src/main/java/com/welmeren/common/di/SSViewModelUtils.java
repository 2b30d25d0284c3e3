package com.welmeren.common.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.welmeren.common.di.component.SSActivityComponent;

/** Gets a screen's view model, injected from the screen's component. */
public final class SSViewModelUtils {

  private SSViewModelUtils() {
  }

  /** The owner's view model of this class, made and injected on first use. */
  public static <T extends ViewModel> T getViewModel(Class<T> modelClass, SSActivityComponent component,
      ViewModelStoreOwner owner) {
    return new ViewModelProvider(owner, new SSViewModelFactory(component)).get(modelClass);
  }
}
