package com.welmeren.common.data.models;

import com.welmeren.common.data.models.api.models.StartUpFile;

/** This client's settings, as the start-up file gives them. */
public class ClientConfigDataSource {

  private StartUpFile startUpFile = new StartUpFile();

  public void setStartUpFile(StartUpFile startUpFile) {
    this.startUpFile = startUpFile;
  }

  public String getCopyrightText() {
    return startUpFile.getCopyrightText() == null ? "" : startUpFile.getCopyrightText();
  }
}
