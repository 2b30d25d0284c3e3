package com.welmeren.common.data.repositories;

import com.google.gson.Gson;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.api.models.ClientSettings;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.presentation.models.NewSubscriptionUiModel;
import com.welmeren.common.presentation.models.NewSubscriptionsUiModel;
import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Loads the start-up file for this app version and hands its features and settings on. */
public class StartUpRepository {

  private final APIDataSource apiDataSource;
  private final ResourceProvider resourceProvider;
  private final FeatureFlagDataSource featureFlagDataSource;
  private final ClientConfigDataSource clientConfigDataSource;
  private final AccountDataSource accountDataSource;
  /** Null until the first load. */
  private StartUpFile startUpFile;

  public StartUpRepository(APIDataSource apiDataSource, ResourceProvider resourceProvider,
      FeatureFlagDataSource featureFlagDataSource, ClientConfigDataSource clientConfigDataSource,
      AccountDataSource accountDataSource) {
    this.apiDataSource = apiDataSource;
    this.resourceProvider = resourceProvider;
    this.featureFlagDataSource = featureFlagDataSource;
    this.clientConfigDataSource = clientConfigDataSource;
    this.accountDataSource = accountDataSource;
  }

  public Observable<StartUpFile> loadStartUpFile() {
    return apiDataSource.getStartUpFile(resourceProvider.getAppVersion()).doOnNext(file -> {
      startUpFile = file;
      featureFlagDataSource.setFeatures(file.getFeatures());
      clientConfigDataSource.setStartUpFile(file);
      accountDataSource.setStartUpFile(file);
      accountDataSource.setSubscriptionPlans(plansByPeriod(file));
    });
  }

  /** The file's plans as the plan screens offer them: grouped by period ("monthly", "yearly"), in file order. */
  private NewSubscriptionsUiModel plansByPeriod(StartUpFile file) {
    Map<String, List<NewSubscriptionUiModel>> groups = new LinkedHashMap<>();
    for (NewSubscriptionUiModel plan : NewSubscriptionUiModel.buildList(file.getIaps(), resourceProvider)) {
      plan.setActionText(resourceProvider.getString(R.string.subscribe), resourceProvider.getString(R.string.start_free_trial));
      groups.computeIfAbsent(plan.getPlan().getPeriod(), period -> new ArrayList<>()).add(plan);
    }
    return new NewSubscriptionsUiModel(groups, resourceProvider);
  }

  /** This client's settings in the start-up file, loading it first if it has not been. */
  public Observable<ClientSettings> getSettings() {
    return startUpFile != null ? Observable.just(startUpFile.getClientSettings())
        : loadStartUpFile().map(StartUpFile::getClientSettings);
  }

  /** The last start-up file loaded; an empty one before the first load. */
  public StartUpFile getStartUpFile() {
    return startUpFile == null ? new StartUpFile() : startUpFile;
  }

  /** The last start-up file loaded, as the API gave it; null before the first load. */
  public String getStartUpValue() {
    return startUpFile == null ? null : new Gson().toJson(startUpFile);
  }
}
