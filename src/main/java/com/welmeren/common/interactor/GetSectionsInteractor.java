/*
 * Fetches a page of sections from the repository, maps each API section and tile into UI models,
 * fills resume-play rows for a signed-in user, and reports through a Callback. execute and cancel
 * share the one disposable, so each instance runs a single load at a time. The mapping methods are
 * static and can be used without a load.
 */
package com.welmeren.common.interactor;

import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.mappers.enums.AssetType;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;
import com.welmeren.common.data.models.api.SectionsResponse;
import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.data.repositories.ResumePlayRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/** Loads a page's sections for the TV rows, one load at a time. */
public class GetSectionsInteractor {

  private final SectionsRepository sectionsRepository;
  private final ResumePlayRepository resumePlayRepository;
  private final SharedPrefDataSource sharedPrefDataSource;
  /**
   * Holds the latest load's subscription; null until the first execute.
   */
  private Disposable disposable;

  public GetSectionsInteractor(SectionsRepository sectionsRepository, ResumePlayRepository resumePlayRepository,
      SharedPrefDataSource sharedPrefDataSource) {
    this.sectionsRepository = sectionsRepository;
    this.resumePlayRepository = resumePlayRepository;
    this.sharedPrefDataSource = sharedPrefDataSource;
  }

  /** Loads the page on the scheduler; a new load cancels the one before. */
  public void execute(String url, Scheduler scheduler, Callback callback) {
    // Disposing the previous load first keeps its results from reaching the callback after the new
    // one's, or mixed with them.
    cancel();
    // There is no observeOn, so onResponse and the callback run on the given scheduler's thread
    // unless the repository's stream switches threads, not on the main thread. An exception thrown
    // in onResponse reaches callback.onError through RxJava's lambda subscriber.
    disposable = sectionsRepository.getSections(url)
        .subscribeOn(scheduler)
        .subscribe(response -> onResponse(response, callback), callback::onError);
  }

  public void cancel() {
    if (disposable != null) {
      disposable.dispose();
    }
  }

  private void onResponse(SectionsResponse<Tile> response, Callback callback) {
    // A service message is reported before the sections, and the sections are still delivered.
    if (response.getServiceMessages() != null) {
      callback.onServiceMessage(response.getServiceMessages());
    }
    List<SectionUiModel> sections = toSectionUiModels(response.getSections());
    String userId = sharedPrefDataSource.getUserId();
    for (SectionUiModel section : sections) {
      // a resume-play row holds the signed-in user's part-watched content, as the phone's rows do
      if ("resume_play".equals(section.getId()) && userId != null && !userId.isEmpty()) {
        // blockingFirst waits on this thread for the first resume-play list, and a failure yields
        // an empty list, so a resume-play error never loses the page. Without a user id the row
        // gets no resume tiles.
        section.setResumeTiles(resumePlayRepository.fetchResumePlay(userId, new ArrayList<>())
            .onErrorReturnItem(Collections.emptyList()).blockingFirst());
      }
    }
    callback.onSuccess(sections);
  }

  /** The API's sections as the screens show them. */
  public static List<SectionUiModel> toSectionUiModels(List<Section<Tile>> apiSections) {
    // Both apiSections and each section's tile list must be non-null, since they are iterated
    // directly.
    List<SectionUiModel> sections = new ArrayList<>();
    for (Section<Tile> section : apiSections) {
      List<TileItemUiModel> tiles = new ArrayList<>();
      for (Tile tile : section.getTiles()) {
        tiles.add(toTileItem(tile, section));
      }
      // The display-type key appends "2:3" only for 2:3 images. Display type "grid" with image
      // type "2:3" looks up "grid2:3", and with any other image type, null included, just "grid".
      // A null display type becomes the text "null".
      SectionUiModel sectionUiModel = new SectionUiModel(section.getId(), section.getTitle(),
          DisplayType.getByDisplayType(section.getDisplayType() + ("2:3".equals(section.getImageType()) ? "2:3" : "")),
          tiles, section.getImage(),
          LinkType.fromValue(section.getLinkType()), section.getReferenceId(), section.getEpisodes());
      sectionUiModel.setShowMoreLink(section.getShowAll());
      sectionUiModel.setEntitlements(section.getEntitlements());
      sectionUiModel.setDescription(section.getDescription());
      sectionUiModel.setLogo(section.getLogo());
      sectionUiModel.setChannelIds(section.getExternalId(), section.getStreamUrl());
      sectionUiModel.setGoogleAds(section.getGoogleAds());
      sections.add(sectionUiModel);
    }
    return sections;
  }

  private static TileItemUiModel toTileItem(Tile tile, Section<Tile> section) {
    // A tile without a channel name takes its section's title, and a null blackout flag counts as
    // false. Aired, start and end stay null when absent and are otherwise wrapped in Joda
    // DateTime.
    TileItemUiModel item = TileItemUiModel.builder()
        .cardId(tile.getId())
        .title(tile.getTitle())
        .channelName(tile.getChannelName() == null ? section.getTitle() : tile.getChannelName())
        .seriesId(tile.getSeriesId())
        .tileType(TileType.fromValue(tile.getType()))
        .logo(tile.getLogo())
        .logoPosition(LogoPosition.fromValue(tile.getLogoPosition()))
        .isBlackout(Boolean.TRUE.equals(tile.isBlackout()))
        .image(tile.getImage())
        .assetType(AssetType.fromValue(tile.getAssetType()))
        .episode(tile.getEpisode())
        .season(tile.getSeason())
        .entitlements(tile.getEntitlements())
        .synopsis(tile.getSynopsis())
        .downloadable(tile.getDownloadable())
        .language(tile.getLanguage())
        .showInfo(tile.getShowInfo())
        .duration(tile.getDuration())
        .episodeCount(tile.getEpisodes())
        .streamId(tile.getStreamId())
        .endpoint(tile.getShowAll())
        .replayInfo(tile.getReplayInfo())
        .aired(tile.getAired() == null ? null : new DateTime(tile.getAired()))
        .start(tile.getStart() == null ? null : new DateTime(tile.getStart()))
        .end(tile.getEnd() == null ? null : new DateTime(tile.getEnd()))
        .build();
    item.setCardSectionTitle(section.getTitle());
    return item;
  }

  /**
   * For one load, onServiceMessage may come before onSuccess; onError gets the repository's
   * failures and exceptions thrown while handling the response.
   */
  public interface Callback {
    void onError(Throwable throwable);

    void onSuccess(List<SectionUiModel> sections);

    void onServiceMessage(ServiceMessages serviceMessage);
  }
}
