package com.welmeren.common.interactor;

/** Tells whether the user may watch a tile. */
public class IsUserAllowedToWatchInteractor {
}
