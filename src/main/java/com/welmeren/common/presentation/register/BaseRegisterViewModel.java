/*
 * Signs up an account with the form's password and e-mail, and stores the returned session. It
 * then fetches subscriptions before posting success to the auth status. Work runs on the io
 * scheduler and results arrive on the main thread. On failure, it clears the loading flag and
 * posts the server's message with the failure status.
 */
package com.welmeren.common.presentation.register;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welmeren.common.data.AuthStatusSS;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.login.BaseLoginViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates an account with the sign-up form's e-mail and password and logs it in; the status says
 * success, or the server's reason.
 */
public abstract class BaseRegisterViewModel extends BaseViewModel {

    private final MutableLiveData<AuthStatusSS> authStatus = new MutableLiveData<>();
    private final MutableLiveData<String> authResult = new MutableLiveData<>();

    public MutableLiveData<AuthStatusSS> getAuthStatus() {
        return authStatus;
    }

    public LiveData<String> getAuthResult() {
        return authResult;
    }

    public void register(String password, String email, String mobile, Boolean newsLetter) {
        // keepSession runs in doOnNext, before the subscriber, so the session is stored before
        // fetchSubscriptions starts. Success is posted only when fetchSubscriptions invokes its
        // callback.
        addDisposable(getAuthRepository().register("", password, "", email, newsLetter)
                .doOnNext(details -> getAuthRepository().keepSession(details.getLoginResponse().getAccessToken(), details.getUser()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> fetchSubscriptions(() -> authStatus.postValue(new AuthStatusSS(AuthStatusSS.SUCCESS))),
                        error -> {
                            // Loading is cleared here first, so the screen stops waiting before it
                            // reads the failure status.
                            getLoadingLiveData().postValue(false);
                            authStatus.postValue(new AuthStatusSS(AuthStatusSS.FAILURE, BaseLoginViewModel.serverMessage(error)));
                        }));
    }

    /** The same, where the login type also gives a country. */
    public void register(String password, String mobile, String email, String countryCode, Boolean newsLetter) {
        register(password, email, mobile, newsLetter);
    }
}
