/*
 * Shows the details of one show on TV and handles its play, watchlist and related-item actions.
 * onViewCreated reads the payload and deep-link action and data from the arguments, takes the
 * activity's component and shared ShowFragmentViewModel, and loads the show for the tile held in
 * that view model. onShowLoaded stores the result in showModel and binds images, text, play
 * button, resume progress, watchlist button and the first related row. Login, auth and subscribe
 * events from the view model are routed to the auth activities. A successful login result replays
 * a pending watchlist toggle and tries playback. Because onActivityCreated runs after
 * onViewCreated, viewModel is already set when checkDeepLink and the observers use it.
 */
package com.welmeren.presentation.details.newShow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.welmeren.R;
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
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.details.show.ShowFragmentViewModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


public class NewShowFragmentTv extends Fragment implements BaseViewModel.OnApiSubscriptionsFetchedListener {

    private ShowFragmentViewModel viewModel;
    private Unbinder unbinder;

    @BindView(R.id.show_background_image)
    ImageView backgroundImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.realstories.android.R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.synopsis)
    TextView synopsis;
    @BindView(R.id.showMoreLabel)
    TextView showMoreLabel;
    @BindView(R.id.related_title)
    TextView relatedTitle;
    @BindView(R.id.play_btn)
    Button playButton;
    @BindView(R.id.watchlist_btn)
    Button watchlistButton;
    @BindView(R.id.continueWatchingRemaining)
    TextView continueWatchingRemaining;

    @BindView(R.id.resume_progress_bar)
    AnimateHorizontalProgressBar resumePlayProgress;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    @BindView(R.id.horizontal_grid_view)
    HorizontalGridView horizontalGridView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.main_content_container)
    ViewGroup mainContainer;

    @BindView(R.id.dark_overlay)
    View darkOverlay;

    @BindView(R.id.content_block_banner)
    ViewGroup contentBlockBanner;
    @BindView(R.id.content_block_banner_text)
    AppCompatTextView contentBlockBannerText;
    @BindView(R.id.content_loading_progress)
    ProgressBar contentLoadingProgress;
    @BindView(com.realstories.android.R.id.cardView)
    CardView cardView;

    /**
     * Last loaded show; it is null until the first load succeeds, which startPlayback and
     * onActivityResult check before acting on it.
     */
    private ShowUiModel showModel;

    /**
     * Holds the show-load and watchlist subscriptions; all of them are disposed together in
     * onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String deepLinkAction;
    private String deepLinkData;
    /**
     * Set by a PLAY deep link and consumed by the next successful load, which starts playback once
     * and then clears the flag.
     */
    private boolean autoPlay = false;
    private ShowPayload payload;
    /**
     * Set to WATCHLIST when a watchlist toggle needs login first; onActivityResult replays the
     * toggle after a successful login and clears it.
     */
    private ActionType pendingAction;


    public static NewShowFragmentTv newInstance(ShowPayload payload, Intent intent) {
        NewShowFragmentTv fragment = new NewShowFragmentTv();
        Bundle args = new Bundle();

        args.putParcelable("show", payload);

        args.putString("DEEPLINK_ACTION", intent.getAction());
        // DEEPLINK_DATA is stored only when the intent has data; without it checkDeepLink finds it
        // empty and ignores the action.
        if (intent.getData() != null) {
            args.putString("DEEPLINK_DATA", intent.getData().toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.realstories.android.R.layout.new_tv_show_details_fragment, container, false);
        // The Unbinder is kept so onDestroyView can release the view references bound here.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Uses the same component and the activity as view model owner, so this is the instance
        // whose tileItem the activity set in onCreate.
        NewShowActivityTvComponent component = DaggerUtils.getComponent(getActivity(), NewShowActivityTvComponent.class);
        viewModel = SSViewModelUtils.getViewModel(ShowFragmentViewModel.class, component, getActivity());
        // The blocked-content banner text is set once here; bindShow only toggles the banner's
        // visibility.
        contentBlockBannerText.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.you_are_not_allowed_to_access_content));

        // The spinner stays visible until onShowLoaded or onShowError hides it.
        contentLoadingProgress.setVisibility(View.VISIBLE);

        subscribeToShow();
    }

    private void subscribeToShow() {
        // Loads by the tile's id, passed for both id parameters, and its type. The work runs on
        // the io scheduler and results are handled on the main thread. debounce(300 ms) drops an
        // item when another follows within 300 ms, so only the last of a quick burst is bound.
        // viewModel.tileItem must be set, which the activity ensures by adding this fragment only
        // for a non-null tile. Each call, including those from onFetched, adds a further
        // subscription.
        disposables.add(
                viewModel.loadShow(viewModel.tileItem.getId(), viewModel.tileItem.getId(), viewModel.tileItem.getType())
                .subscribeOn(Schedulers.io())
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShowLoaded, this::onShowError)
        );
    }

    private void onShowLoaded(ShowUiModel showUiModel) throws Exception {
        this.showModel = showUiModel;
        contentLoadingProgress.setVisibility(View.GONE);
        bindShow(showUiModel);
        bindRelated(showUiModel);
        // Focus moves to the play button unless the watchlist button already has it, so a reload
        // does not pull focus off the watchlist button.
        if (!watchlistButton.hasFocus()) {
            playButton.requestFocus();
        }

        // autoPlay is cleared after the attempt so that later reloads do not start playback again.
        if (autoPlay) {
            startPlayback();
            autoPlay = false;
        }
    }

    private void onShowError(Throwable throwable) throws Exception {
        // showModel keeps its earlier value, so a failed reload leaves the last bound show on
        // screen.
        Toast.makeText(getContext(), viewModel.getResourceProvider().getString(com.realstories.android.R.string.unknown_error), Toast.LENGTH_SHORT).show();
        contentLoadingProgress.setVisibility(View.GONE);

        throwable.printStackTrace();
    }

    private void startPlayback() {
        // Plays only when a show has loaded and the view model reports it playable or the
        // entitlement checker accepts its entitlements.
        if (showModel != null &&
                (viewModel.isPlayable(showModel) || viewModel.getEntitlementChecker().isEntitled(showModel.getEntitlements()))) {
            // The play-next queue comes from the payload only when the tile has a play-next value;
            // otherwise an empty list is set, so the player always gets a list.
            if (viewModel.tileItem.getPlayNext() != null) {
                showModel.playNextItems = payload.getPlayNextList();
            } else {
                showModel.playNextItems = new ArrayList<>();
            }
            // The resume position is multiplied by 1000, so a position of 90 is passed as 90000.
            ExoPlayerActivityTV.startWithTitleAndTimestamp(getContext(),
                    showModel, payload.getSectionTitle(), showModel.resumePosition * 1000);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // checkDeepLink depends on the action and data parsed from the arguments in onViewCreated.
        super.onActivityCreated(savedInstanceState);
        checkDeepLink();

        observeFragmentViewModel();
    }

    private void observeFragmentViewModel() {

        // Each observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and a re-created view does not stack duplicate observers.
        viewModel.getLoginEvent().observe(getViewLifecycleOwner(), needsLogin -> startSignIn(needsLogin));
        viewModel.getCustomAuthEvent().observe(getViewLifecycleOwner(), authType -> startAuth0(authType));
        viewModel.getMmAuthEvent().observe(getViewLifecycleOwner(), authType -> startMmAuth(authType));
        viewModel.getSubscribeAction().observe(getViewLifecycleOwner(), action -> handleSubscribeAction(action));
    }

    private void startSignIn(Boolean canBypassComingSoon) {
            AuthGSActivity.startLogin(this);
    }

    private void startAuth0(BaseViewModel.CUSTOM_AUTH0_TYPE param) {
        AuthGSActivity.startLoginAuth0(this);
    }

    private void startMmAuth(BaseViewModel.MM_AUTH_TYPE authType) {
        switch (authType) {
            // Device-flow login opens MmAuthLoginActivity for a result, which onActivityResult
            // handles. Both register types open sign-up, and legacy login opens the standard
            // login.
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case REGISTER_LEGACY:
                // fall through
            case REGISTER_DEVICE_FLOW:
                AuthGSActivity.startSignUp(this);
                break;
            case LOGIN_LEGACY:
                AuthGSActivity.startLogin(this);
                break;
        }
    }

    private void handleSubscribeAction(BaseShowViewModel.SubscribeAction action) {
        switch (action) {
            case SUBSCRIBE:
                AuthGSActivity.startSubscribe(this);
                break;

            case SIGN_UP:
                AuthGSActivity.startSignUp(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    private void checkDeepLink() {
        // Both action and data must be non-empty. SIGN_IN is tested first, so an action containing
        // both SIGN_IN and PLAY only requests login. PLAY does not start playback at once; it
        // waits for the show to load.
        if (!TextUtils.isEmpty(deepLinkAction) && !TextUtils.isEmpty(deepLinkData)) {
            if (deepLinkAction.contains("SIGN_IN")) {
                viewModel.requestLogin(getActivity(), this, false, true);
            } else if (deepLinkAction.contains("PLAY")) {
                autoPlay = true;
            }
        }
    }

    @Override
    public void onFetched() {
        // Listener callback for this fragment, which is passed as the listener to requestLogin; it
        // reloads the show so that every binding is refreshed.
        subscribeToShow();
    }

    private void bindShow(ShowUiModel show) {

        // Images are loaded only while the view has no drawable, so a reload keeps the current
        // picture instead of fading it in again. Both image views show the same show image.
        if (backgroundImage.getDrawable() == null) {
            GlideApp.with(getContext())
                    .load(show.getImage())
                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                    .into(backgroundImage);
        }
        cardView.setVisibility(View.VISIBLE);

        if (image.getDrawable() == null) {
            GlideApp.with(getContext())
                    .load(show.getImage())
                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                    .into(image);
        }
        darkOverlay.setVisibility(View.VISIBLE);

        // The banner is shown only for a blocked show; onPlayClicked animates it when play is
        // pressed.
        contentBlockBanner.setVisibility(show.blocked ? View.VISIBLE : View.GONE);

        title.setText(show.getTitle());
        subtitle.setText(Utils.formatDuration(show.getDuration(), viewModel.getResourceProvider()));
        synopsis.setText(Utils.fromHtml(show.getDescription()));

        // Whether the synopsis is ellipsized is known only after layout, so setupShowMore runs in
        // a posted callback.
        synopsis.post(() -> {
            setupShowMore(show);
        });

        bindPlayButton(show);
        bindResumeProgress(show);
        bindWatchlist(show);

        title.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.VISIBLE);
        synopsis.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.VISIBLE);


    }

    private void setupShowMore(ShowUiModel showUiModel) {
        // When the text is cut off, the synopsis becomes focusable so the D-pad can reach it. The
        // label turns accent-coloured while the synopsis has focus and white otherwise, and a
        // click opens the full description in a dialog. Otherwise the synopsis is not focusable
        // and the label is hidden.
        if (isEllipsized(synopsis)) {
            synopsis.setFocusable(true);
            synopsis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showMoreLabel.setTextColor(ContextCompat.getColor(getContext(), com.realstories.android.R.color.colorAccent));
                    } else {
                        showMoreLabel.setTextColor(ContextCompat.getColor(getContext(), com.realstories.android.R.color.white));
                    }
                }
            });

            showMoreLabel.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.show_more_label));

            showMoreLabel.setVisibility(View.VISIBLE);
            synopsis.setOnClickListener(v -> {
                showMoreDescription(showUiModel, v);
            });
        } else {
            synopsis.setFocusable(false);
            showMoreLabel.setVisibility(View.GONE);
        }
    }

    private void showMoreDescription(ShowUiModel showUiModel, View v) {
        showMoreDialog(getContext(), showUiModel.getDescription());
    }

    private void bindRelated(ShowUiModel showUiModel) {
        // Only the first related section is shown, as a single row. swapAdapter with true also
        // removes and recycles the views of the previous adapter. With no sections the whole
        // bottom sheet is hidden.
        if (showUiModel.getRelatedSections() != null
                && showUiModel.getRelatedSections().size() > 0) {

            relatedTitle.setText(showUiModel.getRelatedSections().get(0).getTitle());
            List<TileItemUiModel> tiles = showUiModel.getRelatedSections().get(0).getTiles();
            String sectionName = showUiModel.getRelatedSections().get(0).getTitle();
            horizontalGridView.setNumRows(1);
            horizontalGridView.swapAdapter(new ShowRelatedItemsAdapter(tiles, sectionName, viewModel.getResourceProvider(), (TileItemUiModel tileItem) -> {
                openRelatedItem(tileItem);
            }), true);

            relatedTitle.setVisibility(View.VISIBLE);
            horizontalGridView.setVisibility(View.VISIBLE);
            bottomSheet.setVisibility(View.VISIBLE);
        } else {
            relatedTitle.setVisibility(View.GONE);
            horizontalGridView.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.GONE);
        }
    }

    private void openRelatedItem(TileItemUiModel tileItem) {
        // A series opens by id in the series screen; every other type starts a new show screen
        // with the full tile.
        if (tileItem.getType() == TileType.SERIES) {
            NewSeriesActivityTv.startSeries(getContext(), tileItem.getId());
        } else {
            NewShowActivityTv.startFromTile(getContext(), tileItem);
        }
    }

    private void bindPlayButton(ShowUiModel show) {
        playButton.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.play));
        Drawable playDrawable;
        // Entitled shows get the play icon, others a lock icon.
        if (show.entitled) {
            playDrawable = getResources().getDrawable(com.realstories.android.R.drawable.ic_play_no_background, null);
        } else {
            playDrawable = getResources().getDrawable(com.realstories.android.R.drawable.ic_lock_outline_white, null);
        }
        // The icon is sized from the button height, which is known only after layout, hence the
        // post.
        playButton.post(() -> {
            setPlayIcon(playDrawable);
        });
        playButton.setOnClickListener((View view) -> {
            onPlayClicked(show, view);
        });
    }

    private void setPlayIcon(Drawable playDrawable) {
        // The bounds form a square of half the button height, e.g. an 80 px button gets a 40 by 40
        // icon.
        playDrawable.setBounds(0, 0, playButton.getHeight() / 2, playButton.getHeight() / 2);
        playButton.setCompoundDrawables(playDrawable, null, null, null);
    }

    private void onPlayClicked(ShowUiModel show, View view) {
        // Entitled shows play, blocked ones wiggle the access banner, and any other show asks for
        // login first.
        if (show.entitled) {
            startPlayback();
        } else if (show.blocked) {
            contentBlockBanner.startAnimation(AnimationUtils.loadAnimation(getContext(), com.realstories.android.R.anim.wiggle_animation));
        } else {
            viewModel.requestLogin(getActivity(), this, false, true);
        }
    }

    private void bindResumeProgress(ShowUiModel model) {
        // Both values must be positive, which also keeps the division below from dividing by zero.
        if (model.resumePosition > 0 && model.getDuration() > 0) {

                String videoDuration = Utils.formatDuration(model.getDuration(), viewModel.getResourceProvider());
                // Remaining time is duration minus resume position, e.g. 1200 and 300 give 900.
                String duration = Utils.formatDuration((int) (model.getDuration() - model.resumePosition), viewModel.getResourceProvider());

                subtitle.setText(Utils.formatDuration(model.getDuration(), viewModel.getResourceProvider()));
                resumePlayProgress.setVisibility(View.VISIBLE);
                // Progress is a whole percentage: with 300 of 1200 it is 300 * 100 / 1200 = 25.
                resumePlayProgress.setProgressWithAnim((int) ((model.resumePosition * 100) / model.getDuration()));

                continueWatchingRemaining .setVisibility(View.VISIBLE);
                continueWatchingRemaining .setText(
                        viewModel.getResourceProvider().getFormattedString(com.realstories.android.R.string.continue_watching_remaining_tv, new Object[]{duration}));
        } else {
            resumePlayProgress.setVisibility(View.GONE);
            continueWatchingRemaining .setVisibility(View.GONE);
        }
    }

    private void bindWatchlist(ShowUiModel show) {

        // With the feature off the button is hidden and gets no listener; otherwise its icon shows
        // whether the show is already in the watchlist.
        if (viewModel.featureConfig.isWatchlistEnabled()) {
            watchlistButton.setText(
                    viewModel.getResourceProvider().getString(com.realstories.android.R.string.my_watchlist));
            watchlistButton.setEnabled(true);
            watchlistButton.setVisibility(View.VISIBLE);
            if (show.inWatchlist) {
                watchlistButton.setCompoundDrawablesWithIntrinsicBounds(com.realstories.android.R.drawable.ic_added_to_watchlist, 0, 0, 0);
            } else {
                watchlistButton.setCompoundDrawablesWithIntrinsicBounds(com.realstories.android.R.drawable.ic_add_to_watchlist, 0, 0, 0);
            }


            watchlistButton.setOnClickListener(view -> {
                onWatchlistClicked(show, view);
            });
        } else {
            watchlistButton.setVisibility(View.GONE);
        }


    }

    private void onWatchlistClicked(ShowUiModel show, View view) {

        toggleWatchlist(show);
    }

    private void toggleWatchlist(ShowUiModel show) {
        // Without login the toggle is deferred: pendingAction records it and onActivityResult runs
        // it again after a successful login.
        if (viewModel.needsLogin()) {
            pendingAction = ActionType.WATCHLIST;
            viewModel.requestLogin(getActivity(), this, false, true);
        } else {
            // While the request runs, the icon is replaced by a white spinning indicator sized to
            // half the button height.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
            circularProgressDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            circularProgressDrawable.setBounds(0, 0, watchlistButton.getHeight() / 2, watchlistButton.getHeight() / 2);
            watchlistButton.setCompoundDrawables(circularProgressDrawable, null, null, null);
            circularProgressDrawable.start();
            if (show.inWatchlist) {
                String videoApiId = show.getId();
                // For REPLAY items the parent's id is removed from the watchlist; every other type
                // uses the show's own id.
                String shareableId = show.getType() == TileType.REPLAY ? show.getParentId() : videoApiId;
                disposables.add(viewModel.removeFromWatchlist(shareableId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NewShowFragmentTv::handleRemoveResponse, this::onWatchlistRemoveError));
            } else {
                disposables.add(viewModel.addToWatchlist(show)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NewShowFragmentTv::handleAddResponse, this::onWatchlistAddError));
            }
        }
    }

    private static void handleAddResponse(List<String> watchlist) throws Exception {

    }

    private static void handleRemoveResponse(List<String> watchlist) throws Exception {
    }

    private void onWatchlistRemoveError(Throwable throwable) throws Exception {
        showErrorToast(viewModel.getResourceProvider().getString(com.realstories.android.R.string.error_remove_from_watchlist));
        // Restores the in-watchlist icon, since the show stays in the list after a failed removal.
        watchlistButton.setCompoundDrawablesWithIntrinsicBounds(com.realstories.android.R.drawable.ic_added_to_watchlist, 0, 0, 0);
    }


    private void onWatchlistAddError(Throwable throwable) throws Exception {
        showErrorToast(viewModel.getResourceProvider().getString(com.realstories.android.R.string.error_add_to_watchlist));
        // Restores the add icon, since the show is still absent after a failed add.
        watchlistButton.setCompoundDrawablesWithIntrinsicBounds(com.realstories.android.R.drawable.ic_add_to_watchlist, 0, 0, 0);
    }

    private boolean isEllipsized(TextView textView) {
        // getLayout is null before the view is laid out, which gives false. Only the last line's
        // ellipsis count is read, and a count above zero means its text was cut.
        Layout layout = textView.getLayout();
        boolean result = false;
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void showMoreDialog(Context context, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(context,
                com.realstories.android.R.style.ShowMoreDialog)
                .setView(com.realstories.android.R.layout.live_channel_more_description)
                .setOnKeyListener( (dialogInterface, keyCode, keyEvent) -> {
                    return onDialogKey(dialogInterface, keyCode, keyEvent);
                }).create();

        alertDialog.show();

        // The dialog's layout is inflated during show, so the text view can be found only after
        // that call.
        TextView details = alertDialog.findViewById(R.id.live_channel_more_description);
        details.setText(Utils.fromHtml(text));
    }

    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any key release closes the dialog, e.g. Back or OK once the key is let go; returning
        // false leaves the event to default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the login flows is handled (824 from AuthGSActivity, 34452
        // from MmAuthLoginActivity). A pending watchlist toggle is replayed and cleared first, then
        // playback is attempted.
        if ((requestCode == 824 || requestCode == 34452) && resultCode == Activity.RESULT_OK) {
            // When no show has loaded yet nothing is replayed, and pendingAction then stays set.
            if (showModel != null) {
                if (pendingAction == ActionType.WATCHLIST) {
                    toggleWatchlist(showModel);
                    pendingAction = null;
                }
                startPlayback();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showErrorToast(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        try {
            // Styling the toast's view can fail, for example when getView returns null. The
            // exception is caught and the toast is still shown without styling.
            View view = toast.getView();
            view.setBackground(getResources().getDrawable(com.realstories.android.R.drawable.toast_error_background));
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(0xFFFFFFFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.show();
    }
}
