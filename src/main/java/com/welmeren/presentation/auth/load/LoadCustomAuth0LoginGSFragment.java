/*
 * Signs in through Auth0 with an email and password behind a progress step whose title is a string
 * resource chosen by the caller. onActivityCreated gets the LoginViewModel, observes its Auth0
 * error, and starts loginWithAuth0 straight away, passing this fragment as the
 * subscriptions-fetched listener. onFetched then toasts success and finishes with an OK result,
 * while an error pops the step. Unlike the other loading steps there is no one-second delay and no
 * guard against starting again, so the call is made each time onActivityCreated runs with an
 * activity.
 */
package com.welmeren.presentation.auth.load;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import com.auth0.android.authentication.AuthenticationException;
import com.realstories.android.R;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class LoadCustomAuth0LoginGSFragment extends BaseGuidedStepSupportFragment implements BaseViewModel.OnApiSubscriptionsFetchedListener {
    LoginViewModel viewModel;
    private ResourceProvider resourceProvider;
    private String email;
    private String password;

    /**
     * title is a string resource id. It is resolved with getString in onCreateGuidance and again
     * through the ResourceProvider in onActivityCreated.
     */
    public static LoadCustomAuth0LoginGSFragment newInstance(String email, String password,int title) {
        Bundle args = new Bundle();
        args.putString("EMAIL", email);
        args.putString("PASSWORD", password);
        args.putInt("TITLE", title);
        LoadCustomAuth0LoginGSFragment fragment = new LoadCustomAuth0LoginGSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onProvideTheme() {
        // Override the theme to exclude the selector
        return R.style.AppTheme_Whitelabel_Leanback_GuidedStep_NoSelector;
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments the guidance title stays empty and email and password stay null.
        String title = "";
        if(arguments!=null) {
            email = arguments.getString("EMAIL");
            password = arguments.getString("PASSWORD");
            title = getString(arguments.getInt("TITLE"));
        }
        GuidanceStylist.Guidance guidance = new GuidanceStylist.Guidance(title, getString(R.string.just_second), getString(com.zendesk.sdk.R.string.app_name), null);
        return guidance;
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.step_progress_action_item;
            }
        };
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // The id 0 row is added only while an activity is attached. onActivityCreated retitles it
        // by that id.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GuidedAction progressAction = new GuidedAction.Builder(activity)
                    .id(0L)
                    .title(R.string.processing_ellipses)
                    .hasNext(true).build();
            actions.add(progressAction);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SSActivityComponent component = DaggerUtils.getComponent(activity, AuthGSComponent.class);
            viewModel = SSViewModelUtils.getViewModel(LoginViewModel.class, component, this);
            viewModel.getAuthError().observe(this, e -> handleLoginError(activity, e));
            // The request starts as soon as the view model is ready. This fragment is then called
            // back through onFetched once the subscriptions are fetched.
            viewModel.loginWithAuth0(email, password, this);
        }
        // onFetched reads this field to build its success message.
        resourceProvider = viewModel.getResourceProvider();
        int title = getArguments().getInt("TITLE");
        getGuidanceStylist().getTitleView().setText(resourceProvider.getString(title));
        getGuidanceStylist().getDescriptionView().setText(resourceProvider.getString(R.string.just_second));
        findActionById(0).setTitle(resourceProvider.getString(R.string.processing_ellipses));
    }

    /**
     * A null error still pops the step, only without a toast.
     */
    private void handleLoginError(FragmentActivity activity, AuthenticationException error) {
        if (error != null) {
            Toast.makeText(activity, error.getDescription(), Toast.LENGTH_SHORT).show();
        }
        this.popBackStack();
    }

    @Override
    public void onFetched() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String message = resourceProvider.getString(R.string.login_success_message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        this.finishWithResultOk();
    }

}
