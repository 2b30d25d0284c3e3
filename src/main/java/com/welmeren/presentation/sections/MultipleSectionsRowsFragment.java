/*
 * Shows a vertical list of content rows on a TV browse screen and turns card clicks into
 * navigation or radio playback. Rows come from SectionsViewModel when an endpoint argument is
 * given, or else from the list passed to setSections. That list is read during onActivityCreated,
 * so setSections has to be called before then. Clicks are routed by card model and tile type to
 * the detail, series, player, live-event or show-more screens. When an action has to wait for
 * sign-in, the tile is kept in pendingTile and handled in onActivityResult. Radio playback goes
 * through a bound RadioServiceTv. playingTile and playingAnimView hold which tile is playing and
 * which card is animating, and every navigation path stops that playback first.
 */
package com.welmeren.presentation.sections;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.welmeren.R;
import com.welmeren.common.data.mappers.SSMapper;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.ActionSource;
import com.welmeren.common.data.models.api.models.AnalyticsV2;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.ResumePlayAction;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.service.RadioServiceBase;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.base.BaseRowsFragment;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardInfoIcon;
import com.welmeren.presentation.cards.presenters.CardPresenterInfo;
import com.welmeren.presentation.cards.views.CardViewInfo;
import com.welmeren.presentation.configuration.MenuUiItem;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.details.series.SeriesActivity;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.live.LiveEventActivity;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.main.MainBrowseFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.radio.RadioServiceTv;
import com.welmeren.presentation.showmore.ShowMoreActivity;
import com.welmeren.utils.TVUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.joda.time.Seconds;

import timber.log.Timber;

/**
 * Implements RadioTileHandler so the card presenter can ask which radio tile is playing, through
 * getCurrentTile.
 */
public class MultipleSectionsRowsFragment extends BaseRowsFragment implements BaseViewModel.OnApiSubscriptionsFetchedListener, CardPresenterInfo.RadioTileHandler {

