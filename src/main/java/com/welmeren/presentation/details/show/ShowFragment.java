/*
 * Shows the details screen for one show or channel and turns view-model output into overview
 * actions, related rows and navigation. onCreate reads the payload and deep-link strings from the
 * arguments; onActivityCreated builds the actions, registers observers and starts loading either a
 * live channel or a show. Observed data flows into bindShow and buildActions, while clicks, the
 * play/pause key and activity results call back into the view model, open auth screens or start
 * the player. autoPlayPending and pendingActionType carry a play or watchlist request across a
 * reload and are used up when the next show arrives in bindShow.
 */
package com.welmeren.presentation.details.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.realstories.android.R;
import com.welmeren.common.data.mappers.SSMapper;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.ActionType;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.show.BaseShowViewModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.details.BaseDetailsSupportFragment;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.details.series.SeriesActivity;
import com.welmeren.presentation.error.ErrorType;
import com.welmeren.presentation.error.SSErrorFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Details screen for a show, with its actions and related sections.
 */
public class ShowFragment extends BaseDetailsSupportFragment implements BaseOnItemViewClickedListener, BaseViewModel.OnApiSubscriptionsFetchedListener {

    /**
     * Read from the "show" argument in onCreate and handed to the view model; playContent later
     * reads its section title and, when the tile has one, its play-next list.
     */
    private ShowPayload payload;
    private ResourceProvider resourceProvider;
    private ShowDetailsPresenter detailsPresenter;
    /**
     * Intent action and data string stored by newInstance; both must be non-empty for a deep link
     * to trigger login or auto-play.
     */
    private String deepLinkAction, deepLinkData;
    private ShowUiModel showModel;
    private TileItemUiModel tileItem;
    /**
     * Built once in onActivityCreated; buildActions picks which of them appear in the overview
     * row.
     */
    private Action playAction, loginAction, signupAction, subscribeAction, sectionAction,
            notAllowedAction, watchlistAction;
    private String playLabel, loginLabel, signupLabel, subscribeLabel, notAllowedLabel,
            watchlistLabel;
    private ShowFragmentViewModel viewModel;
    /**
     * Set when the watchlist action needs a login first; bindShow replays the watchlist click on
     * the next show emission and then clears it.
     */
    private ActionType pendingActionType;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The actions currently shown, rebuilt by buildActions; handleBackKey checks it to decide
     * whether the play key starts playback.
     */
    List<Action> actions = new ArrayList<>();

    /**
     * Set by a PLAY deep link or by a successful activity result for a non-live, non-radio tile;
     * bindShow plays once a show arrives and then clears it.
     */
    private boolean autoPlayPending = false;



