package com.welmeren.common.presentation.show;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.data.models.base.SingleLiveData;
import com.welmeren.common.interactor.GetSectionsInteractor;
import com.welmeren.common.interactor.GetShowInteractor;
import com.welmeren.common.presentation.base.BaseContentViewModel;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A show details screen's view model: the show with what the account may do with it (play, log in,
 * subscribe, the watchlist), its related sections, and the login or subscription step it needs.
 */
public abstract class BaseShowViewModel extends BaseContentViewModel {

    /** The step a viewer who may not watch is sent to. */
    public enum SubscribeAction { SUBSCRIBE, SIGN_UP, PORTLAND_REGISTER }

    public FeatureFlagDataSource featureConfig;
    public FeatureFlagDataSource appConfig;
    public GetShowInteractor getShowInteractor;

    /** The tile the screen opened with, and the payload it came in. */
    public TileItemUiModel tileItem;
    public ShowPayload showPayload;

    /** The actions the screen offers, by name (PLAY_ACTION, LOGIN_ACTION, ...). */
    public final MutableLiveData<List<String>> actions = new MutableLiveData<>();
    /** Whether someone is signed in, after each refresh of the actions. */
    public final MutableLiveData<Boolean> authState = new MutableLiveData<>();

    private final MutableLiveData<ShowUiModel> show = new MutableLiveData<>();
    private final MutableLiveData<List<SectionUiModel>> sections = new MutableLiveData<>();
    private final SingleLiveData<SubscribeAction> subscribeAction = new SingleLiveData<>();

    /** The show with its state for this account, and again after each refresh (a watchlist change). */
    public Observable<ShowUiModel> loadShow(String id, String apiId, TileType type) {
        return reloads().switchMap(reload -> getShowRepository().getShow(type, id)).map(response -> {
            ShowUiModel model = ShowMapper.map(response, "", getWatchlistDataSource().contains(id));
            model.relatedSections = GetSectionsInteractor.toSectionUiModels(response.getRelated());
            model.entitled = isPlayable(model);
            for (ResumePlayUiModel resume : getResumePlayRepository().getResumePlayModels().blockingFirst()) {
                if (String.valueOf(resume.getId()).equals(id)) {
                    model.resumePosition = resume.getPlayPosition();
                }
            }
            return model;
        });
    }

    /** Loads the show into getShow() and its related sections into getSections(); a failure goes to getError(). */
    public void loadShow(String id, String seriesId, TileType type, String externalId) {
        getLoading().setValue(true);
        addDisposable(loadShow(id, id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLoading().setValue(false);
                    sections.setValue(model.relatedSections);
                    show.setValue(model);
                }, error -> {
                    getLoading().setValue(false);
                    getErrorLiveData().setValue(error);
                }));
    }

    /** A channel has no show to fetch: its actions follow from the tile alone. */
    public void loadLiveChannel(String externalId) {
        sections.setValue(new ArrayList<>());
    }

    /** Counts the show as viewed. */
    public void onShowLoaded(ShowUiModel show) {
        trackScreen(show.getTitle());
    }

    /** Works out the actions from the show (or the tile, until it loads) and who is signed in. */
    public void refreshActions() {
        List<String> entitlements = show.getValue() != null ? show.getValue().getEntitlements() : tileItem.getEntitlements();
        List<String> names = new ArrayList<>();
        if (getEntitlementChecker().isEntitled(entitlements)) {
            names.add("PLAY_ACTION");
        } else if (needsLogin()) {
            names.add("LOGIN_ACTION");
        } else {
            names.add("NOT_ALLOWED_TO_WATCH_ACTION");
            names.add("SUBSCRIBE_ACTION");
        }
        if (featureConfig.isWatchlistEnabled() && show.getValue() != null) {
            names.add("ADD_TO_WATCHLIST_ACTION");
        }
        authState.setValue(!isUserSignedOut());
        actions.setValue(names);
    }

    public boolean canPlay(ShowUiModel show) {
        return isPlayable(show);
    }

    /** Whether the account may watch it: it is free, or the account holds one of its entitlements. */
    public boolean isPlayable(ShowUiModel show) {
        return getEntitlementChecker().isEntitled(show.getEntitlements());
    }

    /** Whether a watchlist change must wait for a login. */
    public boolean shouldPromptLogin() {
        return needsLogin();
    }

    public boolean needsLogin() {
        return isLoginRequired();
    }

    /** A signed-out viewer is sent to log in; a signed-in one who may not watch, to subscribe. */
    @Override
    public void requestLogin(Activity activity, OnApiSubscriptionsFetchedListener listener, boolean forContent, boolean remind) {
        if (needsLogin()) {
            super.requestLogin(activity, listener, forContent, remind);
        } else {
            subscribeAction.setValue(SubscribeAction.SUBSCRIBE);
        }
    }

    public Observable<List<String>> addToWatchlist(ShowUiModel show) {
        return getWatchlistDataSource().add(show.getId()).doOnNext(list -> refresh());
    }

    public Observable<List<String>> removeFromWatchlist(String id) {
        return getWatchlistDataSource().remove(id).doOnNext(list -> refresh());
    }

    public MutableLiveData<ShowUiModel> getShow() {
        return show;
    }

    public MutableLiveData<List<SectionUiModel>> getSections() {
        return sections;
    }

    public MutableLiveData<Throwable> getError() {
        return getErrorLiveData();
    }

    public MutableLiveData<Boolean> getLoading() {
        return getLoadingLiveData();
    }

    public SingleLiveData<SubscribeAction> getSubscribeAction() {
        return subscribeAction;
    }
}