    /**
     * Holds the subscription added in onResume and cleared in onStop, so one subscription exists
     * per started period.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    SectionsViewModel viewModel;
    /**
     * Tile whose play action waits for the user to come back, normally from sign-in. It is cleared
     * at the start of every tile click and consumed in onActivityResult.
     */
    private TileItemUiModel pendingTile;
    /**
     * Radio tile currently playing, or null. A second click on the same id stops it.
     */
    private TileItemUiModel playingTile;
    /**
     * Set and cleared by radioConnection. radioBound is true between connect and disconnect, and
     * it guards the bind in onStart and the unbind in onDestroy.
     */
    private RadioServiceTv radioService;
    private boolean radioBound;
    /**
     * Live-status image of the card whose animation runs for playingTile. It is kept so the
     * animation can be stopped when another tile starts or navigation begins.
     */
    private ImageView playingAnimView;
    /**
     * Outer adapter of rows. Its presenter restyles each row header only after the default binding
     * has run.
     */
    private ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter() {
        @Override
        protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
            super.onBindRowViewHolder(vh, item);
            // The header view or the context may be missing, for example when the fragment is
            // detached, so styling is skipped in that case.
            TextView header = vh.getHeaderViewHolder().view.findViewById(R.id.row_header);
            if (header != null && getContext() != null) {
                try {
                    // getFont throws NotFoundException when the font resource cannot be loaded,
                    // and the header then falls back to the default typeface.
                    header.setTypeface(ResourcesCompat.getFont(getContext(), com.realstories.android.R.font.app_font));
                } catch (Resources.NotFoundException exception) {
                    header.setTypeface(Typeface.DEFAULT);
                }
                header.setTextColor(ContextCompat.getColor(
                        getContext(), com.realstories.android.R.color.textColorPrimary));
            }
        }
    });

    /**
     * Read from the arguments in onCreate. When it is null, the rows come from sections2 instead
     * of the view model.
     */
    private String rowsEndpoint;
    // Sections shown when no endpoint is given
    private List<SectionUiModel> sections2;

    // View holder of a radio tile waiting for sign-in
    private Presenter.ViewHolder pendingViewHolder;

    public static MultipleSectionsRowsFragment newInstanceAligned(int alignTop) {
        // The alignTop value reaches setAlignment in onCreate.
        return newInstance(null, alignTop);
    }

    public static MultipleSectionsRowsFragment newInstanceForEndpoint(String rowsEndpoint) {
        // Integer.MIN_VALUE is the same value onCreate uses when the ALIGN_TOP key is absent.
        return newInstance(rowsEndpoint, Integer.MIN_VALUE);
    }

    public static MultipleSectionsRowsFragment newInstance(String rowsEndpoint, int alignTop) {
        MultipleSectionsRowsFragment fragment = new MultipleSectionsRowsFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putString("ROWS_ENDPOINT", rowsEndpoint);
        args.putInt("ALIGN_TOP", alignTop);
        fragment.setArguments(args);
        return fragment;
    }

    public MultipleSectionsRowsFragment() {
        // The adapter and the click listener are attached in the constructor, so they are in place
        // before the view exists. The cast picks the listener interface for the method reference.
        setAdapter(rowsAdapter);
        setOnItemViewClickedListener((OnItemViewClickedListener) this::onCardClicked);
    }

    private void onCardClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row heading) {
        // Every clicked item is treated as a Card. Its model selects the branch: tile, info icon
        // or resume-play. Any other model is ignored.
        Object cardInfo = ((Card) item).getModel();
        if (cardInfo instanceof TileItemUiModel) {
            TileItemUiModel tile = (TileItemUiModel) cardInfo;
            // Clearing the pending state here keeps a later sign-in result from acting on an
            // earlier tile.
            pendingTile = null;
            pendingViewHolder = null;
            boolean loginSupported = getResources().getBoolean(com.realstories.android.R.bool.supports_login);
            // Builds without login support count as full access. For example, with supports_login
            // set to false, hasFullAccess is true whatever the entitlements are.
            boolean hasFullAccess = viewModel.getAccountDataSource().hasAccess(tile.getEntitlements()) || !loginSupported;
            // Free content skips both the login gate and the entitlement gate below.
            boolean hadReminder = viewModel.isFreeContent(tile);
            viewModel.getPlanTracker().trackPlans(tile.getEntitlements());

            // Series tiles stop radio playback, then open the new or the old series screen
            // depending on the feature flag.
            if (tile.getType().equals(TileType.SERIES)) {
                startAutoRefresh();
                if (viewModel.getFeatureFlagDataSource().isNewSeriesScreenEnabled()) {
                    NewSeriesActivityTv.startSeriesWithTile(itemViewHolder.view.getContext(), tile.getId(), tile);
                } else {
                    SeriesActivity.start(itemViewHolder.view.getContext(), tile);
                }
            } else if (tile.getType().equals(TileType.LIVE)) {
                // Unavailable live tiles ignore the click completely, and radio keeps playing.
                if (tile.isUnavailable()) {
                    return;
                }
                startAutoRefresh();
                // The tile stays pending while a detail screen opens. It is cleared once the
                // player is started directly.
                pendingTile = tile;
                // Two gates send the user to the show detail screen instead of the player: login
                // required, then missing entitlements. Each gate is bypassed for free content.
                if (viewModel.isLoginRequired() && !hadReminder) {
                    if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), tile);
                    } else {
                        ShowActivity.start(itemViewHolder.view.getContext(), tile);
                    }
                } else if (!hasFullAccess && loginSupported && !hadReminder) {
                    if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), tile);
                    } else {
                        ShowActivity.start(itemViewHolder.view.getContext(), tile);
                    }
                } else {
                    // The player receives a show mapped from the tile, with an empty origin
                    // string.
                    ExoPlayerActivityTV.start(getActivity(), ShowMapper.toShowUiModel(pendingTile), "");
                    pendingTile = null;
                }
            } else if (tile.getType().equals(TileType.RADIO)) {
                // Radio cards in a carousel do not play. The tile is handed to MainBrowseFragment,
                // which switches to the first menu entry whose path is "radio". Under any other
                // parent, nothing happens.
                if (((Card) item).getCardType() == Card.CardType.CAROUSEL) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof MainBrowseFragment) {
                        ((MainBrowseFragment) parentFragment).setSelectedTile(tile);
                        MenuUiItem radioSection = null;
                        for (MenuUiItem menuUiItem : MenuUiItem.values()) {
                            if (menuUiItem.getPath().equals("radio")) {
                                radioSection = menuUiItem;
                                break;
                            }
                        }
                        if (radioSection != null) {
                            ((MainBrowseFragment) parentFragment).selectMenuItem(radioSection.ordinal());
                        } else {
                            Timber.w("No radio section available!");
                        }
                    }
                } else if (viewModel.isLoginRequired() && !hadReminder) {
                    // The tile and its view holder are kept because onActivityResult toggles
                    // playback on this same card after sign-in. startFromFragment is used so that
                    // the result returns to this fragment.
                    pendingTile = tile;
                    pendingViewHolder = itemViewHolder;
                    if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromFragment(this, tile);
                    } else {
                        ShowActivity.startFromFragment(this, tile);
                    }
                } else if (!hasFullAccess && loginSupported && !hadReminder) {
                    if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), tile);
                    } else {
                        ShowActivity.start(itemViewHolder.view.getContext(), tile);
                    }
                } else {
                    // With access settled, the click starts or stops radio on this card.
                    toggleRadioAnimation(itemViewHolder, tile);
                }
            } else if (tile.getType().equals(TileType.SHOW_ALL)) {
                // The show-all tile opens a list for its own endpoint and uses the row header name
                // as the title.
                ShowMoreActivity.start(getActivity(), tile.getEndpoint(), heading.getHeaderItem().getName());
            } else if (tile.getType().equals(TileType.LIVE_EVENT)) {
                // The live-event screen receives only the tile id.
                LiveEventActivity.start(itemViewHolder.view.getContext(), new LiveEventPayload(tile.getId()));
            } else {
                // Remaining tile types show a toast only when the user is logged in, lacks access
                // and the new series screen is off. A logged-out user without access still opens
                // the detail screen, which handles the gate.
                if (!hasFullAccess && viewModel.getAccountDataSource().isLoggedIn() && !viewModel.getFeatureFlagDataSource().isNewSeriesScreenEnabled()) {
                    Toast.makeText(getContext(), viewModel.getResourceProvider().getString(com.realstories.android.R.string.you_are_not_allowed_to_access_content), Toast.LENGTH_SHORT).show();
                } else {
                    startAutoRefresh();
                    // When the flag is on and the tile has a series id, the series screen opens on
                    // that series id; otherwise the show screen opens.
                    if (viewModel.getFeatureFlagDataSource().isNewSeriesScreenEnabled() && !TextUtils.isEmpty(tile.getSeriesId())) {
                        NewSeriesActivityTv.startSeriesWithTile(itemViewHolder.view.getContext(), tile.getSeriesId(), tile);
                    } else if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), tile);
                    } else {
                        ShowActivity.start(itemViewHolder.view.getContext(), tile);
                    }
                }
            }

        } else if (cardInfo instanceof CardInfoIcon) {
            // -1 stays when no menu path equals the icon data. A match stores the ordinal of the
            // first matching entry.
            int selectedIndex = -1;
            Fragment parentFragment = getParentFragment();
            for (MenuUiItem menuUiItem : MenuUiItem.values()) {
                if (menuUiItem.getPath().equals(((CardInfoIcon) cardInfo).getData())) {
                    selectedIndex = menuUiItem.ordinal();
                    break;
                }
            }
            // A matching menu entry is selected; otherwise the data string is used as a show-more
            // endpoint.
            if (parentFragment instanceof MainBrowseFragment && selectedIndex >= 0) {
                ((MainBrowseFragment) parentFragment).selectMenuItem(selectedIndex);
            } else {
                ShowMoreActivity.start(getActivity(), (String) ((CardInfoIcon) cardInfo).getData(), heading.getHeaderItem().getName());
            }
        } else if (cardInfo instanceof ResumePlayUiModel) {
            ResumePlayUiModel resumePlayUiModel = (ResumePlayUiModel) cardInfo;
            // The id is passed as a string with source PLAY. The outcome comes back through
            // getResumePlayAction, which is observed in onActivityCreated.
            viewModel.resumePlay(String.valueOf(resumePlayUiModel.getId()), resumePlayUiModel.getType(), ActionSource.PLAY, resumePlayUiModel.getPlayPosition());
        }
    }

    /**
     * Stops radio playback and its card animation if a radio tile is playing. It is called before
     * each navigation to another screen and does nothing when no tile is playing.
     */
    private void startAutoRefresh() {
        if (playingTile != null) {
            // The service may not be connected yet. In that case only the animation stops and
            // playingTile is cleared.
            if (radioService != null) {
                radioService.stopPlayback();
            }
            if (playingAnimView != null) {
                stopAnimation(playingAnimView);
            }
            playingTile = null;
        }
    }

    /**
     * Plays or stops radio for a card whose view is a CardViewInfo. Example: while tile A plays,
     * clicking A stops it; clicking B stops A's animation, animates B and plays B.
     */
    private void toggleRadioAnimation(Presenter.ViewHolder viewHolder, TileItemUiModel tile) {
        final ImageView imageView = ((CardViewInfo) viewHolder.view).liveStatus;
        // A playing tile with a null id never matches, so the click starts the new tile.
        if (playingTile != null && playingTile.getId() != null && playingTile.getId().equals(tile.getId())) {
            radioService.stopPlayback();
            stopAnimation(imageView);
            playingTile = null;
        } else {
            playingTile = tile;
            // Only one card animates at a time, so the previous card's animation is stopped first.
            if (playingAnimView != null) {
                stopAnimation(playingAnimView);
            }
            playingAnimView = imageView;
            imageView.setVisibility(View.VISIBLE);
            // The frame animation is set as the background, read back from it, tinted with the
            // accent color and started.
            imageView.setBackgroundResource(com.realstories.android.R.drawable.radio_playing_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.setTint(imageView.getResources().getColor(com.realstories.android.R.color.colorAccent));
            frameAnimation.start();
            startRadioService(tile);
        }
    }

    private void stopAnimation(ImageView imageView) {
        // The view is hidden even when it has no background. The stop call expects the
        // AnimationDrawable set by toggleRadioAnimation.
        imageView.setVisibility(View.GONE);
        if (imageView.getBackground() != null) {
            ((AnimationDrawable) imageView.getBackground()).stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are null when the fragment is built without newInstance. rowsEndpoint then
        // stays null and the alignment is left unchanged.
        if (args != null) {
            rowsEndpoint = args.getString("ROWS_ENDPOINT");
            setAlignment(args.getInt("ALIGN_TOP", Integer.MIN_VALUE));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is created only once per fragment instance and is reused if the activity
        // is created again.
        if (viewModel == null) {
            viewModel = SSViewModelUtils.getViewModel(
                    SectionsViewModel.class,
                    DaggerUtils.getComponent(getActivity(), SSTVActivityComponent.class),
                    this);
        }
        // Observers are tied to the view lifecycle, so they are dropped together with the view.
        viewModel.getServiceMessages().observe(getViewLifecycleOwner(), this::onServiceMessages);
        viewModel.getAuthType().observe(getViewLifecycleOwner(), this::handleAuthType);
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::setMainActivityProgress);
        viewModel.getSections().observe(getViewLifecycleOwner(), this::rowsChanged);
        viewModel.getResumePlayAction().observe(getViewLifecycleOwner(), this::onResumePlayAction);
        // Loading runs after the observers are attached, so the sections result reaches
        // rowsChanged. With no endpoint, sections2 is used as it is at this point.
        loadSectionsEndpoint(rowsEndpoint);
        // Selection is reported only when the parent is a SectionsFragment, which needs to know
        // whether the first row is selected.
        if (getParentFragment() instanceof SectionsFragment) {
            SectionsFragment parentFragment = ((SectionsFragment) getParentFragment());
            setOnItemViewSelectedListener((OnItemViewSelectedListener) (itemViewHolder, item, rowViewHolder, row) ->
                    onSectionRowSelected(parentFragment, itemViewHolder, item, rowViewHolder, row));
        }
    }

    private void onServiceMessages(ServiceMessages messages) {
        if (getParentFragment() instanceof MainBrowseFragment) {
            // The observer is removed on the first delivery, so a message is shown at most once
            // for each view. The chained null checks tolerate a missing message.
            viewModel.getServiceMessages().removeObservers(getViewLifecycleOwner());
            String androidTvMessage = messages != null && messages.getMessages() != null ? messages.getMessages().getMessageAndroidTv() : null;
            if (!TextUtils.isEmpty(androidTvMessage)) {
                ((MainBrowseFragment) getParentFragment()).showServiceMessage(androidTvMessage);
            }
        }
    }

    private void handleAuthType(BaseViewModel.MM_AUTH_TYPE auth_type) {
        // Legacy login and device-flow login open different screens, while both register types
        // open the same sign-up screen. Values not listed do nothing.
        switch (auth_type) {
            case LOGIN_LEGACY:
                AuthGSActivity.startLogin(this);
                break;
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case REGISTER_LEGACY:
            case REGISTER_DEVICE_FLOW:
                AuthGSActivity.startSignUp(this);
                break;
        }
    }

    private void onSectionRowSelected(SectionsFragment parentFragment, Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Entered first row?
        parentFragment.setFirstRowSelected(getSelectedPosition() == 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 824 is handled here. Other codes go straight to super.
        if (requestCode == 824) {
            // Refresh row views according to currently logged in user
            for (Object row : rowsAdapter.unmodifiableList()) {
                if (row instanceof ListRow && ((ListRow) row).getAdapter() instanceof ArrayObjectAdapter) {
                    ArrayObjectAdapter arrayRow = (ArrayObjectAdapter) ((ListRow) row).getAdapter();
                    arrayRow.notifyArrayItemRangeChanged(0, arrayRow.size());
                }
            }
            if (pendingTile != null) {
                // The pending action runs only if the account now has access. Otherwise the tile
                // stays pending until the next click clears it.
                if (viewModel.getAccountDataSource().hasAccess(pendingTile.getEntitlements())) {
                    if (pendingTile.getType() == TileType.LIVE) {
                        // Duration is the number of seconds from start to end. For example, times
                        // one and a half hours apart give 5400. It stays 0 if either time is
                        // missing.
                        int progress = 0;
                        if (pendingTile.getEndTime() != null && pendingTile.getStartTime() != null)
                            progress = Seconds.secondsBetween(pendingTile.getStartTime(), pendingTile.getEndTime()).getSeconds();
                        // Fields that a tile lacks are filled with empty strings, zeros, null tags
                        // and default analytics, so the show model is built from tile data alone.
                        ShowUiModel show = ShowUiModel.builder().id(pendingTile.getId()).title(pendingTile.getTitle()).image(pendingTile.getImageUrl())
                                .entitlements(pendingTile.getEntitlements()).description(pendingTile.getDescription()).seriesTitle("").seasonTitle("").subtitle(TextUtils.isEmpty(pendingTile.getSubtitle()) ? "" : pendingTile.getSubtitle())
                                .duration(progress).rating("").genre("").externalId(pendingTile.getExternalId()).tags((List) null).tileType(pendingTile.getType()).startTime(pendingTile.getStartTime()).endTime(pendingTile.getEndTime())
                                .analytics(AnalyticsV2.newBuilder().build()).channelName("").logoPosition(LogoPosition.UNKNOWN).seasonNumber(0).favourite(false).episodeNumber(0).build();

                        ExoPlayerActivityTV.start(getActivity(), show, "");
                        pendingTile = null;
                    } else if (pendingTile.getType() == TileType.RADIO) {
                        // The saved view holder is the card that was clicked before sign-in, so
                        // the animation appears on that card.
                        toggleRadioAnimation(pendingViewHolder, pendingTile);
                        pendingTile = null;
                        pendingViewHolder = null;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setMainActivityProgress(Boolean isLoading) {
        // Progress is shown only inside MainActivity, and a null loading value is ignored.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null && isLoading != null)
                mainActivity.showLoading(isLoading);
        }
    }

    @Override
    public void onStart() {
        // Binding happens only when not already bound and when the radio service flag is enabled.
        // radioBound becomes true only once the connection callback runs.
        if (!radioBound && getResources().getBoolean(com.realstories.android.R.bool.is_radio_service_base_enabled)) {
            Context context = getContext();
            if (context != null) {
                Intent i = new Intent(context, RadioServiceTv.class);
                context.bindService(i, radioConnection, Context.BIND_AUTO_CREATE);
            }
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each emission of the subscription stream rebinds all cards. The subscription is cleared
        // again in onStop.
        disposables.add(
                viewModel.getAccountDataSource().observeSubscriptions()
                        .subscribe(this::onRowsUpdated)
        );
        // resetSelection also runs on every resume, so the cards reflect any account change made
        // elsewhere.
        TVUtils.showOfflineError(getActivity(), viewModel);
        resetSelection();
    }

    /**
     * The emitted list is ignored; only the fact that something was emitted matters.
     */
    private void onRowsUpdated(List rows) throws Exception {
        resetSelection();
    }

    private void resetSelection() {
        // Every outer row is expected to be a ListRow backed by an ArrayObjectAdapter. Empty rows
        // are skipped because there is nothing to rebind.
        for (int i = 0; i < rowsAdapter.size(); ++i) {
            ArrayObjectAdapter innerAdapter = (ArrayObjectAdapter)((ListRow)rowsAdapter.get(i)).getAdapter();
            if (innerAdapter.size() > 0) {
                innerAdapter.notifyArrayItemRangeChanged(0, innerAdapter.size());
            }
        }
    }

    @Override
    public void onFetched() { }

    @Override
    public void onStop() {
        // Hides the activity progress indicator so it does not stay visible after this fragment
        // stops.
        setMainActivityProgress(false);
        disposables.clear();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        playingTile = null;
        // A null value is posted so that no stale resume action is delivered to a later observer.
        // onResumePlayAction ignores null.
        viewModel.getResumePlayAction().postValue(null);
        if (radioBound) {
            Context context = getContext();
            if (context != null) {
                try {
                    // unbindService throws IllegalArgumentException when the connection is not
                    // registered. That exception is caught and printed, and playback is stopped
                    // only if unbinding succeeds.
                    context.unbindService(radioConnection);
                    if (radioService != null) {
                        radioService.stopPlayback();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // The view model is released on every destroy, whether or not the radio service was bound.
        viewModel.release();
        super.onDestroy();
    }

    //  END LIFECYCLE STUFF

    private void loadSectionsEndpoint(String endpoint) {
        // An endpoint is used only when a view model exists. Otherwise the rows come from
        // sections2 as set by setSections.
        if (endpoint != null && viewModel != null) {
            viewModel.loadSections(endpoint);
        } else {
            rowsChanged(sections2);
        }
    }

    private void rowsChanged(List<SectionUiModel> sections) {
        // The new items are compared with the row diff callback, so rows that did not change are
        // not rebound.
        rowsAdapter.setItems(buildRows(
                sections, viewModel.getResourceProvider(), this), TVUtils.rowDiffCallback());
    }

    private void onResumePlayAction(ResumePlayAction resumePlayAction) {
        // Actions arriving while the fragment is detached or after being cleared to null are
        // dropped. Only PLAY-sourced actions with a show lead to playback or navigation.
        if (resumePlayAction != null && getActivity() != null) {
            if (resumePlayAction.getError() != null) { // error
                Toast.makeText(getActivity(), viewModel.getResourceProvider().getString(com.realstories.android.R.string.unknown_error), Toast.LENGTH_SHORT).show();
            } else {
                // We got show
                if (resumePlayAction.getShow() != null) { // go to series or show
                    ShowUiModel show = resumePlayAction.getShow();
                    if (resumePlayAction.getSource() == ActionSource.PLAY) {
                        playResumedShow(resumePlayAction, show);
                    }
                }
            }
        }
    }

    private void playResumedShow(ResumePlayAction resumePlayAction, ShowUiModel show) {
        // Radio playback stops before the player or a detail screen opens.
        startAutoRefresh();
        // When the action says to play, the player opens directly with the action's origin;
        // otherwise the show type decides where to go.
        if (resumePlayAction.shouldPlay()) {
            ExoPlayerActivityTV.start(getActivity(), show, resumePlayAction.getOrigin());
        } else {
            if (show.getType() == TileType.LIVE) {
                // For live shows, a required login triggers a login request, access starts the
                // player, and anything else opens the detail screen for a tile mapped from the
                // show.
                if (viewModel.isLoginRequired()) {
                    viewModel.requestLogin(getActivity(), null, false, true);
                } else if (viewModel.getAccountDataSource().hasAccess(show.getEntitlements())) {
                    ExoPlayerActivityTV.start(getActivity(), show, resumePlayAction.getOrigin());
                } else if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                    NewShowActivityTv.startFromTile(getContext(), SSMapper.toTileItemUiModel(show));
                } else {
                    ShowActivity.start(getContext(), SSMapper.toTileItemUiModel(show));
                }
            } else if (show.getType() == TileType.SERIES) {
                // For series, the tile mapped from the show supplies the id or the tile itself,
                // depending on the series screen flag.
                TileItemUiModel seriesTile = SSMapper.toTileItemUiModel(show);
                if (viewModel.getFeatureFlagDataSource().isNewSeriesScreenEnabled()) {
                    NewSeriesActivityTv.startSeries(getContext(), seriesTile.getId());
                } else {
                    SeriesActivity.start(getContext(), seriesTile);
                }
            } else {
                // Any other show type opens the new or the old show detail screen, chosen by the
                // use_new_series_screen_tv resource.
                if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                    NewShowActivityTv.startFromTile(getContext(), SSMapper.toTileItemUiModel(show));
                } else {
                    ShowActivity.start(getContext(), SSMapper.toTileItemUiModel(show));
                }
            }
        }
    }

    public void setSections(List<SectionUiModel> sections) {
        // Only stores the list. It is read in onActivityCreated when no endpoint was given, so a
        // later call does not rebuild the rows by itself.
        sections2 = sections;
    }

    // radio related
    private ServiceConnection radioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is expected to be a RadioBinder. Any observers this fragment registered
            // on playingStatus are removed once connected.
            radioBound = true;
            radioService = (RadioServiceTv)
                    ((RadioServiceBase.RadioBinder) service).getService();
            radioService.playingStatus.removeObservers(MultipleSectionsRowsFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Both fields are cleared, so onStart binds again if the flag allows it.
            radioBound = false;
            radioService = null;
        }
    };

    public void startRadioService(TileItemUiModel tile) {
        // Before the service is connected, the tile travels in the PLAYBACK_ITEM extra. The
        // service is both started and bound, so it keeps running beyond the binding. Once
        // connected, later tiles go straight to play.
        if (radioService == null) {
            Context context = getContext();
            if (context == null) return;
            Intent i = new Intent(context, RadioServiceTv.class);
            i.putExtra("PLAYBACK_ITEM", tile);
            context.startService(i);
            context.bindService(i, radioConnection, Context.BIND_AUTO_CREATE);
        } else {
            radioService.play(tile);
        }
    }

    // CardPresenterInfo.RadioTileHandler interface method
    @Override
    public TileItemUiModel getCurrentTile() {
        // Returns null when no radio tile is playing.
        return playingTile;
    }

}
