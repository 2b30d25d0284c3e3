/*
 * Shows one show on a phone, built from the ShowPayload in its intent. onCreate binds the views,
 * reads the payload and calls load(), which fetches and maps the show off the main thread and
 * hands it to bindShow. bindShow fills the text and image, chooses which of play, login and
 * subscribe to show from the account's access, and wires the watchlist tick. Returning from the
 * player and finishing the auth dialog both call load() again, so the whole screen is rebuilt from
 * fresh data. Every subscription goes into one CompositeDisposable that is cleared in onDestroy.
 */
package com.welmeren.presentation.details.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthUtils;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.ShowRepository;
import com.welmeren.common.data.repositories.WatchlistDataSource;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.base.BaseActivity;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.sections.NewSeriesActivity;

import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A show's details on a phone: image, title, duration and description; play when the account may
 * watch it, else log in or pick a plan; the watchlist tick.
 */
public class NewShowActivity extends BaseActivity {

    /**
     * Marks the player launch, so onActivityResult reloads only for results coming back from it.
     */
    private static final int PLAYER_REQUEST_CODE = 2030;

    /**
     * Package-private so ButterKnife.bind in onCreate can assign them; they are null before that
     * call.
     */
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    TextView expandableTextView;
    ImageView headerImage;
    AnimateHorizontalProgressBar resumePlayProgress;
    RecyclerView seriesGridRecycler;
    TextView subtitleTv;
    TextView titleTv;
    TextView dateTimeVenue;
    TextView showDuration;
    TextView dateTv;
    TabLayout tabLayout;
    ImageView animatedTick;
    TextView addToWatchListTv;
    ProgressBar watchlistProgress;
    View progressBar;
    ImageView playButton;
    Button subscribeButton;
    TextView alternativeLoginButton;
    Button loginButton;
    View contentBlockBanner;
    TextView contentBlockText;
    ProgressBar downloadIcon;
    TextView downloadStatusText;
    View contentNotAvailableView;
    TextView contentNotAvailableText;
    TextView trailerTv;

    /**
     * Filled by injectDependencies; load() and bindShow use them, so they must be set before
     * onCreate calls load().
     */
    AccountDataSource accountDataSource;
    AuthRepository authRepository;
    FeatureFlagDataSource featureFlagDataSource;
    ResourceProvider resourceProvider;
    ShowRepository showRepository;
    ExternalPlayerManager externalPlayerManager;
    private WatchlistDataSource watchlistDataSource;
    /**
     * Holds the show load and every watchlist toggle; clearing it in onDestroy stops their
     * callbacks from touching views after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ShowPayload payload;

    public static void start(Activity activity, ShowPayload payload, String analyticsOrigin) {
        // Both keys must match the reads: "SHOW_PAYLOAD" in onCreate and "analytics_origin" when
        // play is pressed.
        activity.startActivity(new Intent(activity, NewShowActivity.class)
                .putExtra("SHOW_PAYLOAD", payload).putExtra("analytics_origin", analyticsOrigin));
    }

    /** The details screen of a piece of content: a series' screen, or this one for a show. */
    public static void open(Activity activity, String id, TileType type, String title, String analyticsOrigin) {
        // Series open their own screen; every other type becomes a payload built with only the id
        // and tile type.
        if (type == TileType.SERIES) {
            NewSeriesActivity.start(activity, id, title, null, "", "", analyticsOrigin);
        } else {
            start(activity, ShowPayload.newBuilder().withShowId(id).withTileType(type).build(), analyticsOrigin);
        }
    }

