package com.welmeren.common.presentation.models;

import java.util.Collections;
import java.util.List;

/** A page of sections, such as one day of the EPG with a section per channel. */
public class HomeUiModel {

  private List<SectionUiModel> sections = Collections.emptyList();

  public static Builder builder() {
    return new Builder();
  }

  public List<SectionUiModel> getSections() {
    return sections;
  }

  public static final class Builder {
    private final HomeUiModel model = new HomeUiModel();

    public Builder setSections(List<SectionUiModel> sections) {
      model.sections = sections;
      return this;
    }

    public HomeUiModel build() {
      return model;
    }
  }
}
