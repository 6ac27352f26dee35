/*
 * Holds references to the route panel layout's four image buttons and the frame that hosts route
 * detail content. inflate creates the tree and passes it to bind. bind finds each child by ID and
 * builds the binding only when all five are present; otherwise it throws with the missing ID's
 * resource name. getRoot returns the top-level ConstraintLayout.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.componentMap.R;

public final class FragmentMapRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chartPanelButton;

  @NonNull
  public final ImageView closePanelButton;

  @NonNull
  public final ImageView hidePanelButton;

  @NonNull
  public final ImageView infoPanelButton;

  @NonNull
  public final FrameLayout routeDetailSwitchViewContainer;

  private FragmentMapRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chartPanelButton, @NonNull ImageView closePanelButton,
      @NonNull ImageView hidePanelButton, @NonNull ImageView infoPanelButton,
      @NonNull FrameLayout routeDetailSwitchViewContainer) {
    this.rootView = rootView;
    this.chartPanelButton = chartPanelButton;
    this.closePanelButton = closePanelButton;
    this.hidePanelButton = hidePanelButton;
    this.infoPanelButton = infoPanelButton;
    this.routeDetailSwitchViewContainer = routeDetailSwitchViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the root gets no parent-built layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not parent; parent still
    // supplies layout parameters when one is given.
    View root = inflater.inflate(R.layout.fragment_map_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapRouteBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below. Lookups run chart, close, hide, info, container, so
    // when several views are missing the earliest in that order is the one named.
    missingId: {
      id = R.id.chart_panel_button;
      // If the view with this ID is not an ImageView, the cast on assignment throws
      // ClassCastException instead of reaching the null check.
      ImageView chartPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (chartPanelButton == null) {
        break missingId;
      }

      id = R.id.close_panel_button;
      ImageView closePanelButton = ViewBindings.findChildViewById(rootView, id);
      if (closePanelButton == null) {
        break missingId;
      }

      id = R.id.hide_panel_button;
      ImageView hidePanelButton = ViewBindings.findChildViewById(rootView, id);
      if (hidePanelButton == null) {
        break missingId;
      }

      id = R.id.info_panel_button;
      ImageView infoPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelButton == null) {
        break missingId;
      }

      id = R.id.route_detail_switch_view_container;
      FrameLayout routeDetailSwitchViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailSwitchViewContainer == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a missing child is reported ahead
      // of a root that is not a ConstraintLayout.
      return new FragmentMapRouteBinding((ConstraintLayout) rootView, chartPanelButton, closePanelButton, hidePanelButton, infoPanelButton, routeDetailSwitchViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
