/*
 * Shows content sections as a four-column Leanback grid of tiles, draws each section's title above
 * its first row, and plays a tile's audio through a bound radio service or opens its details
 * screen. onCreate reads the endpoint argument. onActivityCreated builds the view model, adapter,
 * grid, title decoration and observers, then requests the sections. Each sections update
 * recomputes rowHeaderPositions before the adapter gets the list, so the decoration and the
 * adapter stay in step. The service is bound in onStart, used by playRadio and handleTileClick,
 * and released in onDestroy.
 */
package com.welmeren.presentation.sections;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.BrandedSupportFragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welmeren.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.service.RadioServiceBase;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.main.MainBrowseFragment;
import com.welmeren.presentation.radio.RadioServiceTv;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted in a BrowseSupportFragment through mainFragmentAdapter, which lets the grid show or hide
 * the browse title as selection moves.
 */
public class MultipleSectionsGridFragment extends BrandedSupportFragment implements BrowseSupportFragment.MainFragmentAdapterProvider, BaseViewModel.OnApiSubscriptionsFetchedListener {
    private SectionsViewModel viewModel;
    @NonNull
    private BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this);
    private List<SectionUiModel> sections;
    private SectionsGridAdapter adapter;
    private String rowsEndpoint;
    private VerticalGridView gridView;
    /**
     * Set true as soon as bindService is called and cleared only in onDestroy, so stop/start
     * cycles do not bind again.
     */
    private boolean bound;
    /**
     * Tile taken from a MainBrowseFragment parent, selected and clicked once the first sections
     * arrive, then cleared.
     */
    private TileItemUiModel pendingTile;
    /**
     * Tile and holder remembered only while a details screen started for a result is open, so
     * onActivityResult can select the tile if access was gained.
     */
    private TileItemUiModel selectedTile;
    private SectionsGridAdapter.ViewHolder selectedHolder;
    private RadioServiceTv radioService;
    /**
     * Adapter positions of each non-empty section's first grid row, four entries per section, in
     * section order; read by the item decoration.
     */
    private List<Integer> rowHeaderPositions = new ArrayList<>();

    /**
     * The endpoint is stored under ROWS_ENDPOINT and read back in onCreate, so it survives the
     * fragment being recreated.
     */
    public static MultipleSectionsGridFragment newInstance(String rowsEndpoint) {
        MultipleSectionsGridFragment fragment = new MultipleSectionsGridFragment();
        Bundle args = new Bundle();
        args.putString("ROWS_ENDPOINT", rowsEndpoint);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs an empty public constructor to recreate the fragment; arguments are set
     * only through newInstance.
     */
    public MultipleSectionsGridFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        gridView = (VerticalGridView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The branded title view is installed before the layout is inflated so the browse host can
        // show or hide it.
        installTitleView(inflater, container, savedInstanceState);
        return inflater.inflate(com.realstories.android.R.layout.multiple_sections_grid_fragment_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            rowsEndpoint = bundle.getString("ROWS_ENDPOINT");
        }
    }

    @Override
    public void onStart() {
        // The guard keeps bindService to one call per fragment instance, matched by the single
        // unbindService in onDestroy.
        if (!bound) {
            bound = true;
            Intent radioService = new Intent(getContext(), RadioServiceTv.class);
            getContext().bindService(radioService, serviceConnection, Service.BIND_AUTO_CREATE);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Always reports false to MainActivity on stop; the call does nothing if the activity is
        // gone.
        notifyMainActivity(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (bound) {
            bound = false;
            // Playback is stopped after unbinding, so audio does not keep running once the
            // fragment is destroyed.
            getContext().unbindService(serviceConnection);
            if (radioService != null) {
                radioService.stopPlayback();
            }
            radioService = null;
        }
        super.onDestroy();
    }

    /**
     * Each auth type opens its login or sign-up screen; only the device-flow login is started for
     * a result. Any other value does nothing.
     */
    private void handleAuthRequest(BaseViewModel.MM_AUTH_TYPE authType) {
        switch (authType) {
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case REGISTER_LEGACY:
            case REGISTER_DEVICE_FLOW:
                AuthGSActivity.startSignUp(getActivity());
                break;
            case LOGIN_LEGACY:
                AuthGSActivity.launchWithMessage(getActivity(), AuthGSActivity.AuthGSRoot.LOGIN, "message");
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is created once per fragment instance, so a recreated view reuses it and
        // its cached sections.
        if (viewModel == null) {
            SSTVActivityComponent daggerComponent = DaggerUtils.getComponent(getActivity(), SSTVActivityComponent.class);
            this.viewModel = SSViewModelUtils.getViewModel(SectionsViewModel.class, daggerComponent, this);
        }

        // A pending tile already held is kept, so the parent's selection is read at most once
        // before sections arrive.
        if (getParentFragment() instanceof MainBrowseFragment && pendingTile == null) {
            pendingTile = ((MainBrowseFragment) getParentFragment()).getSelectedTile();
        }

        this.viewModel.getAuthType().observe(this.getViewLifecycleOwner(), this::handleAuthRequest);

        adapter = new SectionsGridAdapter((tile, isOnFocus, viewHolder) -> handleTileClick(tile, isOnFocus, viewHolder),
                viewModel.getAccountDataSource(),
                viewModel.getResourceProvider());

        gridView.setAdapter(adapter);
        gridView.setNumColumns(4);
        gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
                          int subposition) {
                if (mainFragmentAdapter != null) {
                    // The browse title is shown only while the selection is in the first grid row,
                    // positions 0 to 3 for four columns.
                    mainFragmentAdapter.getFragmentHost().showTitleView(position < 4);
                }
            }
        });
        final Paint paint = new Paint();
        paint.setTextSize(getResources().getDimension(com.realstories.android.R.dimen.text_large));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(getResources().getColor(com.realstories.android.R.color.textColorPrimary));
        paint.setAntiAlias(true);

        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only attached children are checked, so a title is drawn just for sections whose
                // first row is visible.
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    int adapterPosition = parent.getChildAdapterPosition(child);
                    if (rowHeaderPositions.contains(adapterPosition)) {
                        // Each section has four header entries, so only the first of every group
                        // of four draws the title. Dividing its index by 4 gives the index among
                        // sections that have items.
                        if (rowHeaderPositions.indexOf(adapterPosition) % 4 == 0) {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                            // Text is placed at the first tile's left edge, spacing_huge above its
                            // top margin, inside the space added by getItemOffsets.
                            c.drawText(sectionForHeaderGroup(rowHeaderPositions.indexOf(adapterPosition) / 4).getTitle(),
                                    child.getLeft(),
                                    (child.getTop() + layoutParams.topMargin)
                                            - getResources().getDimension(com.realstories.android.R.dimen.spacing_huge),
                                    paint);
                        }
                    }
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // All four cells of a header row get the same extra top space, so the row's
                // columns stay aligned.
                final int position = parent.getChildAdapterPosition(view);
                if (rowHeaderPositions.contains(position)) {
                    outRect.top += getResources().getDimension(com.realstories.android.R.dimen.spacing_huge);
                }
            }
        });
        this.viewModel.getPlayRadioEvent().observe(this.getViewLifecycleOwner(), this::playRadio);
        this.viewModel.getSections().observe(this.getViewLifecycleOwner(), new Observer<List<SectionUiModel>>() {
            @Override
            public void onChanged(List<SectionUiModel> sectionUiModels) {
                sections = sectionUiModels;
                updateRowHeaderPositions(sections);
                // rowHeaderPositions is updated first so the decoration never reads positions from
                // the previous list.
                adapter.setSections(sections);

                int pendingTileIndex = adapter.findPosition(pendingTile);

                if (pendingTileIndex >= 0) {
                    gridView.setSelectedPosition(pendingTileIndex);
                    // The click is posted so it runs after the grid has laid out the selection; a
                    // holder not yet bound is skipped.
                    gridView.post(() -> performClickAt(pendingTileIndex));
                }

                // The pending tile and the parent's stored tile are cleared so later updates do
                // not select or click it again.
                pendingTile = null;

                if (getParentFragment() instanceof MainBrowseFragment) {
                    ((MainBrowseFragment) getParentFragment()).setSelectedTile((TileItemUiModel)null);
                }
            }

            private void performClickAt(int index) {
                RecyclerView.ViewHolder vh = gridView.findViewHolderForAdapterPosition(index);
                if (vh != null) {
                    vh.itemView.performClick();
                }
            }
        });

        // Sections load here only on first creation; loadSections skips the call once the view
        // model holds data.
        loadSections(rowsEndpoint);
    }

    /**
     * Called on focus changes: losing focus stops playback. On focus, free tiles and tiles the
     * account can open, or any tile where login is unsupported, play at once, unless the details
     * flag is set and the tile is not free; then details open for a result. Other tiles open
     * details without a result.
     */
    private void handleTileClick(TileItemUiModel tile, boolean isOnFocus, SectionsGridAdapter.ViewHolder viewHolder) {
        selectedTile = null;
        selectedHolder = null;
        if (isOnFocus) {
            boolean supportsLogin = getResources().getBoolean(com.realstories.android.R.bool.supports_login);

            boolean isAuthed = viewModel.getAccountDataSource().hasAccess(tile.getEntitlements()) || !supportsLogin;

            boolean playedTile = viewModel.isFreeContent(tile);

            // Plans are tracked on every focused tile, before any branch is chosen.
            viewModel.getPlanTracker().trackPlans(tile.getEntitlements());
            if (viewModel.getFeatureFlagDataSource().alwaysShowDetails() && !playedTile) {
                selectedTile = tile;
                selectedHolder = viewHolder;
                if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                    NewShowActivityTv.startFromFragment(MultipleSectionsGridFragment.this, tile);
                } else {
                    ShowActivity.startFromFragment(this, tile);
                }
            } else if (isAuthed || !supportsLogin || playedTile) {
               playRadio(tile);
            } else {
                if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                    NewShowActivityTv.startFromTile(getContext(), tile);
                } else {
                    ShowActivity.startFromTile(getActivity(), tile);
                }
            }
        } else {
            if (radioService != null) {
                radioService.stopPlayback();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 824 || requestCode == 428 || requestCode == 34452) {
            // Every item is rebound after one of these request codes, so tiles show the account's
            // current state.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());

            if (selectedTile != null) {
                if (this.viewModel.getAccountDataSource().hasAccess(selectedTile.getEntitlements())) {
                    if(selectedTile.getType() == TileType.RADIO) {
                        // Only radio tiles the account can now open are selected again in the
                        // remembered holder.
                        selectedHolder.selectTile(selectedTile);
                    }
                }
            }
        }
        // Cleared for every result, so a stale tile is never reused by a later result.
        selectedTile = null;
        selectedHolder = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void notifyMainActivity(Boolean selected) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && selected != null) {
            activity.onSectionsSelected(selected);
        }
    }

    private void loadSections(String rowsEndpoint) {
        // Loads only with an endpoint and a view model, and only while sections hold no value, so
        // repeated calls fetch once.
        boolean canLoadSections = rowsEndpoint != null && viewModel != null && viewModel.getSections().getValue() == null;
        if (canLoadSections) {
            viewModel.loadSections(rowsEndpoint);
        }
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public void onFetched() {
        // Before the first sections arrive this starts the load; afterwards it refreshes headers
        // and the adapter with the list already held.
        if (sections == null) {
            loadSections(rowsEndpoint);
        } else {
            updateRowHeaderPositions(sections);
            adapter.setSections(sections);
        }
    }

    public void playRadio(TileItemUiModel radioTile) {
        // With no service connected, the tile goes in the start intent and the service is started
        // as well as bound; once connected, play is called directly.
        if (radioService == null) {
            Intent radioService = new Intent(getContext(), RadioServiceTv.class);
            radioService.putExtra("PLAYBACK_ITEM", radioTile);
            getContext().startService(radioService);
            getContext().bindService(radioService, serviceConnection, Service.BIND_AUTO_CREATE);
        } else {
            radioService.play(radioTile);
        }
    }

    @SuppressWarnings("unchecked")
    class RadioStatusObserver implements Observer<RadioServiceBase.PlayingStatus> {
        @Override
        public void onChanged(RadioServiceBase.PlayingStatus status) {
            onPlayingStatus(status);
        }

        /**
         * Hook for subclasses; the default ignores the status.
         */
        public void onPlayingStatus(RadioServiceBase.PlayingStatus status) {
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            radioService = (RadioServiceTv) ((RadioServiceBase.RadioBinder) service).getService();
            // Earlier observers owned by this fragment are removed first, so reconnecting does not
            // stack observers.
            radioService.playingStatus.removeObservers(MultipleSectionsGridFragment.this);
            radioService.playingStatus.observe(MultipleSectionsGridFragment.this, new RadioStatusObserver() {
                @Override
                public void onPlayingStatus(RadioServiceBase.PlayingStatus status) {
                    //do nothing
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the next playRadio starts and binds the service again.
            radioService = null;
        }
    };

    /**
     * Returns the group-th section that has tiles, counting from zero and skipping empty ones, or
     * null if there are fewer. With tile counts 0, 3, 5, group 1 returns the third section.
     */
    private SectionUiModel sectionForHeaderGroup(int group) {
        for (SectionUiModel section : sections) {
            // The decrement runs only for non-empty sections because of the && short-circuit.
            if (section.getTiles().size() > 0 && group-- == 0) {
                return section;
            }
        }
        return null;
    }

    // Collects the grid positions of each section's first row, padding short sections up to a full row
    private void updateRowHeaderPositions(List<SectionUiModel> sectionDtos) {
        if (sectionDtos == null) {
            return;
        }

        // Each section with tiles adds exactly four entries: its first four tiles, or all its
        // tiles plus padding positions up to four. Empty sections add none.
        rowHeaderPositions.clear();
        int offset = 0;

        for (SectionUiModel sectionDto : sectionDtos) {
            for (int i = 0; i < sectionDto.getTiles().size(); i++) {
                if (i < 4) {
                    rowHeaderPositions.add(i + offset);
                }
            }

            offset += sectionDto.getTiles().size();
            // Example from offset 0, sizes 2 then 6: first adds 0,1, then padding 2,3, and offset
            // becomes 4; second adds 4 to 7 and offset moves 6 plus diff 2, to 12.
            int diff = (4 - (sectionDto.getTiles().size() % 4));

            if (sectionDto.getTiles().size() < 4 && diff != 4) {

                for (int i = 0; i < diff; i++) {
                    rowHeaderPositions.add(i + offset);
                }
            }
            // diff is added even when the section fills whole rows, in which case it is 4.
            offset += diff;
        }
    }
}
