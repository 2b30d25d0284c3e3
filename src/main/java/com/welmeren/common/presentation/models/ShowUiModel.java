package com.welmeren.common.presentation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmeren.common.data.mappers.enums.AssetType;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.models.AnalyticsV2;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/** A show as its details screen and the player show it. */
public class ShowUiModel implements Parcelable {

  private final String id;
  private final String title;
  private final String description;
  private final TileType type;
  private final String image;
  private final Long duration;
  private final Integer seasonNumber;
  private final Integer episodeNumber;
  private final String episodeTitle;
  private final List<String> entitlements;
  /** How it streams (for example "hls"); null when the API does not say. */
  public String streamType;
  /** What the TV player plays after it, in order. */
  public ArrayList<TileItemUiModel> playNextItems = new ArrayList<>();
  /** Whether it is on the account's watchlist (the constructor's favourite). */
  public boolean inWatchlist;
  // What the details screens show about it for this account; a parcel does not carry these.
  /** Where its viewer left it, in seconds. */
  public long resumePosition;
  /** Whether the account may watch it. */
  public boolean entitled;
  /** Whether it is blacked out here: no login or subscription would unlock it. */
  public boolean blocked;
  /** A link that plays it in another app, or null. */
  public String externalLink;
  /** Its genre, as analytics names it. */
  public String category;
  /** The series or programme it belongs to, or null. */
  public String parentId;
  public boolean downloadable;
  public List<SectionUiModel> relatedSections = new ArrayList<>();

  public ShowUiModel(String id, String title, String description, TileType type, String image, Long duration, Integer seasonNumber,
                     Integer episodeNumber, String episodeTitle, boolean favourite, List<String> entitlements) {
    this.id = id;
    this.title = title;
    this.description = description;
    this.type = type;
    this.image = image;
    this.duration = duration;
    this.seasonNumber = seasonNumber;
    this.episodeNumber = episodeNumber;
    this.episodeTitle = episodeTitle;
    this.inWatchlist = favourite;
    this.entitlements = entitlements;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public TileType getType() {
    return type;
  }

  public String getImage() {
    return image;
  }

  /** In seconds, or null when unknown. */
  public Long getDuration() {
    return duration;
  }

  public Integer getSeasonNumber() {
    return seasonNumber;
  }

  public Integer getEpisodeNumber() {
    return episodeNumber;
  }

  public String getEpisodeTitle() {
    return episodeTitle;
  }

  public String getCategory() {
    return category;
  }

  public String getParentId() {
    return parentId;
  }

  public boolean isDownloadable() {
    return downloadable;
  }

  public List<SectionUiModel> getRelatedSections() {
    return relatedSections;
  }

  /** The entitlements that unlock it; none when it is free. */
  public List<String> getEntitlements() {
    return entitlements;
  }

  /** Builds a show from what a caller knows, such as a live channel and its programme on air. */
  public static final class Builder {
    private String id;
    private String title;
    private String description;
    private TileType type;
    private String image;
    private Long duration;
    private Integer seasonNumber;
    private Integer episodeNumber;
    private String subtitle;
    private boolean favourite;
    private List<String> entitlements;
    private String genre;

    public Builder id(String id) { this.id = id; return this; }
    public Builder title(String title) { this.title = title; return this; }
    public Builder description(String description) { this.description = description; return this; }
    public Builder tileType(TileType type) { this.type = type; return this; }
    public Builder image(String image) { this.image = image; return this; }
    public Builder landscapeImage(String image) { this.image = image; return this; }
    public Builder duration(Long duration) { this.duration = duration; return this; }
    public Builder duration(int duration) { this.duration = (long) duration; return this; }
    public Builder seasonNumber(Integer seasonNumber) { this.seasonNumber = seasonNumber; return this; }
    public Builder episodeNumber(Integer episodeNumber) { this.episodeNumber = episodeNumber; return this; }
    /** Shown as its episode title (for a channel, the programme on air). */
    public Builder subtitle(String subtitle) { this.subtitle = subtitle; return this; }
    public Builder favourite(boolean favourite) { this.favourite = favourite; return this; }
    public Builder entitlements(List<String> entitlements) { this.entitlements = entitlements; return this; }
    public Builder genre(String genre) { this.genre = genre; return this; }
    // The screens and the player read none of these; they are not kept.
    public Builder channelId(String channelId) { return this; }
    public Builder assetType(AssetType assetType) { return this; }
    public Builder synopsis(String synopsis) { return this; }
    public Builder ageRating(String ageRating) { return this; }
    public Builder year(String year) { return this; }
    public Builder logoPosition(LogoPosition logoPosition) { return this; }
    public Builder logo(String logo) { return this; }
    public Builder progress(Integer progress) { return this; }
    public Builder formattedTitle(String formattedTitle) { return this; }
    public Builder portraitImage(String portraitImage) { return this; }
    public Builder backgroundImage(String backgroundImage) { return this; }
    public Builder heroImage(String heroImage) { return this; }
    public Builder thumbnail(String thumbnail) { return this; }
    public Builder seasonCount(Integer seasonCount) { return this; }
    public Builder episodeCount(Integer episodeCount) { return this; }
    public Builder rating(String rating) { return this; }
    public Builder seasons(List<?> seasons) { return this; }
    public Builder startDate(DateTime startDate) { return this; }
    public Builder startTime(DateTime startTime) { return this; }
    public Builder endTime(DateTime endTime) { return this; }
    public Builder analytics(AnalyticsV2 analytics) { return this; }
    public Builder seriesTitle(String seriesTitle) { return this; }
    public Builder seasonTitle(String seasonTitle) { return this; }
    public Builder externalId(String externalId) { return this; }
    public Builder tags(List<String> tags) { return this; }
    public Builder channelName(String channelName) { return this; }

    public ShowUiModel build() {
      ShowUiModel show = new ShowUiModel(id, title, description, type, image, duration, seasonNumber, episodeNumber, subtitle,
          favourite, entitlements);
      show.category = genre;
      return show;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeArray(new Object[] {id, title, description, type, image, duration, seasonNumber, episodeNumber, episodeTitle,
        inWatchlist, entitlements, streamType, playNextItems, resumePosition});
  }

  @SuppressWarnings("unchecked")
  public static final Creator<ShowUiModel> CREATOR = new Creator<ShowUiModel>() {
    @Override
    public ShowUiModel createFromParcel(Parcel in) {
      Object[] v = in.readArray(ShowUiModel.class.getClassLoader());
      ShowUiModel show = new ShowUiModel((String) v[0], (String) v[1], (String) v[2], (TileType) v[3], (String) v[4],
          (Long) v[5], (Integer) v[6], (Integer) v[7], (String) v[8], (Boolean) v[9], (List<String>) v[10]);
      show.streamType = (String) v[11];
      show.playNextItems = (ArrayList<TileItemUiModel>) v[12];
      show.resumePosition = (Long) v[13];
      return show;
    }

    @Override
    public ShowUiModel[] newArray(int size) {
      return new ShowUiModel[size];
    }
  };
}
