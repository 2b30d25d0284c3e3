/*
 * Connects LiveNowFragment's view fields to views in its layout and clears them again. The
 * constructor looks up each id in source as the expected type, and the field name goes into the
 * error if a view is missing or has another type. unbind nulls every field and works only once.
 */
package com.welmeren.presentation.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class LiveNowFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LiveNowFragment target;

  public LiveNowFragment_ViewBinding(LiveNowFragment target, View source) {
    this.target = target;

    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.channel_image, "field 'backgroundImage'", ImageView.class);
    target.smallLogo = Utils.findRequiredViewAsType(source, R.id.live_channel_small_logo, "field 'smallLogo'", ImageView.class);
    target.liveChannelDescription = Utils.findRequiredViewAsType(source, R.id.live_channel_description, "field 'liveChannelDescription'", AppCompatTextView.class);
    target.liveChannelSmallName = Utils.findRequiredViewAsType(source, R.id.live_channel_small_name, "field 'liveChannelSmallName'", AppCompatTextView.class);
    target.liveChannelStartEnd = Utils.findRequiredViewAsType(source, R.id.live_channel_start_end_time, "field 'liveChannelStartEnd'", AppCompatTextView.class);
    target.liveChannelProgress = Utils.findRequiredViewAsType(source, R.id.live_channel_progress, "field 'liveChannelProgress'", ProgressBar.class);
    target.liveChannelContentBlock = Utils.findRequiredViewAsType(source, R.id.content_block_banner, "field 'liveChannelContentBlock'", AppCompatTextView.class);
    target.moreLabel = Utils.findRequiredViewAsType(source, R.id.more_label, "field 'moreLabel'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LiveNowFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImage = null;
    target.smallLogo = null;
    target.liveChannelDescription = null;
    target.liveChannelSmallName = null;
    target.liveChannelStartEnd = null;
    target.liveChannelProgress = null;
    target.liveChannelContentBlock = null;
    target.moreLabel = null;
  }
}