    /**
     * The intent's data is stored only when the intent has a URI, so deepLinkData can stay null
     * and deep-link handling is then skipped.
     */
    public static ShowFragment newInstance(ShowPayload payload, Intent intent) {
        ShowFragment fragment = new ShowFragment();
        Bundle args = new Bundle();
        args.putParcelable("show", payload);
        args.putString("DEEPLINK_ACTION", intent.getAction());
        if (intent.getData() != null) {
            args.putString("DEEPLINK_DATA", intent.getData().toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is checked on its own, so a missing argument leaves only its matching field
        // null.
        if (getArguments() != null) {
            if (getArguments().containsKey("show")) {
                payload = getArguments().getParcelable("show");
            }
            if (getArguments().containsKey("DEEPLINK_ACTION")) {
                deepLinkAction = getArguments().getString("DEEPLINK_ACTION");
            }
            if (getArguments().containsKey("DEEPLINK_DATA")) {
                deepLinkData = getArguments().getString("DEEPLINK_DATA");
            }
        }
        // Created here so it already exists when onActivityCreated passes it to setupDetails.
        detailsPresenter = new ShowDetailsPresenter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Get our view model
        viewModel = SSViewModelUtils.getViewModel(ShowFragmentViewModel.class, DaggerUtils.getComponent(getActivity(), ShowActivityComponent.class), getActivity());

        // For example, an action containing SIGN_IN with any data requests login at once, while
        // one containing PLAY only sets autoPlayPending, because nothing can play until bindShow
        // has a show.
        if (!TextUtils.isEmpty(deepLinkAction) && !TextUtils.isEmpty(deepLinkData)) {
            if (deepLinkAction.contains("SIGN_IN")) {
                viewModel.requestLogin(getActivity(), this, false, true);
            } else if (deepLinkAction.contains("PLAY")) {
                autoPlayPending = true;
            }
        }

        // Hands the parsed payload to the view model; tileItem is read back from the view model
        // further down, not from the payload.
        viewModel.showPayload = payload;
        //Get our resources
        resourceProvider = viewModel.getResourceProvider();
        //Set up our labels
        playLabel = resourceProvider.getString(R.string.play);
        subscribeLabel = resourceProvider.getString(R.string.subscribe);
        loginLabel = resourceProvider.getString(R.string.login);
        signupLabel = resourceProvider.getString(R.string.signup_for_free);
        notAllowedLabel = resourceProvider.getString(R.string.you_are_not_allowed_to_access_content);
        watchlistLabel = resourceProvider.getString(R.string.my_watchlist);
        //Make them
        playAction = new Action(100L, playLabel, null, ContextCompat.getDrawable(getActivity(), androidx.leanback.R.drawable.lb_ic_play));
        subscribeAction = new Action(101L, subscribeLabel);
        loginAction = new Action(102L, loginLabel);
        signupAction = new Action(103L, signupLabel);
        // The not-allowed action has no label, only a padlock icon.
        notAllowedAction = new Action(104L, null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_padlock_transparent));
        watchlistAction = new Action(105L, watchlistLabel, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_to_watchlist));
        //Start observing the view model
        observeViewModel();
        tileItem = viewModel.tileItem;
        setOnItemViewClickedListener((BaseOnItemViewClickedListener) this);
        // Live and radio tiles skip loadShow: they load the channel, show the channel logo and set
        // the background straight away, while every other type shows the tile image and waits for
        // loadShow to reach bindShow.
        if (tileItem.getType() != null && (tileItem.getType() == TileType.LIVE || tileItem.getType() == TileType.RADIO)) {
            viewModel.loadLiveChannel(tileItem.getId());
            viewModel.refreshActions();
            setupDetails(tileItem.getChannelLogoUrl(), detailsPresenter, tileItem);
            loadBackgroundImage(tileItem.getImageUrl());
        } else {
            setupDetails(tileItem.getImageUrl(), detailsPresenter, tileItem);
            viewModel.loadShow(tileItem.getId(), tileItem.getSeriesId(), tileItem.getType(), tileItem.getId());
        }
    }

    private void observeViewModel() {
        viewModel.getShow().observe(getViewLifecycleOwner(), this::bindShow);
        viewModel.actions.observe(getViewLifecycleOwner(), this::buildActions);
        viewModel.authState.observe(getViewLifecycleOwner(), this::onAuthResult);
        viewModel.getSections().observe(getViewLifecycleOwner(), this::onSectionsChanged);
        viewModel.getLoginEvent().observe(getViewLifecycleOwner(), this::onLoginRequested);
        viewModel.getError().observe(getViewLifecycleOwner(), this::showContentError);
        viewModel.getMmAuthEvent().observe(getViewLifecycleOwner(), this::startMmAuth);
        viewModel.getCustomAuthEvent().observe(getViewLifecycleOwner(), this::startCustomAuth);
        viewModel.getSubscribeAction().observe(getViewLifecycleOwner(), this::startSubscribeFlow);
    }

    private void bindShow(ShowUiModel showUiModel) {
        showModel = showUiModel;
        // Removes every row except the first, so the related sections are rebuilt from scratch on
        // each emission.
        getRowsAdapter().removeItems(1, getRowsAdapter().size());
        // Replays a watchlist click deferred for login; it runs before the null check below, so it
        // uses whatever showModel was just received.
        if (pendingActionType == ActionType.WATCHLIST) {
            onItemClicked(null, watchlistAction, null, null);
            pendingActionType = null;
        }
        viewModel.refreshActions();

        if (showModel != null) {

            viewModel.onShowLoaded(showModel);

            // A show already in the watchlist switches the action to id 106, so the next click
            // removes it.
            if (showModel.inWatchlist) {
                updateWatchlistAction(R.drawable.ic_added_to_watchlist, 106);
            }

            loadBackgroundImage(showModel.getImage());
            addSections(showModel.getRelatedSections(), viewModel.getResourceProvider());
        }

        // This runs even when showModel is null, which leaves the overview row with a null item.
        getOverviewRow().setItem((ShowUiModel) showModel);

        // The flag is cleared whether or not playContent actually started the player.
        if (autoPlayPending) {
            playContent();
            autoPlayPending = false;
        }
    }

