/*
 * Shows the in-app products held by the shared auth view model in a two-column grid and starts a
 * store purchase when one is tapped. onCreateView inflates the layout and binds the annotated
 * views through ButterKnife. onViewCreated gets the activity-scoped MainMmAuthViewModel, observes
 * its loading and error streams, and fills the grid once; onDestroyView releases the bindings. A
 * tap goes from PurchaseAdapter back through startPurchase to IAPManager, with a listener from the
 * view model registered to receive the result.
 */
package com.welmeren.presentation.auth.newLogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eggheadgames.inapppayments.IAPManager;
import com.welmeren.R;
import com.welmeren.common.presentation.models.InAppProductUiModel;

public class MmAuthSubscribeFragment extends Fragment{

    @BindView(R.id.purchase_recycler)
    RecyclerView purchaseRecycler;

    @BindView(R.id.subscribe_error_layout)
    TextView errorLayout;

    @BindView(R.id.subscribe_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.progress_background)
    View progressBackground;

    private MainMmAuthViewModel viewModel;

    /**
     * Holds the binding made in bindViews so that onDestroyView can clear the view fields; it
     * stays null if no view was ever created.
     */
    private Unbinder binder;

    protected View bindViews(View view) {
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a destroy with no earlier bind, and each binding is released once,
        // since unbinding an already cleared binding throws.
        if (binder != null) {
            binder.unbind();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.realstories.android.R.layout.mmauth_subscribe_layout, container, false);
        return bindViews(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the host activity, so every fragment of that activity asking for this class
        // gets the same instance and state.
        viewModel = ViewModelProviders.of(getActivity()).get(MainMmAuthViewModel.class);

        // Observing with the view lifecycle stops callbacks once onDestroyView has nulled the
        // bound views; true shows both the spinner and its backdrop, and false hides both.
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateProgress((Boolean) o);
            }
            public void updateProgress(Boolean isLoading) {
                progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                progressBackground.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });

        // Each error is shown as a short toast with its localized message.
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                showError((Throwable) o);
            }
            public void showError(Throwable error) {
                Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Product state is read once here rather than observed, so products that arrive after the
        // view exists are not shown until the view is created again; null data or an empty list
        // shows the text message instead of the grid.
        if(viewModel.getProductState().getData()==null||viewModel.getProductState().getData().getProducts().isEmpty()) {
            errorLayout.setText("No items to purchase");
        } else {
            purchaseRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            purchaseRecycler.setAdapter(new PurchaseAdapter(viewModel.getProductState().getData().getProducts(), (model) ->
                            startPurchase(model)));
        }
    }

    /**
     * Runs for each tap on a product's subscribe button and passes that product's id to the store.
     */
    private void startPurchase (InAppProductUiModel model) {
        IAPManager.removeListeners();
        IAPManager.addListener(viewModel.createSubscriptionListener());
        // 44 is the request code the purchase result comes back with
        IAPManager.buy(getActivity(), model.getProductId(), 44);
    }
}
