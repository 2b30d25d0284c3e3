/*
 * Binds a grid card on a ConstraintLayout root that holds an image and three text views, all found
 * by id. bind checks the four ids in order and throws a NullPointerException naming the first
 * absent one. Otherwise it returns a binding whose getRoot is that same ConstraintLayout.
 */
package com.welmeren.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.realstories.android.R;

public final class NewSectionGridItemArticleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardCreatedBy;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardPublishDate;

  @NonNull
  public final TextView cardTitle;

  private NewSectionGridItemArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardCreatedBy, @NonNull ImageView cardImage,
      @NonNull TextView cardPublishDate, @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardCreatedBy = cardCreatedBy;
    this.cardImage = cardImage;
    this.cardPublishDate = cardPublishDate;
    this.cardTitle = cardTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must itself be a ConstraintLayout, because it is cast at the return; the child
   * lookups search rootView and all its descendants.
   */
  @NonNull
  public static NewSectionGridItemArticleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.card_created_by;
      TextView cardCreatedBy = rootView.findViewById(id);
      if (cardCreatedBy == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_publish_date;
      TextView cardPublishDate = rootView.findViewById(id);
      if (cardPublishDate == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      return new NewSectionGridItemArticleBinding((ConstraintLayout) rootView, cardCreatedBy,
          cardImage, cardPublishDate, cardTitle);
    }
    // id still holds the lookup that failed, so when only card_publish_date is absent, the message
    // ends in id/card_publish_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
