package com.welmeren.presentation.sections;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.ActionSource;

import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.ResumePlayAction;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel;
import com.welmeren.presentation.base.SSTVActivityComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/** The view model of the TV pages that show a page's sections as rows or a grid. */
public class SectionsViewModel extends BaseSectionsViewModel {

    /** Whether the sections loaded last are none. */
    private final MutableLiveData<ResumePlayAction> resumePlayAction = new MutableLiveData<>();
    private final PlanTracker planTracker = new PlanTracker();
    private final MutableLiveData<TileItemUiModel> playRadioEvent = new MutableLiveData<>();

    public final LiveData<Boolean> emptyStateLiveData = Transformations.map(getSectionsLiveData(), List::isEmpty);

    @Override
    public void inject(SSActivityComponent component) {
        ((SSTVActivityComponent) component).injectSectionsViewModel(this);
    }

    /** The sections loadSections loaded last. */
    public LiveData<List<SectionUiModel>> getSections() {
        return getSectionsLiveData();
    }

    public LiveData<ServiceMessages> getServiceMessages() {
        return getDistinctServiceMessages();
    }

    /** A tile that plays a list of items one after another (its play-next list). */
    public boolean isPlaylist(TileItemUiModel tile) {
        return tile != null && Utils.isNotEmpty(tile.getPlayNext());
    }

    /** Whether a locked item's details may open: there the viewer can log in to unlock it. */
    public boolean canOpenShow() {
        return getResourceProvider().getBoolean(R.bool.supports_login);
    }

    /** Loads the sections of this URL. */
    public void loadEndpoint(String url) {
        loadSections(url);
    }

    /** Whether the viewer may watch the tile: it is free, or the account holds what unlocks it. */
    public boolean hasAccess(TileItemUiModel tile) {
        return tile.isFree() || getAccountDataSource().hasAccess(tile.getEntitlements());
    }

    /** A station to play, when something other than a click asks for one. */
    public LiveData<TileItemUiModel> getPlayRadioEvent() {
        return playRadioEvent;
    }

    /** Free content: every viewer may open it, without login or access checks. */
    public boolean isFreeContent(TileItemUiModel tile) {
        return tile.isFree();
    }

    /** A login or sign-up the page asks for, in the form the login type gives. */
    public LiveData<MM_AUTH_TYPE> getAuthType() {
        return getMmAuthEvent();
    }

    public MutableLiveData<ResumePlayAction> getResumePlayAction() {
        return resumePlayAction;
    }

    /**
     * Loads the show of an item the viewer stopped part-way through; it plays at once when the
     * account may watch it.
     */
    public void resumePlay(String id, String contentType, ActionSource source, long position) {
        addDisposable(SSApplication.getAppComponent(getResourceProvider().getContext()).K()
                .getShow(TileType.fromValue(contentType), id)
                .map(response -> ShowMapper.map(response, null, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    show.resumePosition = position;
                    resumePlayAction.setValue(new ResumePlayAction(show, source,
                            getAccountDataSource().hasAccess(show.getEntitlements()), null, null));
                }, error -> resumePlayAction.setValue(new ResumePlayAction(null, source, false, null, error))));
    }

    public PlanTracker getPlanTracker() {
        return planTracker;
    }

    /** Stops what the page loads. */
    public void release() {
        cancelLoading();
        getDisposables().clear();
    }

    /** Reports to analytics the plans that unlock what the viewer opened. */
    public class PlanTracker {
        public void trackPlans(List<String> plans) {
            if (Utils.isNotEmpty(plans)) {
                trackEvent("plans", TextUtils.join(",", plans));
            }
        }
    }

    public LiveData<Boolean> getLoading() {
        return getLoadingLiveData();
    }
}
