/*
 * Shows the user's watchlist as a list built on ContentListFragment. load fetches the list's ids
 * and then each show, and a long click removes the row's item and reloads the whole list. Work
 * runs on the io scheduler, results come back on the main thread, and each subscription goes into
 * disposables.
 */
package com.welmeren.presentation.watchlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.presentation.base.ContentListFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed-in user's watchlist: a click opens the content, a long click removes it. */
public class WatchlistFragment extends ContentListFragment {

    public static WatchlistFragment create() {
        return new WatchlistFragment();
    }

    @Override
    protected int emptyText() {
        return R.string.watchlist_empty;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ListView) view.findViewById(R.id.list)).setOnItemLongClickListener((parent, row, position, id) -> {
            disposables.add(app().E().remove(items.get(position).getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ids -> load(), this::showError));
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    /** The watchlist's ids, each read as the show or series it names, in the list's order. */
    @Override
    protected void load() {
        disposables.add(app().E().getWatchlist()
                .flatMap(ids -> Observable.fromIterable(ids)
                        .concatMapEager(contentId -> app().K().getShow(TileType.VOD, contentId).map(response -> response.getShow()))
                        .toList().toObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, this::showError));
    }

    private void showError(Throwable error) {
        error.printStackTrace();
        // getContext is null once the fragment is detached, so no toast is shown then.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
}
