/*
 * Holds typed references to the six required children of the fragment_place_modifiers layout and
 * to its ConstraintLayout root. The two inflate overloads create the tree and pass it to bind, and
 * bind can also be called on a tree that already exists. Each child is resolved by id in a fixed
 * order. The holder is built only when every child is present; otherwise an exception names the
 * first missing id.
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

import pl.norririo.treespot.commonUi.checkableText.CheckableTextGroup;
import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker;
import pl.norririo.treespot.timeMachine.R;

/**
 * All fields are final and non-null once bind returns. The two MaterialButton fields share a type
 * and are told apart only by the ids they were found under.
 */
public final class FragmentPlaceModifiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList categoriesLayout;

  @NonNull
  public final TextView dateRange;

  /**
   * Declared with a view class from another module, so the view under date_range_picker must be a
   * ProgressRangePicker or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressRangePicker dateRangePicker;

  @NonNull
  public final MaterialButton modifiersConfirm;

  @NonNull
  public final MaterialButton placeModifiersClearButton;

  @NonNull
  public final CheckableTextGroup placeModifiersSortLayout;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * is non-null.
   */
  private FragmentPlaceModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList categoriesLayout, @NonNull TextView dateRange,
      @NonNull ProgressRangePicker dateRangePicker, @NonNull MaterialButton modifiersConfirm,
      @NonNull MaterialButton placeModifiersClearButton,
      @NonNull CheckableTextGroup placeModifiersSortLayout) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.dateRange = dateRange;
    this.dateRangePicker = dateRangePicker;
    this.modifiersConfirm = modifiersConfirm;
    this.placeModifiersClearButton = placeModifiersClearButton;
    this.placeModifiersSortLayout = placeModifiersSortLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null. Inflation itself never attaches, so the
   * root is added exactly once, by the addView call.
   */
  @NonNull
  public static FragmentPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_place_modifiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks categories_layout first and place_modifiers_sort_layout last. When more than one is
   * missing, only the earliest in that order is reported.
   */
  @NonNull
  public static FragmentPlaceModifiersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.modifiers_confirm;
      MaterialButton modifiersConfirm = ViewBindings.findChildViewById(rootView, id);
      if (modifiersConfirm == null) {
        break missingId;
      }

      id = R.id.place_modifiers_clear_button;
      MaterialButton placeModifiersClearButton = ViewBindings.findChildViewById(rootView, id);
      if (placeModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.place_modifiers_sort_layout;
      CheckableTextGroup placeModifiersSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeModifiersSortLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, so a root of another type passes
      // every child check and then fails here with ClassCastException.
      return new FragmentPlaceModifiersBinding((ConstraintLayout) rootView, categoriesLayout,
          dateRange, dateRangePicker, modifiersConfirm, placeModifiersClearButton,
          placeModifiersSortLayout);
    }
    // At this point id is the last value assigned, which is the id whose lookup returned null;
    // getResourceName renders it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
