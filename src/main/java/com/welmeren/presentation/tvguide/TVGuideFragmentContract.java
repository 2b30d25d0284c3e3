/*
 * Pairs the TV guide's view and presenter interfaces. The presenter fills the view with day
 * entries through addDay and calls showLoading. Then, for a chosen day and EPG URL, it answers
 * with either showChannels or showError.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.data.models.tvguide.Channel;
import com.welmeren.common.data.models.tvguide.MvpPresenter;
import com.welmeren.common.data.models.tvguide.MvpView;
import com.welmeren.common.data.repositories.AuthRepository;

import java.util.List;

import org.joda.time.DateTime;

public class TVGuideFragmentContract {


    public interface TVGuideFragmentView extends MvpView {

        void showLoading();

        void showError(Throwable throwable);

        void showChannels(List<Channel> channels);

        /**
         * In TVGuideFragmentPresenterImpl, divider is true only for the last day passed.
         */
        void addDay(DateTime dateTime, String description, boolean divider);
    }

    public interface TVGuideFragmentPresenter extends MvpPresenter<TVGuideFragmentView> {

        void loadDays(int days);

        void loadGuide(DateTime dateTime, String epgUrl);

        AuthRepository getAuthRepository();
    }

}
