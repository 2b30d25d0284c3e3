/*
 * Shows the first in-app product offer with four feature lines and lets the user choose between
 * subscribing and logging in. After the view is created, it reads the product state and
 * entitlement names from the activity-scoped auth view model, fills the title and subtitles, and
 * labels the subscribe button. Both buttons only post the next step to the view model's
 * nextAuthStep, so navigation rests with whatever observes it.
 */
package com.welmeren.presentation.auth.newLogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmeren.R;
import com.welmeren.common.presentation.models.InAppProductUiModel;
import com.welmeren.common.utils.Utils;

import java.util.List;

public class MmAuthSelectFlowFragment extends Fragment {

  private Unbinder unbinder;

  @BindView(R.id.mm_auth_flow_subscribe) Button subscribeButton;
  @BindView(R.id.mm_auth_flow_login) Button loginButton;
  @BindView(R.id.mm_register_iap_disclaimer) TextView terms;
  @BindView(R.id.select_flow_title) TextView title;
  @BindView(R.id.select_flow_subtitle_1) TextView selectFlowSubtitle1;
  @BindView(R.id.select_flow_subtitle_2) TextView selectFlowSubtitle2;
  @BindView(R.id.select_flow_subtitle_3) TextView selectFlowSubtitle3;
  @BindView(R.id.select_flow_subtitle_4) TextView selectFlowSubtitle4;

  private MainMmAuthViewModel viewModel;

  protected View bindViews(View view) {
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return bindViews(inflater.inflate(com.realstories.android.R.layout.mmauth_select_flow_layout, container, false));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel = ViewModelProviders.of(getActivity()).get(MainMmAuthViewModel.class);
    // Any failure in this block lands in the catch, which replaces the title with a failure
    // message and hides all four subtitles. Such failures include missing product data, an empty
    // product list, a product that is not an InAppProductUiModel, or fewer than four features. For
    // example, three features throw on get(3) after the title and three subtitles are set, and the
    // catch then overwrites the title and hides them.
    try {
      List<String> features =
          ((InAppProductUiModel) viewModel.getProductState()
              .getData().getProducts()
              .get(0)).getFeatures();

      String subscribeOffer =
          ((InAppProductUiModel) viewModel.getProductState()
              .getData().getProducts()
              .get(0)).getTitle();

      // The product title is inserted into the subscribe_offer format string as its only argument.
      title.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.subscribe_offer, new Object[]{subscribeOffer}));
      selectFlowSubtitle1.setText(features.get(0));
      selectFlowSubtitle2.setText(features.get(1));
      selectFlowSubtitle3.setText(features.get(2));
      selectFlowSubtitle4.setText(features.get(3));
    } catch (Exception e) {
      title.setText("Failed to load purchases.");
      selectFlowSubtitle1.setVisibility(View.GONE);
      selectFlowSubtitle2.setVisibility(View.GONE);
      selectFlowSubtitle3.setVisibility(View.GONE);
      selectFlowSubtitle4.setVisibility(View.GONE);
      e.printStackTrace();
    }

    // With no entitlement names the button reads as a free sign-up, otherwise as subscribe; both
    // labels lead to the same register step.
    if (Utils.isEmpty(viewModel.getEntitlementNames())){
      subscribeButton.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.signup_for_free));
    }else{
      subscribeButton.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.subscribe));
    }
    // Focus starts on the subscribe button.
    subscribeButton.requestFocus();
    subscribeButton.setOnClickListener(this::onSubscribeClicked);
    loginButton.setOnClickListener(this::onLoginClicked);
  }

  /**
   * postValue delivers the step on the main thread later rather than at once, so observers see it
   * only after this click handler returns.
   */
  private void onSubscribeClicked(View view) {
    viewModel.nextAuthStep.postValue(MainMmAuthViewModel.NextAuthStep.SHOW_REGISTER);
  }

  /**
   * Same delivery as the subscribe click, but posting the login step instead.
   */
  private void onLoginClicked(View view) {
    viewModel.nextAuthStep.postValue(MainMmAuthViewModel.NextAuthStep.SHOW_LOGIN);
  }

}
