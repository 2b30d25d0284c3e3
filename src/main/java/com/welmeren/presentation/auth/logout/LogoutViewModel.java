/*
 * Reuses BaseLogoutViewModel's logout logic; inject only casts the activity component to
 * AuthGSComponent, which throws when given any other component type.
 */
package com.welmeren.presentation.auth.logout;

import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.logout.BaseLogoutViewModel;
import com.welmeren.presentation.auth.AuthGSComponent;

public class LogoutViewModel extends BaseLogoutViewModel {

	@Override
	public void inject(SSActivityComponent component) {
		((AuthGSComponent) component).inject(this);
	}
}
