package com.welmeren.common.data.models.api.models;

/** One entry of the settings menu the client config gives: its title, what it opens and how. */
public class Setting {

  private String title;
  private String uri;
  private String type;
  private String titleId;

  public Setting(String title, String uri, String type, String titleId) {
    this.title = title;
    this.uri = uri;
    this.type = type;
    this.titleId = titleId;
  }

  public String getTitle() {
    return title;
  }

  public String getUri() {
    return uri;
  }

  public String getType() {
    return type;
  }

  /** The key of the app's own translation of the title, when it has one. */
  public String getTitleId() {
    return titleId;
  }
}
