package com.welmeren.common.data.mappers;

import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

/** The API's show as the details screens and the player use it. */
public final class ShowMapper {

  private ShowMapper() {
  }

  /** The show, to be played as streamType ("" when the caller does not say). */
  public static ShowUiModel map(ShowResponse response, String streamType, boolean favourite) {
    Tile show = response.getShow();
    Integer episode = null;
    try {
      episode = show.getEpisode() == null ? null : Integer.valueOf(show.getEpisode());
    } catch (NumberFormatException e) {
      // an episode "number" such as "Special" has none
    }
    ShowUiModel model = new ShowUiModel(show.getId(), show.getTitle(), show.getSynopsis(), TileType.fromValue(show.getType()), show.getImage(),
        show.getDuration(), show.getSeason(), episode, show.getEpisodeTitle(), favourite, show.getEntitlements());
    model.streamType = streamType == null || streamType.isEmpty() ? null : streamType;
    model.category = show.getGenre();
    model.parentId = show.getSeriesId();
    model.downloadable = Boolean.TRUE.equals(show.getDownloadable());
    model.blocked = Boolean.TRUE.equals(show.isBlackout());
    return model;
  }

  /** A tile as a show, such as a channel that plays as it stands. */
  public static ShowUiModel toShowUiModel(TileItemUiModel tile) {
    ShowUiModel model = new ShowUiModel(tile.getId(), tile.getTitle(), tile.getDescription(), tile.getType(), tile.getImageUrl(),
        tile.getDuration(), tile.getSeasonNumber(), null, null, false, tile.getEntitlements());
    model.streamType = tile.streamType;
    return model;
  }
}
