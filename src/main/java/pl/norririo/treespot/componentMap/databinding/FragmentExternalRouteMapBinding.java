/*
 * Holds references to the external route map layout's views: a map view, a layer button, a user
 * location button and the layout holding those buttons. inflate builds the view tree and passes it
 * to bind. bind finds each required child by ID and builds the binding only when all of them are
 * present; otherwise it throws with the name of the first missing ID.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.componentMap.R;

public final class FragmentExternalRouteMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout externalMapButtons;

  @NonNull
  public final UserLocationButton locationButton;

  @NonNull
  public final ImageButton mapLayerButton;

  @NonNull
  public final ConstraintLayout mapRoot;

  @NonNull
  public final ControlledMapView mapView;

  private FragmentExternalRouteMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout externalMapButtons, @NonNull UserLocationButton locationButton,
      @NonNull ImageButton mapLayerButton, @NonNull ConstraintLayout mapRoot,
      @NonNull ControlledMapView mapView) {
    this.rootView = rootView;
    this.externalMapButtons = externalMapButtons;
    this.locationButton = locationButton;
    this.mapLayerButton = mapLayerButton;
    this.mapRoot = mapRoot;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalRouteMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no parent from which to build
    // layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalRouteMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent;
    // any attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_external_route_map, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalRouteMapBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below while id still holds the ID just tried, so a
    // missing map_view gives a message ending in id/map_view.
    missingId: {
      id = R.id.external_map_buttons;
      ConstraintLayout externalMapButtons = ViewBindings.findChildViewById(rootView, id);
      if (externalMapButtons == null) {
        break missingId;
      }

      id = R.id.location_button;
      UserLocationButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_layer_button;
      ImageButton mapLayerButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayerButton == null) {
        break missingId;
      }

      // The root itself is used as mapRoot instead of being searched for, because the lookups only
      // search below the root. A root that is not a ConstraintLayout throws ClassCastException
      // here, before map_view is even checked.
      ConstraintLayout mapRoot = (ConstraintLayout) rootView;

      id = R.id.map_view;
      ControlledMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new FragmentExternalRouteMapBinding((ConstraintLayout) rootView, externalMapButtons,
          locationButton, mapLayerButton, mapRoot, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
