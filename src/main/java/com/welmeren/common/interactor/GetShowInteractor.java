package com.welmeren.common.interactor;

/** Loads a show for the screen that opens it. */
public class GetShowInteractor {

  /** Stops a load in progress; this interactor starts none of its own yet. */
  public void cancel() {
  }
}
