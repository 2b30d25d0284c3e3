/*
 * Presents two in-app subscription products as guided actions and starts a purchase or an auth
 * flow when one is chosen. The view model, obtained in onAttach from the AuthGSComponent, supplies
 * the SubscribeUiModel. onCreateActions adds actions 0 and 1 only when exactly two products exist,
 * stores them back in the view model, and only then subscribes to the purchase and auth LiveData.
 * Focusing an action swaps the guidance title and description to that product, and a click hands
 * the product to selectProduct. A loading LiveData dims the content, disables the action rows and
 * shows a progress bar added over the view in onActivityCreated.
 */
package com.welmeren.presentation.auth.subscription;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.eggheadgames.inapppayments.IAPManager;
import com.realstories.android.R;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.InAppProductUiModel;
import com.welmeren.common.presentation.models.SubscribeUiModel;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class SubscriptionsGSFragment extends BaseGuidedStepSupportFragment {

    /**
     * Created in onActivityCreated only when the root view is a ViewGroup; setLoading dereferences
     * it without a check.
     */
    private ProgressBar progressBar;
    private SubscriptionsViewModel viewModel;

    public static SubscriptionsGSFragment newInstance() {
        return new SubscriptionsGSFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Obtained in onAttach so it is ready before onCreate, where the guided step fragment
        // calls onCreateActions.
        viewModel = SSViewModelUtils.getViewModel(SubscriptionsViewModel.class,
                DaggerUtils.getComponent(getActivity(), AuthGSComponent.class), getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Add a centered, initially hidden progress bar on top of the first child container
        if (getView() instanceof ViewGroup) {
            ViewGroup actionsFragment = (ViewGroup) getView();
            progressBar = new ProgressBar(
                    new ContextThemeWrapper(actionsFragment.getContext(), R.style.progressBar));

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
            progressBar.setVisibility(View.GONE);

            // The bar is added to the first child rather than the root, and is never attached if
            // the root has no children.
            if (actionsFragment.getChildCount() > 0) {
                ((ViewGroup) actionsFragment.getChildAt(0)).addView(progressBar);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Title and description start empty; onGuidedActionFocused fills them with the focused
        // product.
        return  new GuidanceStylist.Guidance("", "", null, ContextCompat.getDrawable(getContext(), R.drawable.logo_main));
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        SubscribeUiModel subscribeUiModel = viewModel.getSubscribeUiModel();
        if (subscribeUiModel != null) {
            List<InAppProductUiModel> inAppProducts = subscribeUiModel.getProducts();
            // Any other count, an empty list included, leaves the screen without actions and the
            // purchase and auth observers unregistered.
            if (inAppProducts.size() == 2) {
                InAppProductUiModel product1 = inAppProducts.get(0);
                InAppProductUiModel product2 = inAppProducts.get(1);
                addAction(actions, 0, product1.getTitle(), product1.getSubtitle());
                addAction(actions, 1, product2.getTitle(), product2.getSubtitle());
                // Stored so the click and focus handlers can map action id 0 to product1 and id 1
                // to product2.
                viewModel.setSelectedProducts(product1, product2);
                observeViewModel();
            }
        }

        // Registered even when no products were added, so the loading state still updates the
        // screen.
        viewModel.getLoadingLiveData().observe(this, (visibility) -> setLoading(visibility));
    }

    private void setLoading(Boolean visible) {
        // A null value is treated like false, restoring full opacity and interaction.
        if (visible == null || !visible) {
            setContentEnabled(1.0f, true);
            progressBar.setVisibility(View.GONE);
        } else {
            // While loading, the icon, title, description and action list drop to 0.4 alpha and
            // every attached action row stops being clickable and focusable.
            setContentEnabled(0.4f, false);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void setContentEnabled(float alpha, boolean enable) {
        getGuidanceStylist().getIconView().setAlpha(alpha);
        getGuidanceStylist().getTitleView().setAlpha(alpha);
        getGuidanceStylist().getDescriptionView().setAlpha(alpha);

        VerticalGridView leftContainer = getGuidedActionsStylist().getActionsGridView();
        leftContainer.setAlpha(alpha);
        // Only rows currently attached to the grid are changed; rows bound later are not touched
        // by this loop.
        int childCount = leftContainer.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = leftContainer.getChildAt(i);
            RecyclerView.ViewHolder holder = leftContainer.getChildViewHolder(child);
            holder.itemView.setClickable(enable);
            holder.itemView.setFocusable(enable);
        }
    }

    private void observeViewModel() {
        // Each LiveData drives its own launch, and each observer is tied to this fragment's
        // lifecycle.
        viewModel.getProductToPurchase().observe(this, this::launchPurchase);
        viewModel.getCustomAuth0Type().observe(this, this::launchCustomAuth);
        viewModel.getMmAuthType().observe(this, this::launchMmAuth);
    }

    private void launchPurchase(String productId) {
        // IAPManager listeners are cleared before the view model's listener, if any, is
        // registered, so listeners from earlier launches are not kept alongside it.
        IAPManager.removeListeners();
        if (viewModel.getPurchaseListener() != null) {
            IAPManager.addListener(viewModel.getPurchaseListener());
        }
        IAPManager.buy(getActivity(), productId, 44);
    }

    private void launchCustomAuth(BaseViewModel.CUSTOM_AUTH0_TYPE type) {
        // Any other type value launches nothing.
        switch (type) {
            case REGISTER:
                AuthGSActivity.startSignUp(this);
                break;
            case LOGIN:
                AuthGSActivity.startLoginAuth0(this);
                break;
        }
    }

    private void launchMmAuth(BaseViewModel.MM_AUTH_TYPE type) {
        switch (type) {
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case LOGIN_LEGACY:
                AuthGSActivity.startLogin(this);
                break;
            // Both register variants open the same registration screen.
            case REGISTER_DEVICE_FLOW:
            case REGISTER_LEGACY:
                AuthGSActivity.startRegistration(this);
                break;
        }
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        InAppProductUiModel selectedProd;
        // Any id other than 0 selects the second product, which relies on exactly two actions
        // being shown.
        if (action.getId() == 0)
            selectedProd = viewModel.getFirstProduct();
        else
            selectedProd = viewModel.getSecondProduct();
        viewModel.selectProduct(selectedProd, getActivity(), true);
    }

    @Override
    public void onGuidedActionFocused(GuidedAction action) {
        super.onGuidedActionFocused(action);

        int id = (int) action.getId();
        // Ids other than 0 and 1 leave the guidance text unchanged.
        switch (id) {
            case 0:
                // The description goes through Utils.toSpannableString and is set as spannable
                // text, while the title is set as plain text.
                SpannableString spanTxt = Utils.toSpannableString(getActivity(), viewModel.getFirstProduct().getDescription());
                getGuidanceStylist().getDescriptionView().setText(spanTxt, TextView.BufferType.SPANNABLE);
                getGuidanceStylist().getTitleView().setText(viewModel.getFirstProduct().getTitle());
                break;
            case 1:
                spanTxt = Utils.toSpannableString(getActivity(), viewModel.getSecondProduct().getDescription());
                getGuidanceStylist().getDescriptionView().setText(spanTxt, TextView.BufferType.SPANNABLE);
                getGuidanceStylist().getTitleView().setText(viewModel.getSecondProduct().getTitle());
                break;
        }
    }
}
