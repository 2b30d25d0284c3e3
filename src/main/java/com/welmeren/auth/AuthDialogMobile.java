/*
 * Runs a full-screen dialog that takes the user through log in, registration and plan purchase,
 * with NewAuthViewModel deciding each step. A static show stores the flow's settings and callback
 * on a new instance and attaches it. onCreate builds the Dagger component and gets the view model.
 * onViewCreated wires the forms, observes the view model's live data, subscribes to its step
 * subject and configures the flow once. Each emitted step chooses which form or plan list is
 * visible, and finish reports the outcome to the callback at most once, whether the flow completes
 * or the dialog is dismissed.
 */
package com.welmeren.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eggheadgames.inapppayments.IAPManager;
import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthDialogComponent;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.auth.DaggerAuthDialogComponent;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.NewSubscriptionUiModel;
import com.welmeren.databinding.RegisterFrLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The phone's auth dialog: runs the steps NewAuthViewModel chooses for the flow's settings, and
 * tells the caller when the flow ends, true when it reached DONE or a purchase.
 */
public class AuthDialogMobile extends DialogFragment implements DaggerUtils.HasComponent<AuthDialogComponent> {

    /**
     * The fragment-manager tag the dialog is added under.
     */
    private static final String TAG = "auth_dialog";
    /**
     * Request code handed to IAPManager.buy along with the chosen plan's id.
     */
    private static final int PURCHASE_REQUEST_CODE = 44;

    /** How the flow ended, with the entitlements the account holds then. */
    public interface Callback {
        /**
         * success is false when the dialog is dismissed before an end step. The entitlements are
         * read from the view model's account data source at the moment finish runs.
         */
        void onAuthResult(boolean success, List<String> entitlements);
    }

    /**
     * Assigned by show before the dialog is attached. It is not written to the saved state.
     */
    private AuthFlowSettings settings;
    /**
     * May be null; finish then reports to no one.
     */
    private Callback callback;
    private AuthDialogComponent component;
    /**
     * Obtained through SSViewModelUtils with the component and this fragment; onViewCreated reads
     * its step subject to tell a new flow from one already under way.
     */
    private NewAuthViewModel viewModel;
    /**
     * Needed because finish dismisses the dialog, and the dismissal calls finish again through
     * onDismiss.
     */
    private boolean finished;
    /**
     * Holds the step subscription made in onViewCreated; it is cleared when the view goes.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts with no referrer, product, plan id or plan filter, and fromDeepLink false.
     */
    public static void show(FragmentManager fragmentManager, List<String> entitlementNames, NewAuthViewModel.AuthStep step,
                            Callback callback) {
        show(fragmentManager, new AuthFlowSettings(entitlementNames, step, null, null, null, null, false, null), callback);
    }

    /** The flow for a deep link: its host names the plan group to pick from. */
    public static void show(FragmentManager fragmentManager, List<String> entitlementNames, NewAuthViewModel.AuthStep step,
                            String deepLink, Callback callback) {
        // Sets referrer "deeplink" and fromDeepLink true; the link itself fills the planId slot of
        // the settings.
        show(fragmentManager, new AuthFlowSettings(entitlementNames, step, "deeplink", null, null, deepLink, true, null), callback);
    }

    /**
     * Fields are assigned before show, because onCreate and onViewCreated read settings and finish
     * reads callback.
     */
    public static void show(FragmentManager fragmentManager, AuthFlowSettings settings, Callback callback) {
        AuthDialogMobile dialog = new AuthDialogMobile();
        dialog.settings = settings;
        dialog.callback = callback;
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public AuthDialogComponent getComponent() {
        // Null until onCreate has run.
        return component;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AuthFullScreenDialog);
        // Settings live only in this instance, so a dialog the system restores has no flow to run.
        if (settings == null) {
            dismissAllowingStateLoss();
        }
        // Built before the view model is requested, because getViewModel is given this component.
        component = DaggerAuthDialogComponent.builder()
                .appComponent(SSApplication.getAppComponent(requireContext()))
                .build();
        viewModel = SSViewModelUtils.getViewModel(NewAuthViewModel.class, component, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_dialog_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The email is trimmed before login; the password is passed as typed.
        EditText email = view.findViewById(R.id.auth_email);
        EditText password = view.findViewById(R.id.auth_password);
        TextView error = view.findViewById(R.id.auth_error);
        view.findViewById(R.id.auth_login_button).setOnClickListener(v -> {
            error.setVisibility(View.GONE);
            viewModel.login(email.getText().toString().trim(), password.getText().toString());
        });
        // The registration form is its own included layout, reached through its binding class.
        RegisterFrLayoutBinding register = RegisterFrLayoutBinding.bind(view.findViewById(R.id.auth_register_form));
        register.registerButton.setOnClickListener(v -> {
            error.setVisibility(View.GONE);
            String newPassword = String.valueOf(register.passwordEditText.getText());
            // Differing passwords stop here with a local message, and no signup request is made.
            if (!newPassword.equals(String.valueOf(register.confirmPasswordEditText.getText()))) {
                error.setText(R.string.register_passwords_differ);
                error.setVisibility(View.VISIBLE);
                return;
            }
            // this client's form asks no name
            viewModel.signup("", "", String.valueOf(register.emailEditText.getText()).trim(), newPassword,
                    viewModel.sharedPrefs.getCountryCode(), register.registerMarketingCheckbox.isChecked());
        });
        // Switches to the login form directly, without a step from the view model.
        register.registerLoginButton.setOnClickListener(v -> showStep(view, NewAuthViewModel.AuthStep.LOGIN));
        ((RecyclerView) view.findViewById(R.id.auth_plans)).setLayoutManager(new LinearLayoutManager(requireContext()));
        // the plan chosen goes to the store, which answers the view model's purchase listener
        viewModel.receiptLiveData.observe(getViewLifecycleOwner(), receipt ->
                IAPManager.buy(requireActivity(), receipt.planId, PURCHASE_REQUEST_CODE));
        // A null loading value counts as false, so the spinner is hidden.
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), loading ->
                view.findViewById(R.id.auth_progress).setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        viewModel.errorLiveData.observe(getViewLifecycleOwner(), message -> {
            error.setText(message);
            error.setVisibility(View.VISIBLE);
        });
        // Steps are moved to the main thread because showStep changes view visibility.
        disposables.add(viewModel.stepSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(step -> showStep(view, step)));
        // Configures only when no step has been set yet, so a recreated view continues the flow
        // instead of restarting it.
        if (settings != null && viewModel.stepSubject.getValue() == null) {
            viewModel.configure(settings);
        }
    }

