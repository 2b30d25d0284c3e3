package com.welmeren.common.data.models;

/** What the viewer did that asked for content: here, play it. */
public enum ActionSource {
    PLAY
}