    private void onAuthResult(Boolean aBoolean) {
    }

    /**
     * Sections feed the section action in buildActions, so the actions are recomputed whenever the
     * sections change.
     */
    private void onSectionsChanged(List<SectionUiModel> sectionUiModels) {
        viewModel.refreshActions();
    }

    private void onLoginRequested(Boolean aBoolean) {
        AuthGSActivity.startLogin(this);
    }

    private void showContentError(Throwable ex) {
        SSErrorFragment.show(getActivity(), ErrorType.ERROR_CONTENT,
                resourceProvider.getString(R.string.content_not_available),
                resourceProvider.getString(R.string.dismiss_error));
    }

    private void startCustomAuth(BaseViewModel.CUSTOM_AUTH0_TYPE type) {
        AuthGSActivity.startLoginAuth0(this);
    }

    /**
     * Device-flow login uses its own activity; legacy login and both registration types go through
     * AuthGSActivity.
     */
    private void startMmAuth(BaseViewModel.MM_AUTH_TYPE type) {
        switch (type) {
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case LOGIN_LEGACY:
                AuthGSActivity.startLogin(this);
                break;
            case REGISTER_LEGACY:
            case REGISTER_DEVICE_FLOW:
                AuthGSActivity.startSignUp(this);
                break;
            default:
                break;
        }
    }

    private void startSubscribeFlow(BaseShowViewModel.SubscribeAction type) {
        switch (type) {
            case SUBSCRIBE:
                AuthGSActivity.startSubscribe(this);
                break;
            case SIGN_UP:
                //Signup
                AuthGSActivity.startSignUp(this);
                break;
            default:
                break;
        }
    }

    /**
     * The order of these checks fixes the button order: a list holding ADD_TO_WATCHLIST_ACTION
     * before PLAY_ACTION still shows play first, then watchlist.
     */
    private void buildActions(List<String> actions) {
        this.actions.clear();
        if (actions.contains("PLAY_ACTION")) {
            this.actions.add(playAction);
        }
        if (actions.contains("NOT_ALLOWED_TO_WATCH_ACTION")) {
            this.actions.add(notAllowedAction);
        }
        if (actions.contains("LOGIN_ACTION")) {
            this.actions.add(loginAction);
        }
        if (actions.contains("SUBSCRIBE_ACTION")) {
            this.actions.add(subscribeAction);
        }
        if (actions.contains("SIGNUP_FOR_FREE_ACTION")) {
            this.actions.add(signupAction);
        }
        if (actions.contains("ADD_TO_WATCHLIST_ACTION")) {
            this.actions.add(watchlistAction);
        }

        // Only the first section's title is used; a null first section or a null title adds no
        // section action.
        List<SectionUiModel> sections = viewModel.getSections().getValue();
        if (sections != null && !sections.isEmpty()) {
            String sectionTitle = null;
            if (sections.get(0) != null) {
                sectionTitle = sections.get(0).getTitle();
            }

            if (sectionTitle != null) {

                // A new action with id 1 is made on each call; id 1 matches no case in
                // onItemClicked, so clicks on it go to onActionClicked.
                sectionAction = new Action(1L, sectionTitle);
                this.actions.add(sectionAction);
            }


        }

        // actionDiffCallback matches actions by id, so an action that keeps its id is treated as
        // the same item.
        getOverviewRowAdapter().setItems(this.actions, actionDiffCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Actions are refreshed for every result, before the request code is checked.
        viewModel.refreshActions();
        // Request codes 824 and 34452 are accepted for every tile type; 428 is accepted only for
        // tiles that are neither live nor radio.
        if (tileItem.getType() == TileType.LIVE) {
            if ((requestCode == 824 || requestCode == 34452) && resultCode == Activity.RESULT_OK) {
                viewModel.getLoading().setValue(false);
                viewModel.refreshActions();
                // When no show has been bound yet, a show model is built from the tile so that
                // playContent has something to play.
                if (showModel == null && tileItem != null) {
                    showModel = ShowMapper.toShowUiModel(tileItem);
                }
                playContent();
            }
        } else if (tileItem.getType() == TileType.RADIO) {
            if ((requestCode == 824 || requestCode == 34452) && resultCode == Activity.RESULT_OK) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // For radio the OK result is passed back to the calling activity and this
                    // screen closes instead of playing.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

            }
        } else {
            if ((requestCode == 824
                    || requestCode == 428
                    || requestCode == 34452) && resultCode == Activity.RESULT_OK) {
                // Rather than playing at once, the show is reloaded, and autoPlayPending makes
                // bindShow start playback when the new model arrives.
                viewModel.loadShow(tileItem.getId(), tileItem.getSeriesId(), tileItem.getType(), tileItem.getId());
                autoPlayPending = true;
            }
        }
    }

