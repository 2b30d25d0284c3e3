package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.presentation.models.CompetitionUiModel;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** The competitions a page's competition section lists. */
public class CompetitionsRepository {

  private final APIDataSource apiDataSource;
  private final BehaviorSubject<List<CompetitionUiModel>> competitions =
      BehaviorSubject.createDefault(Collections.emptyList());

  public CompetitionsRepository(APIDataSource apiDataSource) {
    this.apiDataSource = apiDataSource;
  }

  /** The last list fetched, and each one fetched after it; empty at first. */
  public Observable<List<CompetitionUiModel>> getCompetitions() {
    return competitions;
  }

  public Observable<List<CompetitionUiModel>> fetchCompetitions(String url) {
    return apiDataSource.getCompetitions(url).doOnNext(competitions::onNext);
  }
}
