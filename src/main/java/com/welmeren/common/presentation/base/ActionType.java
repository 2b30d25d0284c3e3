package com.welmeren.common.presentation.base;

/** An action a details screen holds back until the user has logged in, then carries out. */
public enum ActionType {
    WATCHLIST
}
