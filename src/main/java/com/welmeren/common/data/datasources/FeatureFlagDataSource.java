package com.welmeren.common.data.datasources;

import java.util.Collections;
import java.util.Map;

/**
 * The features this build of the app turns on, as the start-up file names them; the screens ask it
 * before they offer one. A feature the file does not name is off.
 */
public class FeatureFlagDataSource {

  private Map<String, Boolean> features = Collections.emptyMap();

  public void setFeatures(Map<String, Boolean> features) {
    this.features = features == null ? Collections.emptyMap() : features;
  }

  private boolean isOn(String feature) {
    return Boolean.TRUE.equals(features.get(feature));
  }

  public boolean isAccessControlEnabled() {
    return isOn("access_control");
  }

  public boolean isDownloadsEnabled() {
    return isOn("downloads");
  }

  public boolean isErrorDetailEnabled() {
    return isOn("error_detail");
  }

  public boolean isPremiumEnabled() {
    return isOn("premium");
  }

  /** Whether a guide programme on air opens its tile's details rather than playing its channel. */
  public boolean isTileEnabled() {
    return isOn("tile");
  }

  /** Whether a live channel opens its details first rather than playing at once. */
  public boolean alwaysShowDetails() {
    return isOn("always_show_details");
  }

  /** Whether the TV app lets a signed-in viewer without access open an item's details. */
  public boolean isTvEnabled() {
    return isOn("tv");
  }

  /** Whether the app runs in its default mode, where locked items say so instead of opening. */
  public boolean isDefaultMode() {
    return isOn("default_mode");
  }

  public boolean isGuestAccessEnabled() {
    return isOn("guest_access");
  }

  public boolean isRetryEnabled() {
    return isOn("retry");
  }

  public boolean isWatchlistSyncEnabled() {
    return isOn("watchlist_sync");
  }

  public boolean isEpisodeCountEnabled() {
    return isOn("episode_count");
  }

  public boolean isFreeLabelHidden() {
    return isOn("hide_free_label");
  }

  public boolean isLiveLabelHidden() {
    return isOn("hide_live_label");
  }

  public boolean isSeasonEpisodeLabelEnabled() {
    return isOn("season_episode_label");
  }

  public boolean isLiveEventsEnabled() {
    return isOn("live_events");
  }

  public boolean isCarouselScrimEnabled() {
    return isOn("carousel_scrim");
  }

  public boolean isEpisodeCountBadgeEnabled() {
    return isOn("episode_count_badge");
  }

  public boolean isWebviewPlansEnabled() {
    return isOn("webview_plans");
  }

  public boolean isUpsellEnabled() {
    return isOn("upsell");
  }

  public boolean isPurchaseErrorFatal() {
    return isOn("purchase_error_fatal");
  }

  public boolean isLoginFirstEnabled() {
    return isOn("login_first");
  }

  public boolean isFreeContentEnabled() {
    return isOn("free_content");
  }

  public boolean isWatchlistEnabled() {
    return isOn("watchlist");
  }

  public boolean isRentalsEnabled() {
    return isOn("rentals");
  }

  public boolean isMyVideosEnabled() {
    return isOn("my_videos");
  }

  public boolean isNewEpgEnabled() {
    return isOn("new_epg");
  }

  public boolean isChromecastEnabled() {
    return isOn("chromecast");
  }

  public boolean isChildLockEnabled() {
    return isOn("child_lock");
  }

  public boolean isNewSeriesScreenEnabled() {
    return isOn("new_series_screen");
  }

  public boolean isSubscriptionChildLockEnabled() {
    return isOn("subscription_child_lock");
  }

  public boolean isLoginEnabled() {
    return isOn("login");
  }

  public boolean isExternalPlayerEnabled() {
    return isOn("external_player");
  }

  /** Whether a signed-in account's subscriptions are checked again before a watchlist change. */
  public boolean requiresSubscriptionCheck() {
    return isOn("subscription_check");
  }
}
