/*
 * Fills the shared content list with the account's rentals: load fetches them off the main thread
 * and passes them to show on it, and emptyText gives the base class its empty message.
 */
package com.welmeren.presentation.rentals;

import com.realstories.android.R;
import com.welmeren.presentation.base.ContentListFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** What the signed-in user has rented; a click opens it. */
public class RentalsFragment extends ContentListFragment {

    public static RentalsFragment create() {
        return new RentalsFragment();
    }

    @Override
    protected int emptyText() {
        return R.string.rentals_empty;
    }

    @Override
    protected void load() {
        // A failed request only prints its stack trace, and show is not called.
        disposables.add(app().M().getRentals()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, Throwable::printStackTrace));
    }
}
