/*
 * Builds the search component from the app component, then takes one of two paths by layout:
 * without the results list it hosts the TV search fragment, otherwise it wires the query box to
 * the view model itself. Each text change sends the whole query to the view model, and its
 * LiveData results are flattened into two lists kept in the same order, tiles and row labels,
 * which the adapter and the click handler share by index.
 */
package com.welmeren.presentation.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.details.show.NewShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the keyboard opens on the query, results come by section as the user types, "no
 * results" when nothing matches; a result opens its details.
 */
public class SearchActivity extends AppCompatActivity implements DaggerUtils.HasComponent<SearchActivityComponent> {

    /**
     * Set in onCreate and returned by getComponent; it is null until then.
     */
    private SearchActivityComponent component;
    /**
     * Index-aligned with rows: row n of the list view shows the label for results n, so a click
     * can look its tile up by position.
     */
    private final List<TileItemUiModel> results = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public SearchActivityComponent getComponent() {
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the layout branch, so both the TV fragment and the view model below can
        // reach it through getComponent.
        component = DaggerSearchActivityComponent.builder().appComponent(SSApplication.getAppComponent(this)).build();
        setContentView(R.layout.activity_search);
        // A TV's layout holds only the fragment container: the leanback search goes there.
        if (findViewById(R.id.search_results) == null) {
            // Only on a fresh start: after a configuration change the fragment manager restores
            // the fragment it already holds, and replacing it would recreate it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, SSearchFragment.newInstance()).commit();
            }
            return;
        }
        SearchViewModel viewModel = SSViewModelUtils.getViewModel(SearchViewModel.class, component, this);

        ListView list = findViewById(R.id.search_results);
        TextView empty = findViewById(R.id.search_empty);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_row, rows);
        list.setAdapter(adapter);
        // Position indexes results directly because the observer below rebuilds results and rows
        // together before notifying the adapter.
        list.setOnItemClickListener((parent, view, position, id) -> {
            TileItemUiModel tile = results.get(position);
            NewShowActivity.open(this, tile.getId(), tile.getType(), tile.getTitle(), "search");
        });

        EditText query = findViewById(R.id.search_query);
        query.requestFocus();
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every edit, including one that empties the box; the view model gets
                // the full current text, not the changed part.
                viewModel.search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewModel.getSearchResults().observe(this, sections -> {
            results.clear();
            rows.clear();
            for (SectionUiModel section : sections) {
                for (TileItemUiModel tile : section.getTiles()) {
                    results.add(tile);
                    rows.add(section.getTitle() + ": " + tile.getTitle());
                }
            }
            adapter.notifyDataSetChanged();
            // The message needs a non-blank query: an empty box, or one holding only spaces, keeps
            // it hidden even with no results.
            boolean nothingFound = results.isEmpty() && query.getText().toString().trim().length() > 0;
            empty.setVisibility(nothingFound ? View.VISIBLE : View.GONE);
        });
    }
}
