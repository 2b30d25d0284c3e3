/*
 * Lists the downloads in ExoPlayer's download index, optionally narrowed to one series. refresh()
 * rebuilds two parallel lists, the Download objects and the row strings the adapter shows, and
 * then tells a parent page whether there is anything to edit. Clicks index into the Download list
 * by position, so the two lists must stay in step. Edit mode is a flag flipped by onEditClicked
 * that turns a click into a removal.
 */
package com.welmeren.presentation.downloads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.gson.Gson;
import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.newexoplayer.downloads.DownloadedItemMetadata;
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.player.ExoPlayerActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads on this device (or one series' downloads): each with its state; a finished one
 * plays offline; in edit mode a click removes the download.
 */
public class DownloadsFragment extends BaseFragment {

    /**
     * Argument key; when it is absent, the fragment lists every download.
     */
    private static final String SERIES_ID = "SERIES_ID";

    /** A page that holds the downloads and so answers the toolbar's edit action. */
    public interface UpdatesToolbarWithEditAction {
        void onEditClicked();

        void updateToolbarEditAction(boolean show);

        void refreshDownloads();

        void showSeriesDownloads(String seriesId);
    }

    /**
     * Entry i here is the download behind row i in rows; refresh() fills both together.
     */
    private final List<Download> downloads = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean editMode;

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    public static DownloadsFragment newInstance(String seriesId) {
        DownloadsFragment fragment = new DownloadsFragment();
        Bundle args = new Bundle();
        args.putString(SERIES_ID, seriesId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter wraps rows itself, so refresh() only has to change rows and notify it.
        adapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, rows);
        // The clicked position indexes downloads, which relies on the two lists lining up.
        return inflateList(inflater, container, R.string.no_downloads, adapter,
                (parent, row, position, id) -> onDownloadClicked(downloads.get(position)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so downloads that progressed or finished elsewhere show their
        // current state.
        refresh();
    }

    private SsDownloadsManager manager() {
        return SSApplication.getAppComponent(requireContext()).n();
    }

    private void onDownloadClicked(Download download) {
        if (editMode) {
            // Removal goes to the download manager; refresh() then reads the index again.
            manager().downloadManager().removeDownload(download.request.id);
            downloads.remove(download);
            refresh();
        } else if (download.state == Download.STATE_COMPLETED) {
            // Only finished downloads play; outside edit mode a click on any other state does
            // nothing.
            ExoPlayerActivity.startOffline(requireActivity(), download.request.id, "downloads");
        }
    }

    /** Reads the downloads again. */
    public void refresh() {
        // Before onCreateView there is no adapter, so an early call from the parent is ignored.
        if (adapter == null) {
            return;
        }
        String seriesId = getArguments() == null ? null : getArguments().getString(SERIES_ID);
        // Both lists are emptied first, so an unreadable index leaves the screen empty rather than
        // stale.
        downloads.clear();
        rows.clear();
        // try-with-resources closes the cursor even when reading throws.
        try (DownloadCursor cursor = manager().downloadManager().getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                // The request's custom data is read as UTF-8 JSON; if it parses to null, the row
                // falls back to the request id.
                DownloadedItemMetadata metadata = new Gson().fromJson(
                        new String(download.request.data, StandardCharsets.UTF_8), DownloadedItemMetadata.class);
                // && binds tighter than ||. With no series every download passes. With series "s1"
                // only downloads whose metadata names "s1" pass, and those without metadata are
                // left out.
                if (seriesId == null || metadata != null && seriesId.equals(metadata.getSeriesId())) {
                    downloads.add(download);
                    rows.add((metadata == null ? download.request.id : metadata.getTitle()) + "\n" + stateText(requireContext(), download));
                }
            }
        } catch (IOException e) {
            // an unreadable index lists nothing
        }
        adapter.notifyDataSetChanged();
        // Only a parent that implements the interface is told whether to show the edit action.
        if (getParentFragment() instanceof UpdatesToolbarWithEditAction) {
            ((UpdatesToolbarWithEditAction) getParentFragment()).updateToolbarEditAction(hasEditAction());
        }
    }

    /** How far a download is: done, failed, paused, or the share downloaded. */
    public static String stateText(Context context, Download download) {
        switch (download.state) {
            case Download.STATE_COMPLETED:
                return context.getString(R.string.download_completed);
            case Download.STATE_FAILED:
                return context.getString(R.string.download_failed);
            case Download.STATE_STOPPED:
                return context.getString(R.string.download_paused);
            default:
                // Every other state, such as queued or downloading, shows the percentage. Math.max
                // turns a negative (unknown) percentage into 0, and 37.6 rounds to 38.
                return context.getString(R.string.download_progress, Math.max(0, Math.round(download.getPercentDownloaded())));
        }
    }

    /** Whether there is anything to edit. */
    public boolean hasEditAction() {
        return !downloads.isEmpty();
    }

    /** Turns edit mode on or off: in it a click removes a download. */
    public void onEditClicked() {
        // Only the flag changes; the list is not redrawn.
        editMode = !editMode;
    }
}
