package com.welmeren.common.data.models.tvguide;

/** A presenter that drives one view. */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);
}
