package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.ActionSource;

/** The answer to resuming an item: the show to open or play, or the error that stopped it. */
public class ResumePlayAction {

    private final ShowUiModel show;
    private final ActionSource source;
    private final boolean play;
    private final String origin;
    private final Throwable error;

    public ResumePlayAction(ShowUiModel show, ActionSource source, boolean play, String origin, Throwable error) {
        this.show = show;
        this.source = source;
        this.play = play;
        this.origin = origin;
        this.error = error;
    }

    public ShowUiModel getShow() {
        return show;
    }

    public ActionSource getSource() {
        return source;
    }

    /** Whether the viewer may watch it now, so it plays straight away. */
    public boolean shouldPlay() {
        return play;
    }

    /** Where it was resumed from, as analytics names it. */
    public String getOrigin() {
        return origin;
    }

    public Throwable getError() {
        return error;
    }
}