    @Override
    public void injectDependencies() {
        AppComponent app = SSApplication.getAppComponent(this);
        NewShowActivity_MembersInjector.injectAccountDataSource(this, app.s());
        NewShowActivity_MembersInjector.injectAuthRepository(this, app.l());
        // A fresh player manager for this activity, not one taken from the app component.
        NewShowActivity_MembersInjector.injectExternalPlayerManager(this, new ExternalPlayerManager());
        NewShowActivity_MembersInjector.injectFeatureFlagDataSource(this, app.u());
        NewShowActivity_MembersInjector.injectResourceProvider(this, app.r());
        NewShowActivity_MembersInjector.injectShowRepository(this, app.K());
        // The private field is assigned directly rather than through the members injector.
        watchlistDataSource = app.E();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_show);
        ButterKnife.bind(this);
        payload = getIntent().getParcelableExtra("SHOW_PAYLOAD");
        contentNotAvailableText.setText(R.string.content_not_available);
        // Runs on each onCreate, including after a rotation, since this screen saves no state of
        // its own.
        load();
    }

    private void load() {
        // The spinner goes up on every load, reloads included, and both outcomes below take it
        // down.
        progressBar.setVisibility(View.VISIBLE);
        // The mapping happens before observeOn, so only bindShow and the error handler run on the
        // main thread.
        disposables.add(showRepository.getShow(payload.getTileType(), payload.getShowId())
                .map(response -> ShowMapper.map(response, "", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindShow, throwable -> {
                    progressBar.setVisibility(View.GONE);
                    // A failed load shows the not-available view; views filled by an earlier
                    // success keep their text.
                    contentNotAvailableView.setVisibility(View.VISIBLE);
                }));
    }

    private void bindShow(ShowUiModel show) {
        progressBar.setVisibility(View.GONE);
        // A successful reload hides a not-available view left by an earlier failure.
        contentNotAvailableView.setVisibility(View.GONE);
        titleTv.setText(show.getTitle());
        expandableTextView.setText(show.getDescription());
        // A show with no duration gets an empty label.
        showDuration.setText(show.getDuration() == null ? "" : Utils.formatDuration(show.getDuration().intValue(), resourceProvider));
        Glide.with(headerImage).load(show.getImage()).into(headerImage);

        boolean signedIn = accountDataSource.isLoggedIn();
        // Access is decided from the show's entitlements, the account's entitlement names and the
        // sign-in state together.
        boolean access = AuthUtils.hasAccess(show.getEntitlements(), accountDataSource.getEntitlementNames(), signedIn);
        // Exactly one of play, login and subscribe is visible: with access, only play; without
        // access and signed out, only login; without access but signed in, only subscribe.
        playButton.setVisibility(access ? View.VISIBLE : View.GONE);
        // The player is launched for a result under PLAYER_REQUEST_CODE, so coming back from it
        // reloads the show.
        playButton.setOnClickListener(v -> ExoPlayerActivity.startForResult(this, resourceProvider,
                PlaybackItem.create(show, 0L, payload.getSectionTitle()), getIntent().getStringExtra("analytics_origin"),
                PLAYER_REQUEST_CODE));
        loginButton.setVisibility(!access && !signedIn ? View.VISIBLE : View.GONE);
        loginButton.setText(R.string.series_login_button);
        // Both buttons open the same auth dialog and differ only in the step it starts at.
        loginButton.setOnClickListener(v -> openAuth(show, NewAuthViewModel.AuthStep.LOGIN));
        subscribeButton.setVisibility(!access && signedIn ? View.VISIBLE : View.GONE);
        subscribeButton.setText(R.string.series_subscribe_button);
        subscribeButton.setOnClickListener(v -> openAuth(show, NewAuthViewModel.AuthStep.PICK_PLAN));

        // The tick and its label show only when the watchlist flag is on and the account is signed
        // in.
        boolean watchlist = featureFlagDataSource.isWatchlistEnabled() && signedIn;
        animatedTick.setVisibility(watchlist ? View.VISIBLE : View.GONE);
        addToWatchListTv.setVisibility(watchlist ? View.VISIBLE : View.GONE);
        addToWatchListTv.setText(R.string.my_watchlist);
        bindWatchlistTick(show.getId());
        animatedTick.setOnClickListener(v -> toggleWatchlist(show.getId()));
    }

    /** The auth flow for this show's entitlements; the screen shows the show again when it ends. */
    private void openAuth(ShowUiModel show, NewAuthViewModel.AuthStep step) {
        // A show with no entitlements is treated as needing the "free" tag alone.
        List<String> tags = show.getEntitlements() == null ? Collections.singletonList("free") : show.getEntitlements();
        // The callback reloads without checking success, so the buttons are recomputed from the
        // account as it now stands.
        AuthDialogMobile.show(getSupportFragmentManager(), tags, step, (success, entitlements) -> load());
    }

    private void bindWatchlistTick(String showId) {
        watchlistProgress.setVisibility(View.GONE);
        // The icon is read from contains(), so it follows the data source rather than the last
        // click.
        animatedTick.setImageResource(watchlistDataSource.contains(showId) ? R.drawable.ic_added_to_watchlist : R.drawable.ic_add_to_watchlist);
    }

    private void toggleWatchlist(String showId) {
        watchlistProgress.setVisibility(View.VISIBLE);
        // Whether the id is in the list right now chooses remove or add. On success the tick is
        // redrawn from contains() again; on failure only the spinner goes away and the icon stays
        // as it was.
        disposables.add((watchlistDataSource.contains(showId) ? watchlistDataSource.remove(showId) : watchlistDataSource.add(showId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> bindWatchlistTick(showId), throwable -> watchlistProgress.setVisibility(View.GONE)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the player triggers a reload, whatever resultCode it carries.
        if (requestCode == PLAYER_REQUEST_CODE) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the pending work but, unlike dispose(), leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }
}
