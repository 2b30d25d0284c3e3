/*
 * Dagger component that fills a RadioService's injected fields from an AppComponent. A Builder
 * must be given a non-null AppComponent before build is called. inject then pulls the player
 * manager and four repositories or data sources from that AppComponent, rejecting any null it
 * returns.
 */
package com.welmeren.services;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

public final class DaggerRadioServiceComponent implements RadioServiceComponent {
	private final AppComponent appComponent;

	private final DaggerRadioServiceComponent self = this;

	private DaggerRadioServiceComponent(AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void inject(RadioService service) {
		injectMembers(service);
	}

	/**
	 * Each dependency is fetched from the AppComponent at inject time and checked, so a provision
	 * method that returns null fails here instead of leaving the service with a null field.
	 */
	private RadioService injectMembers(RadioService instance) {
		RadioService_MembersInjector.injectPlayerManager(instance, Preconditions.checkNotNullFromComponent(appComponent.exoPlayerManager()));
		RadioService_MembersInjector.injectStreamRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.streamRepository()));
		RadioService_MembersInjector.injectStartUpRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.startUpRepository()));
		RadioService_MembersInjector.injectYouboraRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.youboraRepository()));
		RadioService_MembersInjector.injectClientBuildDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.clientBuildDataSource()));
		return instance;
	}

	public static final class Builder {
		private AppComponent appComponent;

		private Builder() {
		}

		public Builder appComponent(AppComponent appComponent) {
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}

		public RadioServiceComponent build() {
			// Throws if appComponent was never set, so build cannot create a component that would
			// only fail later inside inject.
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerRadioServiceComponent(appComponent);
		}
	}
}
