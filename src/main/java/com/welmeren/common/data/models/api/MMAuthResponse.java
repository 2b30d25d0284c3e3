package com.welmeren.common.data.models.api;

/** The account API's plain answer to a sign-up or a token request; the app reads nothing from it. */
public class MMAuthResponse {
}
