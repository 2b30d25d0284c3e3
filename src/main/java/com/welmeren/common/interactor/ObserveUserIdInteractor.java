package com.welmeren.common.interactor;

/** Follows which user is signed in. */
public class ObserveUserIdInteractor {
}
