/*
 * Binds a row made of a ViewPager2 and a TabLayout, both looked up by id beneath the given root.
 * bind throws a NullPointerException naming the first one it cannot find. The root is stored as a
 * plain View, so no particular container class is required.
 */
package com.welmeren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;

public final class NewCarouselRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 carouselRowVp;

  @NonNull
  public final TabLayout pagerIndicator;

  private NewCarouselRowBinding(@NonNull View rootView, @NonNull ViewPager2 carouselRowVp,
      @NonNull TabLayout pagerIndicator) {
    this.rootView = rootView;
    this.carouselRowVp = carouselRowVp;
    this.pagerIndicator = pagerIndicator;
  }

  @NonNull
  public static NewCarouselRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // carousel_row_vp is checked first, so a root that lacks both views reports carousel_row_vp.
    missingId: {
      id = R.id.carousel_row_vp;
      ViewPager2 carouselRowVp = rootView.findViewById(id);
      if (carouselRowVp == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      TabLayout pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
        break missingId;
      }

      return new NewCarouselRowBinding(rootView, carouselRowVp, pagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
