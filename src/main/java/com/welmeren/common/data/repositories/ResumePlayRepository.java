package com.welmeren.common.data.repositories;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.presentation.models.ResumePlayUiModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** The user's part-watched content, to resume where they stopped. */
public class ResumePlayRepository {

  private final APIDataSource apiDataSource;
  private final SharedPrefDataSource sharedPrefDataSource;
  private final BehaviorSubject<List<ResumePlayUiModel>> resumePlayModels =
      BehaviorSubject.createDefault(Collections.emptyList());

  public ResumePlayRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource) {
    this.apiDataSource = apiDataSource;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** The last list fetched, and each one fetched after it; empty at first. */
  public Observable<List<ResumePlayUiModel>> getResumePlayModels() {
    return resumePlayModels;
  }

  /** Fetches the signed-in user's list, leaving out the ids given. */
  public Observable<List<ResumePlayUiModel>> fetchResumePlay(String userId, ArrayList<String> excludedIds) {
    return apiDataSource.getResumePlay(userId, "Bearer " + sharedPrefDataSource.getAuthToken()).map(list -> {
      List<ResumePlayUiModel> kept = new ArrayList<>();
      for (ResumePlayUiModel model : list) {
        if (!excludedIds.contains(String.valueOf(model.getId()))) {
          kept.add(model);
        }
      }
      resumePlayModels.onNext(kept);
      return kept;
    });
  }
}
