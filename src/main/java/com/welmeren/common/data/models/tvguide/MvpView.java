package com.welmeren.common.data.models.tvguide;

/** A view that a presenter drives. */
public interface MvpView {
}
