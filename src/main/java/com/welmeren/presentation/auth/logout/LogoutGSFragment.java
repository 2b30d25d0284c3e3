/*
 * Confirmation step for logging out, with a yes action (id 0) and a no action (id 1). Yes calls
 * the view model's logout with a callback that notifies the host activity and closes every guided
 * step, and no goes back. The view model and resource provider are created inside
 * onCreateGuidance. onActivityCreated then sets the title and labels again from the resource
 * provider, so it relies on guidance having been created first.
 */
package com.welmeren.presentation.auth.logout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.realstories.android.R;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.logout.BaseLogoutViewModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class LogoutGSFragment extends BaseGuidedStepSupportFragment
		implements BaseViewModel.OnApiSubscriptionsFetchedListener {

	private LogoutViewModel viewModel;
	private BaseLogoutViewModel.LogoutListener logoutListener;
	private ResourceProvider resourceProvider;

	public static LogoutGSFragment newInstance() {
		return new LogoutGSFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement LogoutListener, or this cast throws ClassCastException.
		logoutListener = (BaseLogoutViewModel.LogoutListener) context;
	}

	@Override
	public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

		// Fetched here because building the guidance is the first step that needs the logout
		// message.
		viewModel = SSViewModelUtils.getViewModel(LogoutViewModel.class,
				DaggerUtils.getComponent(getActivity(), AuthGSComponent.class), this);

		resourceProvider = viewModel.getResourceProvider();

		String title = getString(R.string.logout_gs_title);
		String description = viewModel.getLogoutMessage();
		Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.logo_main);

		return new GuidanceStylist.Guidance(title, description, null, icon);
	}

	@Override
	public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

		// Ids 0 and 1 are matched in onGuidedActionClicked and onActivityCreated, and they also
		// equal the list positions passed to notifyActionChanged because of this order.
		addAction(actions, 0L, getString(android.R.string.yes), "");
		addAction(actions, 1L, getString(android.R.string.no), "");

	}

	@Override
	public void onGuidedActionClicked(GuidedAction action) {
		if (action.getId() == 0L) {
			// The callback runs once the view model's logout completes.
			viewModel.logout(() -> {
				logoutUser();
			});
		} else if (action.getId() == 1L) {
			// No dismisses this step the same way the back key does.
			getActivity().onBackPressed();
		}
	}

	private void logoutUser() {
		// The activity is notified before the guided steps are closed.
		logoutListener.onUserLoggedOut();
		finishGuidedStepSupportFragments();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// resourceProvider is non-null here only because onCreateGuidance has already run.
		getGuidanceStylist().getTitleView().setText(resourceProvider.getString(R.string.logout_gs_title));
		findActionById(0L).setTitle(resourceProvider.getString(android.R.string.yes));
		notifyActionChanged(0);
		findActionById(1L).setTitle(resourceProvider.getString(android.R.string.no));
		notifyActionChanged(1);
	}

	@Override
	public void onFetched() {
		finishGuidedStepSupportFragments();
	}
}