    /**
     * Does nothing without a bound show, or when neither canPlay nor the entitlement check allows
     * playback; otherwise it attaches the payload's play-next list, or an empty list when the tile
     * has none, and starts the player.
     */
    private void playContent() {
        if (showModel != null &&
                (viewModel.canPlay(showModel)
                        || viewModel.getEntitlementChecker().isEntitled(showModel.getEntitlements()))) {
            if (tileItem.getPlayNext() != null) {
                showModel.playNextItems = payload.getPlayNextList();
            } else {
                showModel.playNextItems = new ArrayList<>();
            }
            ExoPlayerActivityTV.start(getContext(), showModel, payload.getSectionTitle());
        }
    }

    /**
     * Listener callback from the view model: refreshes the actions and reloads the show, passing
     * the tile id twice just as onActivityCreated does.
     */
    @Override
    public void onFetched() {
        viewModel.refreshActions();
        viewModel.loadShow(
                tileItem.getId(),
                tileItem.getSeriesId(),
                tileItem.getType(),
                tileItem.getId());
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        boolean backButtonHandled = false;

        //If there are actions
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && actions.contains(playAction)) {
            onItemClicked(null, playAction, null, null);
            backButtonHandled = true;
        } else {
            backButtonHandled = super.handleBackKey(keyCode);
        }

