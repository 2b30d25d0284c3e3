package com.welmeren.common.data.models;

import com.welmeren.common.data.models.api.models.Setting;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.startup.PolicyLinks;

import java.util.List;

/** This client's settings, as the start-up file gives them. */
public class ClientConfigDataSource {

  private StartUpFile startUpFile = new StartUpFile();

  public void setStartUpFile(StartUpFile startUpFile) {
    this.startUpFile = startUpFile;
  }

  public String getCopyrightText() {
    return startUpFile.getCopyrightText() == null ? "" : startUpFile.getCopyrightText();
  }

  /** The policy links, or null when the start-up file gives none. */
  public PolicyLinks getPolicies() {
    return startUpFile.getPolicies();
  }

  public List<Setting> getMenuSettings() {
    return startUpFile.getMenuSettings();
  }
}
