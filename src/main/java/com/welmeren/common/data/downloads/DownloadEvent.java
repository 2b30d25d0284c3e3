package com.welmeren.common.data.downloads;

/** What happened to a show's download, and how far it has come. */
public class DownloadEvent {

    public enum State { DOWNLOAD, DELETE, CANCEL, NOT_DOWNLOADED, ERROR, SUBSCRIPTION_REQUIRED }

    public enum Progress { NONE, ONE_QUARTER, HALF, THREE_QUARTERS, COMPLETING, COMPLETED }

    private final State state;
    private final Progress progress;

    public DownloadEvent(State state, Progress progress) {
        this.state = state;
        this.progress = progress;
    }

    /** The step of a download at this percentage (0-100). */
    public static Progress progressOf(float percent) {
        if (percent >= 100) {
            return Progress.COMPLETED;
        }
        return percent >= 95 ? Progress.COMPLETING : Progress.values()[(int) Math.max(0, percent) / 25];
    }

    public State getState() {
        return state;
    }

    public Progress getProgress() {
        return progress;
    }
}
