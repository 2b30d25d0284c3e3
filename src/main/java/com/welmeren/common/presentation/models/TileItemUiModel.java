package com.welmeren.common.presentation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.offline.Download;
import com.welmeren.common.data.mappers.enums.AssetType;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.utils.Utils;

import org.joda.time.DateTime;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** A tile of a section as the screens use it: what its card shows and what opening it plays. */
public class TileItemUiModel implements Parcelable {
  private String cardId;
  private String title;
  private String channelName;
  private String seriesId;
  private TileType tileType;
  private String logo;
  private LogoPosition logoPosition;
  private String mzTitle;
  private boolean isBlackout;
  private String image;
  private AssetType assetType;
  private String episode;
  private Integer episodeId;
  private Integer season;
  private List<String> entitlements;
  private String language;
  private String synopsis;
  private String ageGuidance;
  private String contentRating;
  private Boolean downloadable;
  private DateTime start;
  private DateTime end;
  private DateTime aired;
  private Boolean showInfo;
  private Long duration;
  private String episodeCount;
  private String subtitle;
  /** For a "show all" tile: the endpoint of all the section's items. */
  private String endpoint;
  private String externalId;
  /** The stream it plays, or null when it has none. */
  private String streamId;
  /** Set when it can be watched again after it aired, else null. */
  private String replayInfo;
  /** Shows the tile as live (the live label and progress) whatever its type. */
  public boolean isLiveEvent;
  /** Shows "S1 E2" in place of the title. */
  public boolean replaceTitleWithEpisode;
  /** Its download on this device, or null. */
  public transient Download download;
  /** How it streams (for example "hls"); null when the API does not say. */
  public String streamType;
  /** Whether its card shows its title and dateText. */
  public boolean showDetails;
  public String dateText;
  public boolean free;
  public boolean locked;
  /** What plays after it when it is played from its series, or null. */
  public ArrayList<TileItemUiModel> playNext;
  /** Where it was opened from, as analytics names it. */
  public String source;
  private String imageType;
  private String cardSectionTitle;
  private long playPosition;

  /** The fields a parcel carries: all but the static and transient ones, in one fixed order. */
  private static final List<Field> PARCELLED = new ArrayList<>();

