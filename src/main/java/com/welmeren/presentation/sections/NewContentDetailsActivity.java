package com.welmeren.presentation.sections;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.realstories.android.R;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.base.BaseActivity;
import com.welmeren.presentation.player.ExoPlayerActivity;

import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the phone's details screens: the action bar title with up navigation, the watchlist
 * request (login first when signed out), the PDF link, the extras grid and text dialogs.
 */
public abstract class NewContentDetailsActivity extends BaseActivity {

    public AccountDataSource accountDataSource;
    ResourceProvider resourceProvider;
    public ClientConfigDataSource configDataSource;
    FeatureFlagDataSource featureFlagDataSource;

    /** Adds the content to the watchlist; only called for a signed-in user. */
    public abstract void addToWatchlist(View v);

    protected void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** A signed-out user logs in first, and the content is added once they have. */
    protected void onWatchlistRequested(boolean loggedIn, View v) {
        if (loggedIn) {
            addToWatchlist(v);
        } else {
            AuthDialogMobile.show(getSupportFragmentManager(), Collections.singletonList("free"), NewAuthViewModel.AuthStep.LOGIN,
                    (success, entitlements) -> {
                        if (success) {
                            addToWatchlist(v);
                        }
                    });
        }
    }

    protected void showAddedToWatchlist(View v, ResourceProvider resourceProvider, String title) {
        Snackbar.make(v, resourceProvider.getString(R.string.added_to_watchlist, title), Snackbar.LENGTH_SHORT).show();
    }

    /** A link that opens the PDF in the device's viewer; hidden when there is none. */
    protected void bindPdf(String pdf, TextView pdfView, ResourceProvider resourceProvider) {
        if (TextUtils.isEmpty(pdf)) {
            pdfView.setVisibility(View.GONE);
            return;
        }
        pdfView.setVisibility(View.VISIBLE);
        pdfView.setText(resourceProvider.getString(R.string.pdf_label));
        pdfView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdf))));
    }

    /** The extras as a grid; a click plays the extra. */
    protected void bindExtras(List<TileItemUiModel> extras, RecyclerView recycler, String analyticsOrigin,
                              CompositeDisposable disposables, boolean portrait) {
        NewSeriesGridAdapter adapter = new NewSeriesGridAdapter(portrait, false, resourceProvider,
                tile -> ExoPlayerActivity.start(this, PlaybackItem.from(tile), analyticsOrigin));
        recycler.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.extras_columns)));
        recycler.setAdapter(adapter);
        adapter.submitList(extras);
    }

    protected void showTextDialog(String text) {
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.dismiss_error, null).show();
    }
}
