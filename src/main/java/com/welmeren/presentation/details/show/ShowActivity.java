/*
 * Shows one show's details screen and routes the viewer to playback, sign-in, subscription and
 * downloads. On a phone, onCreate reads the show payload from the intent, wires
 * DetailsInfoFragment's clicks back here and subscribes to ShowViewModel's LiveData. onResume then
 * loads the show, and onShowLoaded stores it, fills the info fragment, shows related sections and,
 * when downloads are allowed, starts observing download events. On a TV the activity only hosts a
 * ShowFragment for a tile. Playback and subscription flows may first pass a child-lock screen,
 * whose result returns through onActivityResult by request code.
 */
package com.welmeren.presentation.details.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmeren.R;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.downloads.DownloadEvent;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.presentation.show.BaseShowViewModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.base.BaseActivity;
import com.welmeren.presentation.details.DetailsInfoFragment;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.widget.NextUpUi;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.sections.SectionsFragment;
import com.welmeren.presentation.settings.ChildLockActivity;
import com.welmeren.presentation.settings.SettingsActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the info fragment's click listener and the view model's subscriptions-fetched
 * listener, and exposes its Dagger component through getComponent.
 */
public class ShowActivity extends BaseActivity
        implements DaggerUtils.HasComponent, BaseViewModel.OnApiSubscriptionsFetchedListener, DetailsInfoFragment.OnClickListener {

    /**
     * The BindView fields are set only by ButterKnife.bind in onCreate, which the TV path skips,
     * so on a TV every one of them stays null.
     */
    @BindView(R.id.bottom_container)
    FrameLayout bottomContainer;
    @BindView(R.id.no_content_layout)
    ConstraintLayout noContentLayout;
    @BindView(R.id.show_actions_container)
    View actionsContainer;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_download)
    TextView tvDownload;

    @BindView(R.id.content_not_available_tv)
    TextView contentNotAvailableTv;

    @Inject
    protected FeatureFlagDataSource featureFlagDataSource;

    @Inject
    protected ExternalPlayerManager externalPlayerManager;

    /**
     * Taken from the view model in injectDependencies; every user-facing string in this class is
     * read through it.
     */
    private ResourceProvider resourceProvider;
    private DetailsInfoFragment detailsInfoFragment;
    private ShowPayload showPayload;
    private String analyticsOrigin;
    /**
     * The last show delivered by the view model; null until onShowLoaded runs, and read by
     * onFetched, onActivityResult and onPlayClicked.
     */
    private ShowUiModel showUiModel;
    private ShowActivityComponent activityComponent;
    private ShowViewModel viewModel;
    /**
     * Guards showActions so the download and Wi-Fi observers are registered at most once, although
     * the show reloads on every resume.
     */
    private boolean actionsObserved;

    @Override
    public Object getComponent() {
        return getActivityComponent();
    }

    /**
     * The caller receives this screen's result under request code 1304, and no analytics origin is
     * passed.
     */
    public static void start(Activity activity, ShowPayload showPayload) {
        activity.startActivityForResult(createIntent(activity, showPayload, null), 1304);
    }

    /** On a TV: the leanback show screen for the tile. */
    public static void start(Context context, TileItemUiModel tile) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("TILE", tile);
        context.startActivity(intent);
    }

    /** For the fragment's result (request code 824), as the new screen's fragment form opens this screen. */
    public static void startFromFragment(androidx.fragment.app.Fragment fragment, TileItemUiModel tile) {
        NewShowActivityTv.startFromFragment(fragment, tile);
    }

    /**
     * Wraps the tile in a ShowPayload and opens the phone screen through start, so request code
     * 1304 applies.
     */
    public static void startFromTile(Activity activity, TileItemUiModel tileItemUiModel) {
        ShowPayload payload = new ShowPayload(tileItemUiModel);
        ShowActivity.start(activity, payload);
    }

    /**
     * The extra keys must match those onCreate reads back. analyticsOrigin may be null and then
     * reaches trackShowViewed as null.
     */
    public static Intent createIntent(Context context, ShowPayload payload, String analyticsOrigin) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("SHOW_EXTRA", payload);
        intent.putExtra("analytics_origin", analyticsOrigin);

        return intent;
    }

    @Override
    public void injectDependencies() {
        // Builds the activity component on the application's component, injects the Inject fields,
        // then obtains ShowViewModel through it. onCreate and showOnTv rely on viewModel,
        // resourceProvider and activityComponent being set before they run.
        activityComponent = DaggerShowActivityComponent
            .builder()
            .appComponent(SSApplication.getAppComponent((Context) this))
            .build();

        activityComponent.inject(this);
        viewModel = SSViewModelUtils.getViewModel(ShowViewModel.class, activityComponent, this);
        resourceProvider = viewModel.getResourceProvider();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both device forms inflate the same layout resource; which views it holds decides the
        // path below.
        setContentView(com.realstories.android.R.layout.activity_show);
        // A TV's layout holds only the fragment container: the leanback screen of the tile goes there.
        if (findViewById(R.id.bottom_container) == null) {
            showOnTv(savedInstanceState);
            return;
        }
        ButterKnife.bind(this);

        showPayload = getIntent().getParcelableExtra("SHOW_EXTRA");
        analyticsOrigin = getIntent().getStringExtra("analytics_origin");

        // Hands the payload to the view model and sets the title in one step. This needs the
        // SHOW_EXTRA extra, as createIntent supplies.
        viewModel.setTitle((viewModel.showPayload = showPayload).getTitle());

        // The info fragment is declared in the layout, so it already exists after setContentView.
        // Setting its listener makes its clicks call onPlayClicked, onSignInClicked and
        // onWatchClicked here.
        detailsInfoFragment = (DetailsInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_info);

        detailsInfoFragment.setResourceProvider(viewModel.getResourceProvider());
        detailsInfoFragment.setListener(this);

        contentNotAvailableTv.setText(resourceProvider.getString(com.realstories.android.R.string.content_not_available));

        // Observers are registered once per activity instance, with this activity as lifecycle
        // owner. The show itself is loaded later, in onResume.
        observeViewModel();
    }

    private void showOnTv(Bundle savedInstanceState) {
        TileItemUiModel tile = getIntent().getParcelableExtra("TILE");
        // The tile is put on the fragment's view model before the fragment is created, so the
        // fragment can read it.
        SSViewModelUtils.getViewModel(ShowFragmentViewModel.class, activityComponent, this).tileItem = tile;
        // On recreation the fragment manager restores the existing ShowFragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    ShowFragment.newInstance(new ShowPayload(tile), getIntent()), ShowFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        ShowFragment fragment = (ShowFragment) getSupportFragmentManager().findFragmentByTag(ShowFragment.class.getSimpleName());
        // && binds tighter than ||, so the fragment gets the key first. super handles it only when
        // no ShowFragment is present, as on the phone, or when the fragment returns false.
        return fragment != null && fragment.handleBackKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null on the TV path, which loads nothing here.
        if (showPayload == null) {
            return;
        }

        // Runs on every resume, so returning from the player, child lock or settings loads the
        // show again and onShowLoaded fires once more.
        viewModel.loadShow(
                showPayload.getShowId(),
                showPayload.getChannelId(),
                showPayload.getTileType(),
                showPayload.getEntitlements()
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled child lock, do nothing here but still
        // reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Child lock passed before subscribing for a download
                case 4378:
                    openAuth(NewAuthViewModel.AuthStep.PICK_PLAN);
                    break;
                // Child lock passed before watching
                case 5424:
                    viewModel.requestPlayback(viewModel.getPlaybackRequest());
                    break;
                // Any other request code, including 1304 from start, plays only when the loaded
                // show is entitled and playback is not restricted, from where the viewer left it.
                default:
                    // Reads showUiModel, so a show must have loaded before the result arrives. The
                    // resume position is scaled by 1000 before PlaybackItem.create; for example,
                    // 90 becomes 90000.
                    if (viewModel.getEntitlementChecker().isEntitled(showUiModel.getEntitlements()) && !viewModel.isPlaybackRestricted()) {
                        if (showUiModel.externalLink != null && viewModel.appConfig.isExternalPlayerEnabled()) {
                            externalPlayerManager.launch(this, showUiModel.externalLink, showUiModel.getTitle(), resourceProvider);
                        } else {
                            ExoPlayerActivity.start(this,
                                    PlaybackItem.create(
                                            showUiModel,
                                            showUiModel.resumePosition * 1000,
                                            showPayload.getSectionTitle()
                                    ), "");
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Navigates up to the parent declared for this activity, then records the navigation
            // with the value 1.
            NavUtils.navigateUpFromSameTask(this);
            viewModel.trackNavigation(1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showActions() {
        // Reached only when canDownload holds for the loaded show.
        actionsContainer.setVisibility(View.VISIBLE);
        if (!actionsObserved) {
            actionsObserved = true;
            observeDownloadEvents();
            observeWifiError();
        }
    }

    /**
     * The downloads feature flag and whether the show is downloadable. It gates the download
     * actions.
     */
    private boolean canDownload(ShowUiModel show) {
        return this.featureFlagDataSource.isDownloadsEnabled() && show.isDownloadable();
    }

    private void observeViewModel() {
        // Each LiveData here is observed with this activity as owner. getPlayback's value is
        // ignored; any emission only triggers onFetched.
        viewModel.getLoading().observe(this, this::updateLoading);

        viewModel.getLoginEvent().observe(this, this::openLogin);

        viewModel.getPlayback().observe(this, show -> onFetched());

        viewModel.getNextUp()
                .observe(this, this::showNextUp);

        viewModel.getRelatedSections()
                .observe(this, this::showRelatedSections);

        viewModel.getShow()
                .observe(this, this::onShowLoaded);

        viewModel.getError()
                .observe(this, this::showNoContent);

        viewModel.getSubscribeAction()
                .observe(this, this::handleSubscribeAction);
    }

    private void updateLoading(Boolean loading) {
        // A null value leaves both the fragment and the progress bar as they were.
        if (loading != null) {
            detailsInfoFragment.setLoading(loading);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressWarnings("unused")
    private void openLogin(Boolean action) {
        openAuth(NewAuthViewModel.AuthStep.LOGIN);
    }

    /** The phone's auth dialog at this step; the show is loaded again when it closes. */
    private void openAuth(NewAuthViewModel.AuthStep step) {
        // The close callback ignores its success and entitlements arguments and reloads with the
        // payload's own values.
        AuthDialogMobile.show(getSupportFragmentManager(), showPayload.getEntitlements(), step, (success, entitlements) ->
                viewModel.loadShow(showPayload.getShowId(), showPayload.getChannelId(), showPayload.getTileType(), showPayload.getEntitlements()));
    }

    private void showNextUp(List<SectionUiModel> nextUp) {
        // Clears earlier next-up views first, then binds only the first section, so the list must
        // hold at least one element.
        bottomContainer.removeAllViews();
        NextUpUi nextUpUi = new NextUpUi(this);
        nextUpUi.bind(nextUp.get(0), viewModel.getResourceProvider());
        this.bottomContainer.setVisibility(View.VISIBLE);
        this.bottomContainer.addView(nextUpUi);
    }

    private void showRelatedSections(List<SectionUiModel> relatedSections) {
        // Makes the container visible before placing a SectionsFragment in it.
        this.bottomContainer.setVisibility(View.VISIBLE);
        this.addSectionsFragment(relatedSections);
    }

    private void onShowLoaded(ShowUiModel showUiModel) {
        // Stored first so the playback paths that read showUiModel see this show.
        this.showUiModel = showUiModel;
        detailsInfoFragment.bind(showUiModel);
        // The episode number is sent as its decimal string; for example, 3 becomes "3".
        viewModel.trackShowViewed(
            showUiModel.getId(),
            showUiModel.getTitle(),
            showUiModel.getCategory(),
            analyticsOrigin,
            Utils.formatEntitlements(showUiModel.getEntitlements()),
            String.valueOf(showUiModel.getEpisodeNumber())
        );

        showRelatedSections(showUiModel.getRelatedSections());

        // Download controls appear only when both the feature flag and the show allow it. The
        // state load then feeds handleDownloadEvent through the observer that showActions
        // registered.
        if (this.canDownload(showUiModel)) {
            this.showActions();
            this.viewModel.loadDownloadState(showUiModel.getId());
        }
    }

    @SuppressWarnings("unused")
    private void showNoContent(Throwable throwable) {
        // The error itself is not used; any error reveals the no-content layout.
        noContentLayout.setVisibility(View.VISIBLE);
    }

    private void handleSubscribeAction(BaseShowViewModel.SubscribeAction subscribeAction) {
        // Any other action value has no effect.
        switch (subscribeAction) {
            case SUBSCRIBE:
                openAuth(NewAuthViewModel.AuthStep.PICK_PLAN);
                break;
            case SIGN_UP:
                viewModel.requestLogin(this, this, true, false);
                break;
            case PORTLAND_REGISTER:
                // Opens the registration URI in whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, viewModel.registrationConfig.getRegisterUri()));
                break;
        }
    }

    @Override
    public void onFetched() {
        // Reached when the view model emits on getPlayback and needs showUiModel set. It plays
        // only when entitled and not restricted, starting from the resume position scaled by 1000,
        // as in onActivityResult.
        if (viewModel.getEntitlementChecker().isEntitled(showUiModel.getEntitlements()) && !viewModel.isPlaybackRestricted()) {
            if (showUiModel.externalLink != null && viewModel.appConfig.isExternalPlayerEnabled()) {
                externalPlayerManager.launch(this, showUiModel.externalLink, showUiModel.getTitle(), resourceProvider);
            } else {
                ExoPlayerActivity.start(this,
                        PlaybackItem.create(
                                showUiModel,
                                showUiModel.resumePosition * 1000,
                                showPayload.getSectionTitle()
                        ), "");
            }
        }
        // Runs whether or not playback started.
        viewModel.onSubscriptionsFetched();
    }

    private void addSectionsFragment(List<SectionUiModel> sectionUiModels) {
        // replace removes any sections fragment from an earlier load, so repeated loads do not
        // stack copies in bottom_container.
        SectionsFragment sectionFragment = SectionsFragment.newInstance(null, "Related");
        sectionFragment.setSections(sectionUiModels);
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_container, sectionFragment, null).commit();
    }

    @Override
    public void onPlayClicked() {
        // Does nothing until a show has loaded.
        if (viewModel.getShow().getValue() == null) {
            return;
        }

        if (showUiModel.externalLink != null && viewModel.appConfig.isExternalPlayerEnabled()) {
            externalPlayerManager.launch(this, showUiModel.externalLink, showUiModel.getTitle(), resourceProvider);
        } else {
            // Unlike onFetched, this starts at position 0 and passes the analytics origin instead
            // of an empty string.
            ExoPlayerActivity.start(
                this,
                PlaybackItem.create(
                    viewModel.getShow().getValue(),
                    0L,
                    showPayload.getSectionTitle()
                ),
                analyticsOrigin
            );
        }
    }

    @Override
    public void onSignInClicked() {
        viewModel.requestLogin(this, this, false, false);
    }

    @Override
    public void onWatchClicked() {
        // A resource boolean decides whether the child lock comes first. Its RESULT_OK under 5424
        // then makes the same playback request in onActivityResult.
        if (getResources().getBoolean(com.realstories.android.R.bool.show_child_lock)) {
            ChildLockActivity.startForResult(this, 5424);
        } else {
            viewModel.requestPlayback(viewModel.getPlaybackRequest());
        }
    }

    public ShowActivityComponent getActivityComponent() {
        // Null until injectDependencies has run.
        return activityComponent;
    }

    private void observeWifiError() {
        viewModel.getWifiError().observe(this, this::showWifiErrorDialog);
    }

    private void showWifiErrorDialog(Boolean showErrorDialog) {
        // Only a true value opens the dialog; null and false are ignored.
        if (showErrorDialog != null && showErrorDialog) {
            new AlertDialog.Builder(this)
                    .setTitle(resourceProvider.getString(com.realstories.android.R.string.download_wifi_error_title))
                    .setMessage(resourceProvider.getString(com.realstories.android.R.string.download_wifi_error_message))
                    .setNegativeButton(resourceProvider.getString(com.realstories.android.R.string.dialog_ok_text),
                            (dialog, which) -> {
                            })
                    .setPositiveButton(resourceProvider.getString(com.realstories.android.R.string.settings),
                            (dialog, which) -> openDownloadSettings(dialog, which))
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    /**
     * Its parameters are unused; the signature matches DialogInterface.OnClickListener so it can
     * serve as the positive button's handler.
     */
    private void openDownloadSettings(DialogInterface dialog, int which) {
        SettingsActivity.start(this);
    }

    private void observeDownloadEvents() {
        viewModel.getDownloadEvents().observe(this, this::handleDownloadEvent);
    }

    private void handleDownloadEvent(DownloadEvent event) {
        // Maps each state to the download button's icon, label and clickability;
        // SUBSCRIPTION_REQUIRED starts the subscribe flow instead.
        switch (event.getState()) {
            case DOWNLOAD:
                switch (event.getProgress()) {
                    case NONE:
                        // NONE shows the first animated frame without starting it. Each later
                        // quarter swaps to the next frame and starts it; for example, HALF gives
                        // anim_download_progress_1 animating in the accent color.
                        updateDownloadButton(com.realstories.android.R.drawable.anim_download_start, com.realstories.android.R.string.downloading,
                                com.realstories.android.R.color.colorAccent, true, true, false);
                        break;
                    case ONE_QUARTER:
                        updateDownloadButton(com.realstories.android.R.drawable.anim_download_start, com.realstories.android.R.string.downloading,
                                com.realstories.android.R.color.colorAccent, true, true, true);
                        break;
                    case HALF:
                        updateDownloadButton(com.realstories.android.R.drawable.anim_download_progress_1, com.realstories.android.R.string.downloading,
                                com.realstories.android.R.color.colorAccent, true, true, true);
                        break;
                    case THREE_QUARTERS:
                        updateDownloadButton(com.realstories.android.R.drawable.anim_download_progress_2, com.realstories.android.R.string.downloading,
                                com.realstories.android.R.color.colorAccent, true, true, true);
                        break;
                    case COMPLETING:
                        updateDownloadButton(com.realstories.android.R.drawable.anim_download_progress_3, com.realstories.android.R.string.downloading,
                                com.realstories.android.R.color.colorAccent, true, true, true);
                        break;
                    case COMPLETED:
                        // COMPLETED uses a static icon and makes the button unclickable, so
                        // onDownloadClicked no longer fires.
                        updateDownloadButton(com.realstories.android.R.drawable.ic_download_complete, com.realstories.android.R.string.downloaded,
                                com.realstories.android.R.color.colorAccent, false, false, false);
                        break;
                }
                // Returns so a DOWNLOAD event never falls into the cases below.
                return;
            case DELETE:
            case CANCEL:
            case NOT_DOWNLOADED:
            case ERROR:

                // These four states restore the clickable, static download icon in the primary
                // text color.
                updateDownloadButton(com.realstories.android.R.drawable.ic_downloadable, com.realstories.android.R.string.download,
                        com.realstories.android.R.color.textColorPrimary, false, true, false);

                break;
            case SUBSCRIPTION_REQUIRED:
                // With the child lock flag on, the lock's RESULT_OK under 4378 opens the plan
                // picker from onActivityResult; otherwise the plan picker opens directly.
                if (featureFlagDataSource.isSubscriptionChildLockEnabled()) {
                    ChildLockActivity.startForResult(this, 4378);
                } else {
                    openAuth(NewAuthViewModel.AuthStep.PICK_PLAN);
                }
        }
    }

    private void updateDownloadButton(int icon, int text, int color, boolean aniatedIcon, boolean clickable, boolean startAnimation) {
        // Animated icons are built as AnimatedVectorDrawableCompat and tinted; startAnimation only
        // matters on this branch.
        if (aniatedIcon) {
            AnimatedVectorDrawableCompat animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, icon);
            DrawableCompat.setTint(animatedVectorDrawableCompat, ContextCompat.getColor(this, color));
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(animatedVectorDrawableCompat, null, null, null);
            if (startAnimation) {
                animatedVectorDrawableCompat.start();
            }
        } else {
            // Static icons go through Resources.getDrawable and get the same tint.
            Drawable imageDrawable = getResources().getDrawable(icon);
            DrawableCompat.setTint(imageDrawable, ContextCompat.getColor(this, color));
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
        }
        // Clickability and label are set on both branches.
        tvDownload.setClickable(clickable);
        tvDownload.setText(resourceProvider.getString(text));
    }

    @OnClick(R.id.tv_download)
    public void onDownloadClicked() {
        viewModel.onDownloadClicked();
    }

    @Override
    public void onBackPressed() {
        // The view model is told only after the default back handling runs.
        super.onBackPressed();
        viewModel.onBackPressed();
    }
}
