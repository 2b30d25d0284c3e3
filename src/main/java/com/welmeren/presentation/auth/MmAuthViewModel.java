/*
 * Runs the device-code sign-in. It requests a code, publishes it to the screen, and polls the code
 * check until the status leaves pending; on a complete status it stores the refresh token and
 * fetches subscriptions before completing the login. Results reach the activity through LiveData
 * posted from the io thread, and failures go through the error LiveData. The single subscription
 * is held in a CompositeDisposable, so cancelPolling and onCleared stop it.
 */
package com.welmeren.presentation.auth;

import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeCheck;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.base.BaseViewModel;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MmAuthViewModel extends BaseViewModel {

    /**
     * clear, unlike dispose, leaves the container usable, so startDeviceFlow can add a new chain
     * after cancelPolling.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Written by doOnNext on each poll and read by isPollingDone to decide whether to repeat.
     */
    private DeviceFlowResponse lastPollResponse;

    MutableLiveData<DeviceFlowModel> deviceFlowLiveData = new MutableLiveData<>();

    MutableLiveData<MmUser> userLiveData = new MutableLiveData<>();

    @Override
    public void inject(SSActivityComponent component) {
        ((MmAuthLoginComponent) component).inject(this);
    }

    void startDeviceFlow() {
        // postValue is used here and further down because the chain runs on the io scheduler.
        getLoadingLiveData().postValue(true);
        disposables.add(getAuthRepository().getDeviceFlowCode()
                .doOnNext(this::publishDeviceFlowModel)
                .flatMap(this::pollDeviceFlow)
                .map(new Function<DeviceFlowResponse, DeviceFlowResponse>() {
                    @Override
                    public DeviceFlowResponse apply(DeviceFlowResponse deviceFlowResponse) throws Exception {
                        return handleComplete(deviceFlowResponse);
                    }

                    public DeviceFlowResponse handleComplete(DeviceFlowResponse ddResponse)
                            throws Exception {
                        // The status is matched against both spellings, ignoring case; any other
                        // status passes on unchanged and the subscriber ignores it.
                        if (ddResponse.status.equalsIgnoreCase("complete")
                                || ddResponse.status.equalsIgnoreCase("completed")) {
                            getSharedPrefDataSource().setRefreshToken(ddResponse.token.refreshToken);
                            // completeLogin runs only after the subscriptions have been fetched
                            // with the new access token.
                            fetchApiSubscriptions(ddResponse.token.accessToken, new OnApiSubscriptionsFetchedListener() {
                                @Override
                                public void onFetched() {
                                    completeLogin();
                                }

                            });
                        }
                        return ddResponse;
                    }

                })
                .subscribeOn(Schedulers.io())
                .subscribe(MmAuthViewModel::ignoreResponse, this::onPollFailed));
    }

    private static void ignoreResponse(DeviceFlowResponse response) throws Exception {
    }

    private void publishDeviceFlowModel(DeviceFlowModel deviceFlowModel) throws Exception {
        deviceFlowLiveData.postValue(deviceFlowModel);
    }

    // Polls the code check after the model's interval until the status is no longer pending
    private ObservableSource<DeviceFlowResponse> pollDeviceFlow(DeviceFlowModel deviceFlowModel) throws Exception {
        // repeatUntil subscribes again to the delayed check, so each poll waits the full interval.
        // With an interval of 5, checks start at about 5, 10 and 15 seconds until a status other
        // than pending arrives.
        return getAuthRepository().checkDeviceFlowCode(deviceFlowModel, new DeviceFlowCodeCheck(deviceFlowModel.getDeviceCode()))
                .doOnNext(this::storeLastPollResponse)
                .delaySubscription(deviceFlowModel.getInterval(), TimeUnit.SECONDS)
                .repeatUntil(this::isPollingDone);
    }

    private void storeLastPollResponse(DeviceFlowResponse lastResponse) throws Exception {
        lastPollResponse = lastResponse;
    }

    private boolean isPollingDone() throws Exception {
        // The match ignores case, so any status other than pending ends the repeat.
        return !lastPollResponse.status.equalsIgnoreCase("pending");
    }

    private void onPollFailed(Throwable err) throws Exception {
        err.printStackTrace();
        // A failure anywhere in the chain, whether in the code request, a poll or handleComplete,
        // ends the chain and reaches the activity's error observer.
        getErrorLiveData().postValue(err);
    }

    void cancelPolling() {
        disposables.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
