/*
 * Binds the map screen layout. Its CoordinatorLayout root contains a ControlledMapView, three
 * image buttons, a UserLocationButton, and a date filtering area with a header, a range text and a
 * ProgressRangePicker. The inflate overloads build the tree detached, optionally add it to a
 * parent, then call bind. bind resolves ten children by ID and takes mapRoot from the root itself.
 * Any missing child stops the lookups and throws with that ID's name, so a constructed binding has
 * all eleven public fields non-null.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.componentMap.R;
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker;

public final class FragmentCumulativeMapBinding implements ViewBinding {
  /**
   * Same object as mapRoot; getRoot returns it under the CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Typed as plain View, so any widget at date_filtering passes the lookup.
   */
  @NonNull
  public final View dateFiltering;

  @NonNull
  public final TextView dateHeader;

  @NonNull
  public final TextView dateRange;

  @NonNull
  public final ProgressRangePicker dateRangePicker;

  @NonNull
  public final UserLocationButton locationButton;

  @NonNull
  public final ImageButton mapAr;

  @NonNull
  public final ImageButton mapLayerButton;

  @NonNull
  public final ImageButton mapPoiFilter;

  @NonNull
  public final CoordinatorLayout mapRoot;

  @NonNull
  public final ControlledMapView mapView;

  private FragmentCumulativeMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull View dateFiltering,
      @NonNull TextView dateHeader, @NonNull TextView dateRange,
      @NonNull ProgressRangePicker dateRangePicker, @NonNull UserLocationButton locationButton,
      @NonNull ImageButton mapAr, @NonNull ImageButton mapLayerButton,
      @NonNull ImageButton mapPoiFilter, @NonNull CoordinatorLayout mapRoot,
      @NonNull ControlledMapView mapView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.dateFiltering = dateFiltering;
    this.dateHeader = dateHeader;
    this.dateRange = dateRange;
    this.dateRangePicker = dateRangePicker;
    this.locationButton = locationButton;
    this.mapAr = mapAr;
    this.mapLayerButton = mapLayerButton;
    this.mapPoiFilter = mapPoiFilter;
    this.mapRoot = mapRoot;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCumulativeMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCumulativeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cumulative_map, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCumulativeMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayout;
      // The field takes its name from the ID constraintLayout. It is found among the descendants
      // of the CoordinatorLayout root, not as the root.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.date_filtering;
      View dateFiltering = ViewBindings.findChildViewById(rootView, id);
      if (dateFiltering == null) {
        break missingId;
      }

      id = R.id.date_header;
      TextView dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.date_range_picker;
      // ProgressRangePicker and UserLocationButton are custom view classes. If the view at an ID
      // has another class, the cast to the variable's type throws ClassCastException instead of
      // taking the break.
      ProgressRangePicker dateRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateRangePicker == null) {
        break missingId;
      }

      id = R.id.location_button;
      UserLocationButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_ar;
      ImageButton mapAr = ViewBindings.findChildViewById(rootView, id);
      if (mapAr == null) {
        break missingId;
      }

      id = R.id.map_layer_button;
      ImageButton mapLayerButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayerButton == null) {
        break missingId;
      }

      id = R.id.map_poi_filter;
      ImageButton mapPoiFilter = ViewBindings.findChildViewById(rootView, id);
      if (mapPoiFilter == null) {
        break missingId;
      }

      // mapRoot is the root itself, so it is cast rather than searched for; this step never breaks
      // out and does not change which ID a failure reports.
      CoordinatorLayout mapRoot = (CoordinatorLayout) rootView;

      id = R.id.map_view;
      // The map view is checked last, so if both it and an earlier view are missing, the message
      // names the earlier one.
      ControlledMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // rootView and mapRoot are the same object, passed twice to fill both fields.
      return new FragmentCumulativeMapBinding((CoordinatorLayout) rootView, constraintLayout,
          dateFiltering, dateHeader, dateRange, dateRangePicker, locationButton, mapAr,
          mapLayerButton, mapPoiFilter, mapRoot, mapView);
    }
    // id holds the ID of the failed lookup. For example, a missing map_poi_filter gives a resource
    // name ending in map_poi_filter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
