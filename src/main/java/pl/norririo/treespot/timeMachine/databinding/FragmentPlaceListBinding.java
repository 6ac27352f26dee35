/*
 * Holds typed references to the five required children of the fragment_place_list layout and to
 * its ConstraintLayout root. The inflate overloads build the tree and pass it to bind, and bind
 * can also wrap a tree that already exists. bind checks each child by id and throws on the first
 * one that is missing, so a returned instance has no null field.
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

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.norririo.treespot.commonModel.model.place.AppPlaceList;
import pl.norririo.treespot.commonUi.CollapsingFilterView;
import pl.norririo.treespot.timeMachine.R;

public final class FragmentPlaceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final CollapsingFilterView filterView;

  /**
   * Typed as AppPlaceList, so the view under recycler_view must be of that class; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppPlaceList recyclerView;

  private FragmentPlaceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull TextView emptyList,
      @NonNull FloatingActionButton fab, @NonNull CollapsingFilterView filterView,
      @NonNull AppPlaceList recyclerView) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.emptyList = emptyList;
    this.fab = fab;
    this.filterView = filterView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The root is inflated against the parent only to
   * get its layout params, then added by hand.
   */
  @NonNull
  public static FragmentPlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_place_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is bottom_app_bar, empty_list, fab, filter_view, recycler_view, and the first
   * id that is absent is the one reported.
   */
  @NonNull
  public static FragmentPlaceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.filter_view;
      CollapsingFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      AppPlaceList recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root of the wrong type
      // surfaces as ClassCastException rather than as the missing-id exception.
      return new FragmentPlaceListBinding((ConstraintLayout) rootView, bottomAppBar, emptyList, fab,
          filterView, recyclerView);
    }
    // getResourceName turns the failing int id into the package:type/name text used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
