package com.welmeren.presentation.player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.bumptech.glide.Glide;
import com.realstories.android.R;
import com.welmeren.clientspecific.streamroot.BaseStreamrootWrapper;
import com.welmeren.clientspecific.streamroot.ExoPlayerBandwidthMeterWrapper;
import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.repositories.EntitlementRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.newexoplayer.SsMediaSourceFactory;
import com.welmeren.common.presentation.player.model.ChannelChangerItem;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The TV player: plays the show it is given through the app's media source factory (its stream from
 * the API), from the position given, then the items to play next one after another. Its controls
 * leave out seeking for live, which opens with the channel changer: the channels on air, one of
 * which the viewer may choose. While an ad plays it is locked. Content the account may not watch
 * does not play: the viewer is sent to log in, or to subscribe when signed in.
 */
public class ExoPlayerFragment extends Fragment {

    private static final String ARG_SHOW = "show";
    private static final String ARG_PLAY_NEXT = "play_next";
    private static final String ARG_POSITION = "position";
    private static final String ARG_SECTION_TITLE = "section_title";

    StreamRepository streamRepository;
    APIDataSource apiDataSource;
    AnalyticsManager analyticsManager;
    SectionsRepository sectionsRepository;
    ResourceProvider resourceProvider;
    EntitlementRepository entitlementRepository;
    AccountDataSource accountDataSource;
    EndpointDataSource endpointDataSource;

    private ExoPlayer player;
    private SsPlayerControlsTv controls;
    private SsMediaSourceFactory mediaSourceFactory;
    private ArrayList<TileItemUiModel> playNextItems;
    private RecyclerView channelChanger;
    private ChannelChangerAdapterTv channelAdapter;
    private List<SectionUiModel> channels = new ArrayList<>();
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
        controls = view.findViewById(R.id.player_controls_view);
        channelChanger = view.findViewById(R.id.channel_changer);
        ShowUiModel show = requireArguments().getParcelable(ARG_SHOW);
        if (!entitlementRepository.isEntitled(show.getEntitlements())) {
            if (accountDataSource.isLoggedIn()) {
                AuthGSActivity.startSubscribe(requireActivity());
            } else {
                AuthGSActivity.startLogin(requireActivity());
            }
            requireActivity().finish();
            return;
        }
        playNextItems = requireArguments().getParcelableArrayList(ARG_PLAY_NEXT);

        ExoPlayerBandwidthMeterWrapper bandwidthMeter = new ExoPlayerBandwidthMeterWrapper(requireContext());
        player = new ExoPlayer.Builder(requireContext()).setBandwidthMeter(bandwidthMeter).build();
        ((PlayerView) view.findViewById(R.id.player_view)).setPlayer(player);
        controls.setPlayer(player);
        controls.setLive(show.getType() == TileType.LIVE);
        if (show.getType() == TileType.LIVE) {
            channelAdapter = new ChannelChangerAdapterTv(Glide.with(this), resourceProvider, this::onChannelClicked);
            channelChanger.setLayoutManager(new LinearLayoutManager(requireContext()));
            channelChanger.setAdapter(channelAdapter);
            loadChannels(show.getId());
        }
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
        // with no position given, a show resumes where its viewer stopped (in seconds)
        long position = requireArguments().getLong(ARG_POSITION);
        play(PlaybackItem.create(show, position > 0 ? position : show.resumePosition * 1000,
                requireArguments().getString(ARG_SECTION_TITLE)));
    }

    private void play(PlaybackItem item) {
        disposables.add(mediaSourceFactory.loadMediaSource(item).subscribe(source -> {
                    player.setMediaSource(source, item.getResumePosition());
                    player.prepare();
                    player.setPlayWhenReady(true);
                }, this::onStreamError));
    }

    /** The channels with their programme on air, the one playing marked. */
    private void loadChannels(String playingId) {
        disposables.add(sectionsRepository.getHome(endpointDataSource.getBaseEpgUrl() + "epg-nocache/now-next")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(home -> {
                    channels = new ArrayList<>();
                    for (SectionUiModel section : home.getSections()) {
                        if (!section.getTiles().isEmpty()) {
                            channels.add(section);
                        }
                    }
                    showChannels(playingId);
                }, throwable -> channelChanger.setVisibility(View.GONE)));
    }

    private void showChannels(String playingId) {
        List<ChannelChangerItem> items = new ArrayList<>();
        for (SectionUiModel channel : channels) {
            boolean selected = false;
            for (TileItemUiModel programme : channel.getTiles()) {
                selected |= programme.getId().equals(playingId);
            }
            items.add(new ChannelChangerItem(channel, Utils.isFree(channel.getEntitlements()),
                    !entitlementRepository.isEntitled(channel.getEntitlements()), selected));
        }
        channelAdapter.setItems(items);
        channelAdapter.notifyDataSetChanged();
        channelChanger.setVisibility(View.VISIBLE);
    }

    /** A channel the account may watch plays its programme on air; a locked one does not. */
    private void onChannelClicked(ChannelChangerItem item) {
        if (item.isLocked()) {
            Toast.makeText(requireContext(), R.string.you_are_not_allowed_to_access_content, Toast.LENGTH_SHORT).show();
            return;
        }
        TileItemUiModel onAir = item.getSection().getTiles().get(0);
        play(PlaybackItem.from(onAir));
        showChannels(onAir.getId());
        // the redrawn list keeps the focus on the channel chosen
        int position = channels.indexOf(item.getSection());
        channelChanger.post(() -> {
            RecyclerView.ViewHolder chosen = channelChanger.findViewHolderForAdapterPosition(position);
            if (chosen != null) {
                chosen.itemView.requestFocus();
            }
        });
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
     * Back hides the channel changer, then the controls, when they show; while the changer shows, the
     * other keys move through it and choose a channel, else they show hidden controls first. Returns
     * whether the key was used here.
     */
    public boolean handleKeyEvent(KeyEvent event, boolean isBack) {
        if (isBack) {
            if (channelChanger.getVisibility() == View.VISIBLE) {
                channelChanger.setVisibility(View.GONE);
                return true;
            }
            if (controls.isVisible()) {
                controls.hide();
                return true;
            }
            return false;
        }
        if (!controls.isVisible() && channelChanger.getVisibility() != View.VISIBLE) {
            controls.show();
            return true;
        }
        return false;
    }

    /** A key the controls act on keeps them showing for their full time. */
    public void onUnhandledKeyEvent(KeyEvent event) {
        if (channelChanger.getVisibility() != View.VISIBLE) {
            controls.show();
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        if (player != null) {
            player.release();
        }
        super.onDestroyView();
    }
}
