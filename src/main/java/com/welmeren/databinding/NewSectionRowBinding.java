/*
 * Binds a section row: a ConstraintLayout holding two AppCompatTextViews, a RecyclerView and a
 * constraint Barrier. bind finds all four by id and throws a NullPointerException naming the first
 * id that is absent. Otherwise it stores the four views together with the root.
 */
package com.welmeren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;

public final class NewSectionRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView sectionRowMore;

  /**
   * The field name differs from its id: the view is looked up as section_row_rv.
   */
  @NonNull
  public final RecyclerView sectionRowRecycler;

  @NonNull
  public final AppCompatTextView sectionRowTitle;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing and is positioned from the views it
   * references. bind still treats it as required, so the layout must declare it with this id.
   */
  @NonNull
  public final Barrier sectionTitleBarrier;

  private NewSectionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView sectionRowMore, @NonNull RecyclerView sectionRowRecycler,
      @NonNull AppCompatTextView sectionRowTitle, @NonNull Barrier sectionTitleBarrier) {
    this.rootView = rootView;
    this.sectionRowMore = sectionRowMore;
    this.sectionRowRecycler = sectionRowRecycler;
    this.sectionRowTitle = sectionRowTitle;
    this.sectionTitleBarrier = sectionTitleBarrier;
  }

  @NonNull
  public static NewSectionRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.section_row_more;
      AppCompatTextView sectionRowMore = rootView.findViewById(id);
      if (sectionRowMore == null) {
        break missingId;
      }

      id = R.id.section_row_rv;
      RecyclerView sectionRowRecycler = rootView.findViewById(id);
      if (sectionRowRecycler == null) {
        break missingId;
      }

      id = R.id.section_row_title;
      AppCompatTextView sectionRowTitle = rootView.findViewById(id);
      if (sectionRowTitle == null) {
        break missingId;
      }

      id = R.id.section_title_barrier;
      Barrier sectionTitleBarrier = rootView.findViewById(id);
      if (sectionTitleBarrier == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four lookups succeed, so a wrong
      // root type surfaces as ClassCastException rather than the missing-view message.
      return new NewSectionRowBinding((ConstraintLayout) rootView, sectionRowMore,
          sectionRowRecycler, sectionRowTitle, sectionTitleBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
