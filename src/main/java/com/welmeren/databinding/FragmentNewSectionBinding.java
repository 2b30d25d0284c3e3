/*
 * Holds typed references to the two views of the fragment_new_section layout: a RecyclerView for
 * the section and a circular progress indicator. Calling inflate builds the layout and passes its
 * root to bind. bind looks up both IDs and names the first one that is missing in a
 * NullPointerException. The root must be a ConstraintLayout.
 */
package com.welmeren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.realstories.android.R;

public final class FragmentNewSectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mainSectionRecycler;

  @NonNull
  public final CircularProgressIndicator sectionProgressIndicator;

  private FragmentNewSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mainSectionRecycler,
      @NonNull CircularProgressIndicator sectionProgressIndicator) {
    this.rootView = rootView;
    this.mainSectionRecycler = mainSectionRecycler;
    this.sectionProgressIndicator = sectionProgressIndicator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null. Either way, parent is passed to the
   * inflater only to size the root, because the root is added through addView.
   */
  @NonNull
  public static FragmentNewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewSectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID left in id.
    int id;
    // mainSectionRecycler is checked first, so when both views are missing, the exception names
    // mainSectionRecycler.
    missingId: {
      id = R.id.mainSectionRecycler;
      RecyclerView mainSectionRecycler = rootView.findViewById(id);
      if (mainSectionRecycler == null) {
        break missingId;
      }

      id = R.id.sectionProgressIndicator;
      CircularProgressIndicator sectionProgressIndicator = rootView.findViewById(id);
      if (sectionProgressIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after both
      // lookups have succeeded.
      return new FragmentNewSectionBinding((ConstraintLayout) rootView, mainSectionRecycler,
          sectionProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
