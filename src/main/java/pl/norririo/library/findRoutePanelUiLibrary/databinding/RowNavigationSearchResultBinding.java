/*
 * Wraps one inflated search-result row and exposes its ConstraintLayout root, two image views and
 * three text views as final fields. Both inflate overloads end in bind, which can also be called
 * directly on a view inflated elsewhere. bind looks up each child by ID in a fixed order and
 * builds the holder only when all five are found. Otherwise it throws a NullPointerException
 * carrying the resource name of the first ID that failed.
 */
package pl.norririo.library.findRoutePanelUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.library.findRoutePanelUiLibrary.R;

public final class RowNavigationSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rowNavigationSearchDistanceArrow;

  @NonNull
  public final TextView rowNavigationSearchDistanceValue;

  @NonNull
  public final ImageView rowSearchResultIcon;

  @NonNull
  public final TextView rowSearchResultName;

  @NonNull
  public final TextView rowSearchResultSubtitle;

  private RowNavigationSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rowNavigationSearchDistanceArrow,
      @NonNull TextView rowNavigationSearchDistanceValue, @NonNull ImageView rowSearchResultIcon,
      @NonNull TextView rowSearchResultName, @NonNull TextView rowSearchResultSubtitle) {
    this.rootView = rootView;
    this.rowNavigationSearchDistanceArrow = rowNavigationSearchDistanceArrow;
    this.rowNavigationSearchDistanceValue = rowNavigationSearchDistanceValue;
    this.rowSearchResultIcon = rowSearchResultIcon;
    this.rowSearchResultName = rowSearchResultName;
    this.rowSearchResultSubtitle = rowSearchResultSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNavigationSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the row's root gets no layout params from
    // a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNavigationSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still inflating detached lets the parent supply layout params for the
    // new root. Attaching is done separately so that bind always receives the row's own root, not
    // the parent.
    View root = inflater.inflate(R.layout.row_navigation_search_result, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNavigationSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is an early exit: each failed lookup breaks out with id still holding the
    // ID just tried, so the code after the block can name it. For example, if the icon is absent,
    // id equals R.id.row_search_result_icon when the break happens.
    missingId: {
      id = R.id.row_navigation_search_distance_arrow;
      // Plain findViewById on the root is used here; it also matches the root view itself, unlike
      // the ViewBindings helper used by the other bindings.
      ImageView rowNavigationSearchDistanceArrow = rootView.findViewById(id);
      if (rowNavigationSearchDistanceArrow == null) {
        break missingId;
      }

      id = R.id.row_navigation_search_distance_value;
      TextView rowNavigationSearchDistanceValue = rootView.findViewById(id);
      if (rowNavigationSearchDistanceValue == null) {
        break missingId;
      }

      id = R.id.row_search_result_icon;
      ImageView rowSearchResultIcon = rootView.findViewById(id);
      if (rowSearchResultIcon == null) {
        break missingId;
      }

      id = R.id.row_search_result_name;
      TextView rowSearchResultName = rootView.findViewById(id);
      if (rowSearchResultName == null) {
        break missingId;
      }

      id = R.id.row_search_result_subtitle;
      TextView rowSearchResultSubtitle = rootView.findViewById(id);
      if (rowSearchResultSubtitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new RowNavigationSearchResultBinding((ConstraintLayout) rootView,
          rowNavigationSearchDistanceArrow, rowNavigationSearchDistanceValue, rowSearchResultIcon,
          rowSearchResultName, rowSearchResultSubtitle);
    }
    // Reached only after a break, so id is always the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
