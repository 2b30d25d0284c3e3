/*
 * Shows one live event and keeps it current. The payload from the intent supplies the id and an
 * early title. The view model's selected event then rebinds every view each time it changes. The
 * state line shows either the event's status or a countdown to it. A load error replaces that line
 * with a not-available text. The play button shows only while the event is live and starts the
 * player with a tile built from the event.
 */
package com.welmeren.presentation.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.main.DaggerMainActivityComponent;
import com.welmeren.presentation.player.ExoPlayerActivity;


/** A live event's page: its image, title, subtitle and state, or the countdown to it; play while it is live. */
public class LiveEventActivity extends AppCompatActivity {

    /**
     * createIntent stores the payload under this key, and onCreate reads it back with
     * getSerializableExtra.
     */
    private static final String EXTRA_PAYLOAD = "LIVE_EVENT_PAYLOAD";

    public static Intent createIntent(Context context, LiveEventPayload payload) {
        return new Intent(context, LiveEventActivity.class).putExtra(EXTRA_PAYLOAD, payload);
    }

    public static void start(Context context, LiveEventPayload payload) {
        context.startActivity(createIntent(context, payload));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_event);
        // This expects an intent built by createIntent or start. Setting the title from the
        // payload gives the page a title before the first load returns.
        LiveEventPayload payload = (LiveEventPayload) getIntent().getSerializableExtra(EXTRA_PAYLOAD);
        ((TextView) findViewById(R.id.live_event_title)).setText(payload.getTitle());
        // the event, its countdown ticking each second, fetched again every 30 s and when it starts
        LiveEventsViewModel viewModel = SSViewModelUtils.getViewModel(LiveEventsViewModel.class,
                DaggerMainActivityComponent.builder().appComponent(SSApplication.getAppComponent(this)).build(), this);
        viewModel.getSelectedEvent().observe(this, this::bind);
        viewModel.getErrorLiveData().observe(this, throwable -> ((TextView) findViewById(R.id.live_event_state)).setText(R.string.content_not_available));
        // The results of this load reach the page only through the two observers registered above.
        viewModel.loadEvent(payload.getId(), false, false);
    }

    private void bind(LiveEventItemUiModel event) {
        ((TextView) findViewById(R.id.live_event_title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.live_event_subtitle)).setText(event.getSubtitle());
        // A null status gives an empty state text. The countdown is used only while days is set
        // and the event has not started. For example, days 2, hours 3, minutes 4 and seconds 5 on
        // an unstarted event fill the countdown string with 2, 3, 4 and 5.
        String state = event.getStatus() == null ? "" : event.getStatus().getState();
        ((TextView) findViewById(R.id.live_event_state)).setText(event.getDays() == null || event.isStarted() ? state
                : getString(R.string.live_event_countdown, event.getDays(), event.getHours(), event.getMinutes(), event.getSeconds()));
        ImageView image = findViewById(R.id.live_event_image);
        // The image is loaded again on every bind, so it follows the latest event's image.
        Glide.with(image).load(event.getImage()).into(image);
        View play = findViewById(R.id.live_event_play);
        // GONE removes the button from the layout entirely whenever the event is not live.
        play.setVisibility(event.isLive() ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind and captures that event, so a click plays the last
        // bound event. The tile carries only the id, the title and the LIVE_EVENT type, and
        // "live_event" is passed as the origin.
        play.setOnClickListener(v -> ExoPlayerActivity.start(this, PlaybackItem.from(TileItemUiModel.builder()
                .cardId(event.getId()).title(event.getTitle()).tileType(TileType.LIVE_EVENT).build()), "live_event"));
    }
}