  static {
    for (Field field : TileItemUiModel.class.getDeclaredFields()) {
      if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
        field.setAccessible(true);
        PARCELLED.add(field);
      }
    }
  }

  public static final Creator<TileItemUiModel> CREATOR = new Creator<TileItemUiModel>() {
    @Override
    public TileItemUiModel createFromParcel(Parcel in) {
      TileItemUiModel tile = new TileItemUiModel();
      try {
        for (Field field : PARCELLED) {
          field.set(tile, in.readValue(TileItemUiModel.class.getClassLoader()));
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      return tile;
    }

    @Override
    public TileItemUiModel[] newArray(int size) {
      return new TileItemUiModel[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    try {
      for (Field field : PARCELLED) {
        dest.writeValue(field.get(this));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getId() {
    return cardId;
  }

  /** The title shown: the tile's display title (mzTitle) where the builder gave one, else title. */
  public String getTitle() {
    return mzTitle != null ? mzTitle : title;
  }

  public String getImageUrl() {
    return image;
  }

  /** The logo shown on the card; empty when the tile has none. */
  public String getChannelLogoUrl() {
    return logo == null ? "" : logo;
  }

  public TileType getType() {
    return tileType;
  }

  public String getEpisodeNumber() {
    return episode;
  }

  public Integer getSeasonNumber() {
    return season;
  }

  /** Whether the card shows its info area: null when the tile does not say. */
  public Boolean getShowInfo() {
    return showInfo;
  }

  /** In seconds, or null when not known. */
  public Long getDuration() {
    return duration;
  }

  public String getEpisodeCount() {
    return episodeCount;
  }

  /** The languages it is in, separated by ";", e.g. "en;fr". */
  public String getLanguages() {
    return language;
  }

  /** A blacked-out programme can't be watched here. */
  public boolean isUnavailable() {
    return isBlackout;
  }

  /** Free to every signed-in user: it needs only the entitlements every user has. */
  public boolean isFree() {
    return Utils.isFree(entitlements);
  }

  /** Whether opening it plays at once, so the card shows a play icon. */
  public boolean isPlayIconVisible() {
    return tileType == TileType.VOD || tileType == TileType.REPLAY || tileType == TileType.LIVE
        || tileType == TileType.PROGRAMME;
  }

  public DateTime getStartTime() {
    return start;
  }

  public DateTime getEndTime() {
    return end;
  }

  public AssetType getAssetType() {
    return assetType;
  }

  public String getEndpoint() {
    return endpoint;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getExternalId() {
    return externalId;
  }

  public String streamId() {
    return streamId;
  }

  public String replayInfo() {
    return replayInfo;
  }

  public DateTime getAiredDate() {
    return aired;
  }

  /** The entitlements that unlock it; none when it is free. */
  public List<String> getEntitlements() {
    return entitlements;
  }

  /** The entitlements it needs, as the auth flow asks for them. */
  public List<String> getRequiredTags() {
    return entitlements;
  }

  /** Its synopsis. */
  public String getDescription() {
    return synopsis;
  }

  /** Its viewer guidance (for example "Contains strong language"), or null. */
  public String getGuidance() {
    return ageGuidance;
  }

  /** Whether it may be downloaded for offline play. */
  public boolean isDownloadable() {
    return Boolean.TRUE.equals(downloadable);
  }

  public String getEpisodeId() {
    return episodeId == null ? null : String.valueOf(episodeId);
  }

  public String getSeriesId() {
    return seriesId;
  }

  public ArrayList<TileItemUiModel> getPlayNext() {
    return playNext;
  }

  public String getCardSectionTitle() {
    return cardSectionTitle;
  }

  public void setCardSectionTitle(String cardSectionTitle) {
    this.cardSectionTitle = cardSectionTitle;
  }

  /** Where playback resumes, in seconds. */
  public long getPlayPosition() {
    return playPosition;
  }

  public void setPlayPosition(long playPosition) {
    this.playPosition = playPosition;
  }

  /** "2:3" for portrait artwork (the image's path names it so), else "16:9". */
  public String getImageType() {
    return imageType;
  }

  public void setImageType() {
    imageType = image != null && (image.contains("2x3") || image.contains("portrait")) ? "2:3" : "16:9";
  }

  /** A builder that starts from a copy of this tile. */
  public static Builder builder(TileItemUiModel tile) {
    Parcel parcel = Parcel.obtain();
    try {
      tile.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      return new Builder(CREATOR.createFromParcel(parcel));
    } finally {
      parcel.recycle();
    }
  }

  public static final class Builder {
    private final TileItemUiModel model;

    private Builder() {
      this(new TileItemUiModel());
    }

    private Builder(TileItemUiModel model) {
      this.model = model;
    }

    /** What plays after it, as in its series. */
    public Builder seriesInfo(ArrayList<TileItemUiModel> playNext) {
      model.playNext = playNext;
      return this;
    }

    public Builder cardId(String cardId) {
      model.cardId = cardId;
      return this;
    }

    public Builder title(String title) {
      model.title = title;
      return this;
    }

    public Builder channelName(String channelName) {
      model.channelName = channelName;
      return this;
    }

    public Builder seriesId(String seriesId) {
      model.seriesId = seriesId;
      return this;
    }

    public Builder tileType(TileType tileType) {
      model.tileType = tileType;
      return this;
    }

    public Builder logo(String logo) {
      model.logo = logo;
      return this;
    }

    public Builder logoPosition(LogoPosition logoPosition) {
      model.logoPosition = logoPosition;
      return this;
    }

    public Builder mzTitle(String mzTitle) {
      model.mzTitle = mzTitle;
      return this;
    }

    public Builder isBlackout(boolean isBlackout) {
      model.isBlackout = isBlackout;
      return this;
    }

    public Builder image(String image) {
      model.image = image;
      return this;
    }

    public Builder assetType(AssetType assetType) {
      model.assetType = assetType;
      return this;
    }

    public Builder episode(String episode) {
      model.episode = episode;
      return this;
    }

    public Builder episodeId(Integer episodeId) {
      model.episodeId = episodeId;
      return this;
    }

    public Builder season(Integer season) {
      model.season = season;
      return this;
    }

    public Builder entitlements(List<String> entitlements) {
      model.entitlements = entitlements;
      return this;
    }

    public Builder language(String language) {
      model.language = language;
      return this;
    }

    public Builder synopsis(String synopsis) {
      model.synopsis = synopsis;
      return this;
    }

    public Builder ageGuidance(String ageGuidance) {
      model.ageGuidance = ageGuidance;
      return this;
    }

    public Builder contentRating(String contentRating) {
      model.contentRating = contentRating;
      return this;
    }

    public Builder downloadable(Boolean downloadable) {
      model.downloadable = downloadable;
      return this;
    }

    public Builder start(DateTime start) {
      model.start = start;
      return this;
    }

    public Builder end(DateTime end) {
      model.end = end;
      return this;
    }

    public Builder aired(DateTime aired) {
      model.aired = aired;
      return this;
    }

    public Builder showInfo(Boolean showInfo) {
      model.showInfo = showInfo;
      return this;
    }

    public Builder duration(Long duration) {
      model.duration = duration;
      return this;
    }

    public Builder episodeCount(String episodeCount) {
      model.episodeCount = episodeCount;
      return this;
    }

    public Builder endpoint(String endpoint) {
      model.endpoint = endpoint;
      return this;
    }

    public Builder locked(boolean locked) {
      model.locked = locked;
      return this;
    }

    public Builder subtitle(String subtitle) {
      model.subtitle = subtitle;
      return this;
    }

    public Builder externalId(String externalId) {
      model.externalId = externalId;
      return this;
    }

    public Builder streamId(String streamId) {
      model.streamId = streamId;
      return this;
    }

    public Builder replayInfo(String replayInfo) {
      model.replayInfo = replayInfo;
      return this;
    }

    public TileItemUiModel build() {
      return model;
    }
  }
}
