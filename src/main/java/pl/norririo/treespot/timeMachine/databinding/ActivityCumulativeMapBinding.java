/*
 * Binds the cumulative map screen. The root must be a DrawerLayout, and seven child views are
 * required; the included drawer is wrapped in its own binding. bind looks the views up in a fixed
 * order and throws, naming the first id it cannot find.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding;
import pl.norririo.treespot.timeMachine.R;

/**
 * Holds the views of R.layout.activity_cumulative_map: the drawer, and the AR navigation card and
 * button over the map.
 */
public final class ActivityCumulativeMapBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView closeArNavigation;

  @NonNull
  public final ImageView compassView;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final LayoutDrawerBinding layoutDrawer;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final MaterialButton showPhoto;

  private ActivityCumulativeMapBinding(@NonNull DrawerLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView closeArNavigation, @NonNull ImageView compassView, @NonNull TextView distanceText,
      @NonNull LayoutDrawerBinding layoutDrawer, @NonNull TextView placeName, @NonNull MaterialButton showPhoto) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeArNavigation = closeArNavigation;
    this.compassView = compassView;
    this.distanceText = distanceText;
    this.layoutDrawer = layoutDrawer;
    this.placeName = placeName;
    this.showPhoto = showPhoto;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCumulativeMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCumulativeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cumulative_map, parent, false);
    // Passing true together with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCumulativeMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Because the checks run in this order, when several views are missing only the first one is
      // reported.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_ar_navigation;
      ImageView closeArNavigation = ViewBindings.findChildViewById(rootView, id);
      if (closeArNavigation == null) {
        break missingId;
      }

      id = R.id.compass_view;
      ImageView compassView = ViewBindings.findChildViewById(rootView, id);
      if (compassView == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      // layout_drawer is found as a plain View and then bound with LayoutDrawerBinding. The field
      // holds that nested binding, not the view itself.
      id = R.id.layout_drawer;
      View layoutDrawer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrawer == null) {
        break missingId;
      }
      LayoutDrawerBinding binding_layoutDrawer = LayoutDrawerBinding.bind(layoutDrawer);

      id = R.id.place_name;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.show_photo;
      MaterialButton showPhoto = ViewBindings.findChildViewById(rootView, id);
      if (showPhoto == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a DrawerLayout.
      return new ActivityCumulativeMapBinding((DrawerLayout) rootView, cardView, closeArNavigation, compassView,
          distanceText, binding_layoutDrawer, placeName, showPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
