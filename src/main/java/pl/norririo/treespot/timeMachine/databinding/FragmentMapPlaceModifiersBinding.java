/*
 * Binds the map place modifiers panel. It exposes a category hierarchy list, a date-range label
 * and picker, and the clear and confirm buttons. Both inflate overloads end in bind. bind resolves
 * the five children by id in order and casts the root to ConstraintLayout. The first absent child
 * raises an exception that names its resource.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker;
import pl.norririo.treespot.timeMachine.R;

public final class FragmentMapPlaceModifiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList categoriesLayout;

  @NonNull
  public final TextView dateRange;

  @NonNull
  public final ProgressRangePicker dateRangePicker;

  @NonNull
  public final MaterialButton mapPlaceModifiersClearButton;

  @NonNull
  public final MaterialButton modifiersConfirm;

  /**
   * Private, so the only instances come from bind once every view has been found.
   */
  private FragmentMapPlaceModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList categoriesLayout, @NonNull TextView dateRange,
      @NonNull ProgressRangePicker dateRangePicker,
      @NonNull MaterialButton mapPlaceModifiersClearButton, @NonNull MaterialButton modifiersConfirm) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.dateRange = dateRange;
    this.dateRangePicker = dateRangePicker;
    this.mapPlaceModifiersClearButton = mapPlaceModifiersClearButton;
    this.modifiersConfirm = modifiersConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so bind gets the layout's own root. A parent only contributes layout parameters
    // here.
    View root = inflater.inflate(R.layout.fragment_map_place_modifiers, parent, false);
    // Attaching is done by hand. A true flag with a null parent fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapPlaceModifiersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Each id is stored before its lookup, so after a break id names the first missing view. For
    // example, if date_range_picker is absent, the first two lookups succeed and the message names
    // date_range_picker.
    missingId: {
      id = R.id.categories_layout;
      CategoryHierarchyList categoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLayout == null) {
        break missingId;
      }

      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.date_range_picker;
      ProgressRangePicker dateRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateRangePicker == null) {
        break missingId;
      }

      id = R.id.map_place_modifiers_clear_button;
      MaterialButton mapPlaceModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.modifiers_confirm;
      MaterialButton modifiersConfirm = ViewBindings.findChildViewById(rootView, id);
      if (modifiersConfirm == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new FragmentMapPlaceModifiersBinding((ConstraintLayout) rootView, categoriesLayout,
          dateRange, dateRangePicker, mapPlaceModifiersClearButton, modifiersConfirm);
    }
    // Reached only through a break. The numeric id becomes a package:type/entry name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
