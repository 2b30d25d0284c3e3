package com.welmeren.presentation.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.realstories.android.R;
import com.welmeren.clientspecific.streamroot.BaseStreamrootWrapper;
import com.welmeren.clientspecific.streamroot.ExoPlayerBandwidthMeterWrapper;
import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.newexoplayer.SsMediaSourceFactory;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The TV player: plays the show it is given through the app's media source factory (its stream from
 * the API), from the position given, then the items to play next one after another. Its controls
 * leave out seeking for live. While an ad plays it is locked.
 */
public class ExoPlayerFragment extends Fragment {

    private static final String ARG_SHOW = "show";
    private static final String ARG_PLAY_NEXT = "play_next";
    private static final String ARG_POSITION = "position";
    private static final String ARG_SECTION_TITLE = "section_title";

    StreamRepository streamRepository;
    APIDataSource apiDataSource;
    AnalyticsManager analyticsManager;

    private ExoPlayer player;
    private SsPlayerControlsTv controls;
    private SsMediaSourceFactory mediaSourceFactory;
    private ArrayList<TileItemUiModel> playNextItems;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static ExoPlayerFragment newInstance(ShowUiModel show, ArrayList<TileItemUiModel> playNextItems,
                                                long resumePlaybackTimestamp, String sectionTitle) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SHOW, show);
        args.putParcelableArrayList(ARG_PLAY_NEXT, playNextItems);
        args.putLong(ARG_POSITION, resumePlaybackTimestamp);
        args.putString(ARG_SECTION_TITLE, sectionTitle);
        ExoPlayerFragment fragment = new ExoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_tv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DaggerUtils.getComponent(requireActivity(), ExoPlayerActivityComponent.class).inject(this);
        ShowUiModel show = requireArguments().getParcelable(ARG_SHOW);
        playNextItems = requireArguments().getParcelableArrayList(ARG_PLAY_NEXT);

        ExoPlayerBandwidthMeterWrapper bandwidthMeter = new ExoPlayerBandwidthMeterWrapper(requireContext());
        player = new ExoPlayer.Builder(requireContext()).setBandwidthMeter(bandwidthMeter).build();
        ((PlayerView) view.findViewById(R.id.player_view)).setPlayer(player);
        controls = view.findViewById(R.id.player_controls_view);
        controls.setPlayer(player);
        controls.setLive(show.getType() == TileType.LIVE);
        mediaSourceFactory = new SsMediaSourceFactory(requireContext(), streamRepository, apiDataSource,
                BehaviorSubject.createDefault(player), bandwidthMeter, new BaseStreamrootWrapper(), analyticsManager,
                Util.getUserAgent(requireContext(), getString(R.string.app_name)), false);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    playNext();
                }
            }
        });
        play(PlaybackItem.create(show, requireArguments().getLong(ARG_POSITION),
                requireArguments().getString(ARG_SECTION_TITLE)));
    }

    private void play(PlaybackItem item) {
        MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse("playback://" + item.getId())).setTag(item).build();
        // The factory waits for the stream on the calling thread, so it is asked from another one.
        disposables.add(Single.fromCallable(() -> mediaSourceFactory.createMediaSource(mediaItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(source -> {
                    player.setMediaSource(source, item.getResumePosition());
                    player.prepare();
                    player.setPlayWhenReady(true);
                }, this::onStreamError));
    }

    /** The next item when there is one; after the last, the player closes. */
    private void playNext() {
        if (playNextItems != null && !playNextItems.isEmpty()) {
            play(PlaybackItem.from(playNextItems.remove(0)));
        } else {
            requireActivity().finish();
        }
    }

    private void onStreamError(Throwable throwable) {
        Toast.makeText(requireContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
        requireActivity().finish();
    }

    /** While an ad plays, keys other than back are not the viewer's to use. */
    public boolean isLocked() {
        return player != null && player.isPlayingAd();
    }

    /**
     * Back hides the controls when they show; any other key shows hidden controls first. Returns
     * whether the key was used here.
     */
    public boolean handleKeyEvent(KeyEvent event, boolean isBack) {
        if (isBack) {
            if (controls.isVisible()) {
                controls.hide();
                return true;
            }
            return false;
        }
        if (!controls.isVisible()) {
            controls.show();
            return true;
        }
        return false;
    }

    /** A key the controls act on keeps them showing for their full time. */
    public void onUnhandledKeyEvent(KeyEvent event) {
        controls.show();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        player.release();
        super.onDestroyView();
    }
}
