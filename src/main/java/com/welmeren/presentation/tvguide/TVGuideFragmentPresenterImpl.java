/*
 * Fetches one day's EPG as a home model, turns each section into a Channel of Programmes, and
 * hands the list to the attached view on the main thread. loadDays first fills the view with day
 * entries starting from yesterday and shows loading. loadGuide then builds a URL for the chosen
 * day and disposes any request still running, so an earlier day's response cannot arrive after a
 * later request. Results and errors are dropped when no view is attached.
 */
package com.welmeren.presentation.tvguide;

import android.net.Uri;

import com.welmeren.common.data.models.tvguide.BasePresenter;
import com.welmeren.common.data.models.tvguide.Channel;
import com.welmeren.common.data.models.tvguide.Programme;
import com.welmeren.common.data.repositories.AuthRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TVGuideFragmentPresenterImpl extends BasePresenter<TVGuideFragmentContract.TVGuideFragmentView>
        implements TVGuideFragmentContract.TVGuideFragmentPresenter {

    private final TvGuideStringPovider stringProvider;
    private final SectionsRepository sectionsRepository;
    private final AuthRepository authRepository;
    private Disposable disposable;

    public TVGuideFragmentPresenterImpl(TvGuideStringPovider stringProvider, SectionsRepository sectionsRepository, AuthRepository authRepository) {
        this.stringProvider = stringProvider;
        this.sectionsRepository = sectionsRepository;
        this.authRepository = authRepository;
    }

    /**
     * The sdf uses the default time zone, so the offset is the one in force at the day's midnight.
     */
    private String getTimeSuffix(DateTime day) {
        // The formatter uses the device's default time zone, so the offset it prints is the one in
        // force at that day's midnight, including any daylight-saving shift.
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        // The literal "T00:00:00" and the Date both name the start of the day, so the time and the
        // offset describe the same moment.
        return "T00:00:00" + sdf.format(day.withTimeAtStartOfDay().toDate());
    }

    @Override
    public void loadGuide(DateTime dateTime, String epgUrl) {
        // Disposing the previous subscription stops a slow response for one day from replacing the
        // channels of a day requested later.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // Converting to the default zone makes the printed date agree with the offset from
        // getTimeSuffix. A DateTime in another zone could otherwise print the neighbouring
        // calendar day.
        dateTime = dateTime.withZone(DateTimeZone.getDefault());

        // In Joda, "YYYY" is the year of era, which equals the calendar year for current dates.
        // The full segment reads as the date, then "T00:00:00", then the zone offset.
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("YYYY-MM-dd");
        String date = dateTimeFormatter.print(dateTime) + getTimeSuffix(dateTime);

        // The date string becomes a new last path segment, added after whatever path epgUrl
        // already has.
        String url = Uri.parse(epgUrl).buildUpon().appendPath(date).build().toString();
        // The mapping runs on the io scheduler together with the fetch. Only the two subscriber
        // callbacks run on the main thread.
        disposable = sectionsRepository.getHome(url)
                .map(model -> extractChannels(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showChannels(response), t -> onError(t));
    }

    private List extractChannels(HomeUiModel model) throws Exception {

        return toChannels(model.getSections());
    }

    private void showChannels(List channels) throws Exception {
        if (getView() != null) {
            getView().showChannels(channels);
        }
    }

    private void onError(Throwable t) throws Exception {

        if (getView() != null) {
            getView().showError(t);
        }
    }

    /**
     * Each section becomes one Channel and each tile one Programme, in the original order, with
     * the category fixed to "All". An empty section list gives an empty channel list.
     */
    private List<Channel> toChannels(List<SectionUiModel> extractedSections) {
        List<Channel> channels = new ArrayList<>();
        for (SectionUiModel sectionUiModel : extractedSections) {
            ArrayList<Programme> programmeList = new ArrayList<>();
            for (TileItemUiModel tileItemUiModel : sectionUiModel.getTiles()) {
                programmeList.add(new Programme(tileItemUiModel));
            }

            Channel channel = new Channel(sectionUiModel.getId(),
                    programmeList, sectionUiModel.getTitle(), sectionUiModel.getLogo(),
                    "All",
                    sectionUiModel.getExternalId(),
                    sectionUiModel.getStreamUrl());
            channels.add(channel);
        }

        return channels;
    }

    @Override
    public void loadDays(int offsetNumber) {
        // Starting at -1 puts yesterday first. For offsetNumber 3 the loop runs i = -1, 0, 1, 2,
        // giving yesterday, today, tomorrow and then the day after tomorrow formatted with the
        // epg_dateformat pattern. For offsetNumber 0 only yesterday is added, and it also gets the
        // divider.
        for (int i = -1; i < offsetNumber; i++) {
            // Each iteration recomputes midnight from the current time in the default zone, so the
            // entries line up with the day boundaries that loadGuide uses.
            DateTime dateTime = DateTime.now()
                    .withTimeAtStartOfDay().plusDays(i);

            String description;
            if (i == -1) {
                description = stringProvider.getYesterday();
            } else if (i == 0) {
                description = stringProvider.getToday();
            } else if (i == 1) {
                description = stringProvider.getTomorrow();
            } else {
                description = dateTime.toString(stringProvider.getDateFormat());
            }

            if (getView() != null) {
                // The divider flag is true only for the final entry, where i == offsetNumber - 1.
                getView().addDay(dateTime, description, i == offsetNumber - 1);
            }
        }

        if (getView() != null) {
            // Loading is shown after all the days are added. The guide itself is fetched only when
            // the view later calls loadGuide.
            getView().showLoading();
        }

    }

    @Override
    public AuthRepository getAuthRepository() {
        // Returns the same repository instance that was passed to the constructor.
        return this.authRepository;
    }
}
