/*
 * Lists a set of tiles by title on a phone page and opens the tapped one's show screen. A subclass
 * supplies the empty text and a load, which runs on every resume and hands its tiles to show. show
 * replaces both the tile list and the title rows together, so a row's position always indexes the
 * same tile. Subscriptions a subclass adds to disposables are cleared when the view goes.
 */
package com.welmeren.presentation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.presentation.details.show.NewShowActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/** A phone page listing the account's content by title (its watchlist, its rentals); a click opens one. */
public abstract class ContentListFragment extends BaseFragment {

    /**
     * Kept in the same order as rows, because the click handler looks a tile up by the tapped
     * row's position.
     */
    protected final List<Tile> items = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    protected final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;

    /** The text shown while the list is empty. */
    protected abstract int emptyText();

    /** Loads the list and hands it to show. */
    protected abstract void load();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter wraps rows itself, so show refreshes the page by changing rows and
        // notifying, without replacing the adapter.
        adapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, rows);
        return inflateList(inflater, container, emptyText(), adapter, (parent, row, position, id) -> {
            Tile tile = items.get(position);
            NewShowActivity.open(requireActivity(), tile.getId(), TileType.fromValue(tile.getType()), tile.getTitle(), getClass().getSimpleName());
        });
    }

    protected AppComponent app() {
        return SSApplication.getAppComponent(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a show screen reloads the list.
        load();
    }

    protected void show(List<Tile> tiles) {
        items.clear();
        items.addAll(tiles);
        rows.clear();
        for (Tile tile : tiles) {
            rows.add(tile.getTitle());
        }
        // show needs onCreateView to have run first, since adapter is only set there.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Cleared rather than disposed, so the same container can take new subscriptions when the
        // view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
