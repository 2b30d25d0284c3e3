package com.welmeren.common.presentation.player;

/**
 * Hands a show whose stream lives outside the app to another player. The show screens are given
 * one by their injectors; the legacy show screen (`ShowActivity`, out of the build for now) is the
 * only one that launches it, so it has no members yet.
 */
public class ExternalPlayerManager {
}
