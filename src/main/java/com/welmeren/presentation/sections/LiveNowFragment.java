/*
 * Shows live channels as a vertical list on a TV browse screen, with a detail panel for the
 * focused channel: background image, logo, description, time range, progress and an access banner.
 * Sections come in through the view model's LiveData and go to the adapter. The adapter's focus
 * callbacks fill the panel through bindSection, and its clicks open either a show page or the
 * player. onCreate reads the endpoint, onActivityCreated creates the view model and its observers,
 * onResume loads rows and onPause cancels loading. Pressing D-pad right moves focus into a cut-off
 * description, where center opens the full text in a dialog and left returns focus to the row.
 */
package com.welmeren.presentation.sections;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.realstories.android.R;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.configuration.MenuUiItem;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.main.MainBrowseFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Hands out mainFragmentAdapter so a BrowseSupportFragment can host this fragment as its main
 * content.
 */
public class LiveNowFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
  /**
   * These view fields are filled in onViewCreated and are null before that.
   */
  @BindView(com.welmeren.R.id.channel_image)
  ImageView backgroundImage;
  @BindView(com.welmeren.R.id.live_channel_small_logo)
  ImageView smallLogo;
  @BindView(com.welmeren.R.id.live_channel_description)
  AppCompatTextView liveChannelDescription;
  @BindView(com.welmeren.R.id.live_channel_small_name)
  AppCompatTextView liveChannelSmallName;
  @BindView(com.welmeren.R.id.live_channel_start_end_time)
  AppCompatTextView liveChannelStartEnd;
  @BindView(com.welmeren.R.id.live_channel_progress)
  ProgressBar liveChannelProgress;
  @BindView(com.welmeren.R.id.content_block_banner)
  AppCompatTextView liveChannelContentBlock;
  @BindView(com.welmeren.R.id.more_label)
  AppCompatTextView moreLabel;
  /**
   * Read from the "ROWS_ENDPOINT" argument; loadRows does nothing while it is null.
   */
  private String rowsEndpoint;
  /**
   * Created in onActivityCreated; the adapter callbacks and onPause read it, so they depend on
   * that call having run first.
   */
  private SectionsViewModel viewModel;
  private BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this);
  /**
   * The row view that last had focus; onResume and the D-pad left handler move focus back to it.
   */
  private View selectedView;
  private RecyclerView recyclerView;
  /**
   * Set once a service message has been handled, so a later onActivityCreated does not observe the
   * messages again.
   */
  private boolean serviceMessagesHandled;
  LiveChannelAdapter adapter = new LiveChannelAdapter(new ArrayList<>(), new LiveChannelAdapter.ItemSelectedListener() {
    @Override
    public void onItemFocused(int position, View view) {
      // Ignores positions outside the current section list, for example a callback arriving after
      // a smaller list replaced the old one.
      if (position < 0 || position >= adapter.getSections().size()) {
        return;
      }

      // The banner is hidden if the account can access the first tile's entitlements or login is
      // turned off; with login on and no access it stays visible.
      boolean hideBlock = viewModel.getAccountDataSource().hasAccess(adapter.getSections()
              .get(position)
              .getTiles()
              .get(0)
              .getEntitlements()) ||
              !viewModel.getFeatureFlagDataSource().isLoginEnabled();

      bindSection(adapter.getSections().get(position), hideBlock);
      // Runs after bindSection has set the new text, so the label reflects the focused channel's
      // description.
      moreLabel.setVisibility(isEllipsized(liveChannelDescription) ? View.VISIBLE : View.GONE);
      selectedView = view;
    }

    @Override
    public void onItemClicked(SectionUiModel sectionList) {
      // Each section is represented by its first tile only.
      TileItemUiModel tileItemData = sectionList.getTiles().get(0);
      boolean supportsLogin = getResources().getBoolean(R.bool.supports_login);
      boolean isTileAllowedByAcl = viewModel.getAccountDataSource().hasAccess(tileItemData.getEntitlements());

      // Unlike the focus check, this uses the supports_login resource rather than the login
      // feature flag; without login support every tile counts as allowed.
      boolean isTileAllowed = isTileAllowedByAcl || !supportsLogin;
      boolean userHasAccess = viewModel.hasAccess(tileItemData);

      // Without access the show page is opened instead of the player
      if (!isTileAllowed && !userHasAccess || viewModel.getFeatureFlagDataSource().alwaysShowDetails()) {
        // A resource flag picks which show screen opens.
        if (getResources().getBoolean(R.bool.use_new_series_screen_tv)) {
          NewShowActivityTv.startFromTile(getContext(), tileItemData);
        } else {
          ShowActivity.start(getContext(), tileItemData);
        }
      } else {
        // Copies the tile with the section id as its cardId before mapping it to the model the
        // player takes.
        TileItemUiModel tileItemUiModel = TileItemUiModel.builder(tileItemData).cardId(sectionList.getId()).build();

        ExoPlayerActivityTV.start(getActivity(),
                ShowMapper.toShowUiModel(tileItemUiModel), "");
      }
    }

    @Override
    public void onRightPressed(View view) {
      // Focus moves into the description only when its text is cut off; marking the row view
      // selected keeps it highlighted while the description holds focus.
      if (isEllipsized(liveChannelDescription)) {
        liveChannelDescription.setFocusable(true);
        liveChannelDescription.requestFocus();
        selectedView = view;
        view.setSelected(true);
      } else {
        liveChannelDescription.setFocusable(false);
        view.setSelected(false);
      }
    }
  });

  /**
   * Passes the endpoint through fragment arguments, which onCreate reads back.
   */
  public static LiveNowFragment newInstance(String endpoint) {
    LiveNowFragment showFragment = new LiveNowFragment();
    Bundle bundle = new Bundle();
    bundle.putString("ROWS_ENDPOINT", endpoint);
    showFragment.setArguments(bundle);
    return showFragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must run before anything touches the bound view fields.
    ButterKnife.bind(this, view);

    recyclerView = view.findViewById(com.welmeren.R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.VERTICAL, false));

    recyclerView.setAdapter(adapter);

    liveChannelDescription.setOnKeyListener(this::handleKeyEvent);
  }

  /**
   * Handles keys while the description has focus. Back returns false so it gets normal handling,
   * while every other key is consumed so focus stays here. Left acts on key down and center on key
   * up, so one center press opens only one dialog.
   */
  private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        return false;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          selectedView.requestFocus();
        }

        return true;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        if (event.getAction() == KeyEvent.ACTION_UP) {
          showMoreDescription();
        }

        return true;
    }

    return true;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.live_now_fragment_layout, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      rowsEndpoint = args.getString("ROWS_ENDPOINT");
    }
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Created on the first call and reused after that.
    if (viewModel == null) {
      viewModel = SSViewModelUtils.getViewModel(SectionsViewModel.class,
              DaggerUtils.getComponent(getActivity(), SSTVActivityComponent.class),
              this);
    }
    // Observing with the view lifecycle owner removes the observer when the view is destroyed.
    viewModel.getSections().observe(getViewLifecycleOwner(), this::showSections);

    // Only the tab whose endpoint contains TAB1's path shows service messages, and only until one
    // has been handled.
    if (rowsEndpoint.contains(MenuUiItem.TAB1.getPath()) && !serviceMessagesHandled) {
      viewModel.getServiceMessages().observe(getViewLifecycleOwner(), this::showServiceMessages);
    }

    liveChannelContentBlock.setText(viewModel.getResourceProvider().getString(R.string.you_are_not_allowed_to_access_content));
    moreLabel.setText(viewModel.getResourceProvider().getString(R.string.show_more_label));
  }

  private void showSections(List<SectionUiModel> rows) {
    // The second argument is true unless the free label is hidden by a feature flag.
    adapter.updateSections(rows, !viewModel.getFeatureFlagDataSource().isFreeLabelHidden(), viewModel.getResourceProvider());
  }

  private void showServiceMessages(ServiceMessages serviceMessages) {
    // Messages are handled only under MainBrowseFragment; otherwise the observer stays and the
    // flag stays false.
    if (getParentFragment() instanceof MainBrowseFragment) {
      // Removing the observer makes the message display happen once.
      viewModel.getServiceMessages().removeObservers(getViewLifecycleOwner());
      serviceMessagesHandled = true;

      // A null container, null messages or empty text all lead to nothing being shown.
      String message = serviceMessages != null && serviceMessages.getMessages() != null
              ? serviceMessages.getMessages().getMessageAndroidTv() : null;

      if (!TextUtils.isEmpty(message)) {
        ((MainBrowseFragment) getParentFragment()).showServiceMessage(message);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rows are reloaded on every resume, and focus is then returned to the last focused row.
    loadRows(rowsEndpoint);

    if (selectedView != null) {
      selectedView.requestFocus();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the load started in onResume.
    viewModel.cancelLoading();
  }

  private void loadRows(String rowsEndpoint) {
    if (rowsEndpoint == null || viewModel == null) {
      return;
    }

    viewModel.loadSections(rowsEndpoint);
  }

  @Override
  public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
    return mainFragmentAdapter;
  }

  /**
   * Fills the panel from the section's first tile and the section logo. Images load only while a
   * context is attached, while text, times and progress are set either way.
   */
  private void bindSection(@Nullable SectionUiModel selectedSection, boolean hideBlock) {
    if (selectedSection == null) {
      return;
    }

    TileItemUiModel tileItemData = selectedSection.getTiles().get(0);

    if (tileItemData != null) {
      final Context context = getContext();

      if (context != null) {
        GlideApp.with(context)
                .load(selectedSection.getTiles().get(0).getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(backgroundImage);

        GlideApp.with(context)
                .load(selectedSection.getLogo())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(new RoundedCorners(10)))
                .into(smallLogo);
      }

      liveChannelDescription.setText(Utils.formatText(selectedSection.getTiles().get(0)
              .getDescription()));
      liveChannelSmallName.setText(Utils.formatText(selectedSection.getTiles().get(0).getTitle()));

      // Time range, progress and banner change only when both times exist; otherwise the previous
      // channel's values stay on screen.
      if (tileItemData.getStartTime() != null && tileItemData.getEndTime() != null) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm");

        String startTime = dtf.print(tileItemData.getStartTime());
        String endTime = dtf.print(tileItemData.getEndTime());

        liveChannelStartEnd.setText(String.format("%s - %s",
                startTime,
                endTime));

        // Progress is elapsed time as a percentage: start 20:00, end 21:00 and now 20:15 give
        // 900000 * 100 / 3600000 = 25.
        long duration = tileItemData.getEndTime().getMillis() - tileItemData.getStartTime()
                .getMillis();
        liveChannelProgress.setVisibility(View.VISIBLE);

        // A zero or negative duration skips the animation, which also avoids dividing by zero.
        if (duration > 0) {
          final int progress = (int) ((System.currentTimeMillis() -
                  tileItemData.getStartTime().getMillis()) * 100 / duration);
          // Animates from the bar's current value to the new one; auto-cancel stops an earlier
          // animator on the same property when focus moves quickly.
          ObjectAnimator animation = ObjectAnimator.ofInt(liveChannelProgress, "progress",
                  progress);
          animation.setDuration(300);
          animation.setAutoCancel(true);
          animation.start();
        }

        liveChannelContentBlock.setVisibility(hideBlock ? View.GONE : View.VISIBLE);
      }
    }
  }

  /**
   * Returns true when the last laid-out line has ellipsized characters; before layout there is no
   * Layout, so the result is false.
   */
  private boolean isEllipsized(AppCompatTextView textView) {
    Layout layout = textView.getLayout();

    if (layout != null) {
      int lines = layout.getLineCount();

      return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    return false;
  }

  /**
   * Opens a dialog with the full description. Its views are looked up only after show(), because
   * the dialog's content is set up when it is shown.
   */
  private void showMoreDescription() {
    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext(), R.style.ShowMoreDialog)
            .setView(R.layout.live_channel_more_description)
            .setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(dialogInterface, keyCode,
                    keyEvent))
            .create();

    alertDialog.show();

    AppCompatTextView more_description = alertDialog.findViewById(com.welmeren.R.id.live_channel_more_description);
    // Copies the text currently in the panel, so it matches the focused channel.
    more_description.setText(Utils.formatText(liveChannelDescription.getText()
            .toString()));

    alertDialog.findViewById(com.welmeren.R.id.moreDescriptionLayout)
            .setBackgroundColor(ContextCompat.getColor(alertDialog.getContext(),
                    R.color.windowBackgroundSemiTransparent));

    // Title and duration are hidden so only the description is shown.
    alertDialog.findViewById(com.welmeren.R.id.live_channel_more_title)
            .setVisibility(View.GONE);
    alertDialog.findViewById(com.welmeren.R.id.live_channel_more_duration)
            .setVisibility(View.GONE);
  }

  /**
   * Releasing any key closes the dialog; returning false still lets the event go on to default
   * handling.
   */
  private static boolean onDialogKey(DialogInterface dialogInterface,
                                     int keyCode, KeyEvent keyEvent) {
    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
      dialogInterface.dismiss();
    }

    return false;
  }
}