        return backButtonHandled;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof Action) {
            FragmentActivity activity = getActivity();
            Action action = (Action) item;
            // Actions are dispatched by id; ids that are not listed here, such as the section
            // action's id 1, fall through to onActionClicked.
            switch ((int) action.getId()) {
                case 100:
                    playContent();
                    break;
                case 101:
                    AuthGSActivity.startSubscribe(this);
                    break;
                case 102:
                    if (activity != null) {
                        viewModel.requestLogin(activity, this, false, true);
                    }
                    break;
                case 103:
                    AuthGSActivity.startSignUp(this);
                    break;
                case 104:
                    showNotAllowedDialog();
                    break;
                // When login is required and enabled, the click is stored in pendingActionType and
                // replayed by bindShow after the show reloads.
                case 105:
                    if (viewModel.shouldPromptLogin() && viewModel.appConfig.isLoginEnabled()) {

                        if (activity != null) {
                            pendingActionType = ActionType.WATCHLIST;
                            viewModel.requestLogin(
                                    activity,
                                    this,
                                    false,
                                    true);
                        }
                    } else {
                        // The request runs on the io scheduler and reports on the main thread; the
                        // subscription is kept in disposables so that onDestroy can dispose it.
                        disposables.add(viewModel
                                .addToWatchlist(showModel)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        o -> onAddedToWatchlist(o),
                                        e -> onAddToWatchlistError(e)
                                ));
                    }
                    break;
                case 106:
                    // Replays are removed by their parent id; every other type is removed by the
                    // show's own id.
                    String vodnId = showModel.getId();
                    if (showModel.getType() == TileType.REPLAY) {
                        vodnId = showModel.getParentId();
                    }
                    disposables.add(
                            viewModel.removeFromWatchlist(
                                    vodnId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            o -> onRemovedFromWatchlist(o),
                                            e -> onRemoveFromWatchlistError(e))
                    );
                    break;
                default:
                    onActionClicked((int) action.getId());
                    break;
            }
        } else if (item instanceof Card) {
            Card card = (Card) item;
            TileItemUiModel model = (TileItemUiModel) card.getModel();
            // Series cards open the new or old series screen according to app config; other cards
            // choose a show screen from the use_new_series_screen_tv resource flag instead.
            if (model.getType().equals(TileType.SERIES)) {
                boolean useNewSeriesScreenTv = viewModel.appConfig.isNewSeriesScreenEnabled();
                if (useNewSeriesScreenTv) {
                    NewSeriesActivityTv.startSeries(itemViewHolder.view.getContext(), model.getId());
                } else {
                    SeriesActivity.start(itemViewHolder.view.getContext(), model);
                }
            } else {
                boolean useNewShowScreenTv = this.getResources().getBoolean(R.bool.use_new_series_screen_tv);
                // For a tile whose start time is still in the future, the model goes through
                // SSMapper.map first; past or missing start times pass the tile unchanged.
                if (model.getStartTime() != null && model.getStartTime().isAfterNow()) {
                    if (useNewShowScreenTv) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), SSMapper.map(model));
                    } else {
                        ShowActivity.start(itemViewHolder.view.getContext(), SSMapper.map(model));
                    }
                } else if (useNewShowScreenTv) {
                    NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), model);
                } else {
                    ShowActivity.start(itemViewHolder.view.getContext(), model);
                }
            }
        }
    }

    private void onAddedToWatchlist(Object o) throws Exception {
        showModel.inWatchlist = true;
        updateWatchlistAction(R.drawable.ic_added_to_watchlist, 106);
    }

    private static void onAddToWatchlistError(Throwable e) throws Exception {
        Timber.tag(ShowFragment.class.getSimpleName()).e("Unable to add to watchlist");
    }

    private void onRemovedFromWatchlist(Object o) throws Exception {
        showModel.inWatchlist = false;
        updateWatchlistAction(R.drawable.ic_add_to_watchlist, 105);
    }

    private static void onRemoveFromWatchlistError(Throwable e) throws Exception {
        Timber.tag(ShowFragment.class.getSimpleName()).e("Unable to remove from watchlist");
    }

    /**
     * Because actionDiffCallback reports contents as always equal, the whole row is notified
     * explicitly so the new icon is drawn; the id swap between 105 and 106 decides whether the
     * next click adds or removes.
     */
    private void updateWatchlistAction(int resourceId, int id) {
        watchlistAction.setIcon(ContextCompat.getDrawable(getContext(), resourceId));
        watchlistAction.setId(id);
        getOverviewRowAdapter().notifyArrayItemRangeChanged(0, getOverviewRowAdapter().size());
    }

    private void showNotAllowedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.ShowMoreDialog)
                .setView(R.layout.live_channel_more_description)
                .setOnKeyListener((dialog1, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog1.dismiss();
                    }
                    return false;
                }).create();

        dialog.show();

        // The content view is looked up only after show(), because the dialog installs the view
        // passed to setView at that point.
        TextView content = (TextView) dialog.findViewById(com.welmeren.R.id.live_channel_more_description);
        content.setText(resourceProvider.getString(R.string.you_are_not_allowed_to_access_content));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing here ends any watchlist request still running, so its callbacks do not touch
        // the fragment after it is destroyed.
        disposables.dispose();
    }

    /**
     * Identity depends on the id alone, and contents always count as equal, so setItems does not
     * pick up label or icon changes by themselves.
     */
    DiffCallback<Action> actionDiffCallback = new DiffCallback<Action>() {
        @Override
        public boolean areItemsTheSame(Action action, Action action2) {
            return action.getId() == action2.getId();
        }

        @Override
        public boolean areContentsTheSame(Action action, Action action2) {
            return true;
        }
    };
}
