/*
 * Injects the mobile live EPG fragment, setting its resourceProvider from the app component given
 * to the Builder.
 */
package com.welmeren.presentation.sections;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.presentation.live.NewEpgLiveFrMobile;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerSectionsComponent implements SectionsComponent {
  private final AppComponent appComponent;

  private DaggerSectionsComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(NewEpgLiveFrMobile fragment) {
    // checkNotNullFromComponent throws when the component's getter returns null, so the field is
    // never left null by this call.
    fragment.resourceProvider = Preconditions.checkNotNullFromComponent(appComponent.r());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SectionsComponent build() {
      // Throws IllegalStateException when build is called before appComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSectionsComponent(appComponent);
    }
  }
}