    private void showStep(View view, NewAuthViewModel.AuthStep step) {
        // Both end steps finish with success and leave the views as they are.
        if (step == NewAuthViewModel.AuthStep.DONE || step == NewAuthViewModel.AuthStep.PURCHASE_SUCCESS) {
            finish(true);
            return;
        }
        // The web-view log in and register steps use the same native forms as the plain ones.
        boolean login = step == NewAuthViewModel.AuthStep.LOGIN || step == NewAuthViewModel.AuthStep.WEBVIEW_LOGIN;
        boolean register = step == NewAuthViewModel.AuthStep.REGISTER || step == NewAuthViewModel.AuthStep.WEBVIEW_REGISTER;
        view.findViewById(R.id.auth_login_form).setVisibility(login ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.auth_register_form).setVisibility(register ? View.VISIBLE : View.GONE);
        // Any step other than the login, register and plan steps hides all three panels.
        boolean plans = step == NewAuthViewModel.AuthStep.PICK_PLAN || step == NewAuthViewModel.AuthStep.UPSELL_PLAN;
        RecyclerView planList = view.findViewById(R.id.auth_plans);
        planList.setVisibility(plans ? View.VISIBLE : View.GONE);
        if (plans) {
            // A new adapter is built each time a plan step is shown. Only UPSELL_PLAN gets the
            // skip option.
            planList.setAdapter(planAdapter(planList, step == NewAuthViewModel.AuthStep.UPSELL_PLAN));
        }
    }

    /** The plans the flow offers, as cards: subscribe chooses one, skip (upsell only) goes on without. */
    private IapPlanAdapter planAdapter(RecyclerView planList, boolean upsell) {
        // Flattens every group into one list in the map's order; for example, groups A=[a1,a2] and
        // B=[b1] give [a1,a2,b1].
        List<NewSubscriptionUiModel> offered = new ArrayList<>();
        for (List<NewSubscriptionUiModel> group : viewModel.getGroupedPlans().values()) {
            offered.addAll(group);
        }
        return new IapPlanAdapter(offered, Glide.with(this), upsell, viewModel.resourceProvider,
                new IapPeriodAdapter.ItemClicked() {
                    @Override
                    public void onItemClicked(@NonNull NewSubscriptionUiModel item) {
                        // Passes the chosen plan to the view model. The receipt it then emits
                        // starts the store purchase in onViewCreated.
                        viewModel.selectPlan(item);
                    }

                    @Override
                    public void onSubscribeClicked() {
                        // In this dialog the subscribe callback skips plan selection.
                        viewModel.skipPlanSelection();
                    }
                }, position -> {
                    // The third listener toggles a card's selected flag. It then rebinds only that
                    // position with the "features" payload, so the card can update without a full
                    // redraw.
                    offered.get(position).setSelected(!offered.get(position).isSelected());
                    planList.getAdapter().notifyItemChanged(position, "features");
                });
    }

    private void finish(boolean success) {
        // A second call is ignored. For example, finish(true) dismisses the dialog, onDismiss
        // calls finish(false), and that call returns here, so the caller hears true once.
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onAuthResult(success, viewModel.accountDataSource.getEntitlementNames());
        }
        // Dismisses only while the fragment is still attached to its manager.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal by the user reports false, unless an end step has already finished the flow.
        finish(false);
    }

    @Override
    public void onDestroyView() {
        // clear, not dispose, leaves the container usable when the view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
