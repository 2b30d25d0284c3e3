package com.welmeren.common.data.models.tvguide;

/** Holds the view a presenter drives. */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
