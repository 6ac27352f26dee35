/*
 * Binds the navigation layout, exposing a ViewPager2, an indicator view and a coordinator
 * container. Both inflate overloads end in bind. bind looks up the three children by id in order
 * and casts the root to ConstraintLayout. The first missing child raises an exception that names
 * it.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pl.norririo.treespot.guideUi.trip.detail.navigation.IndicatorView;
import pl.norririo.treespot.timeMachine.R;

public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 commandsPager;

  @NonNull
  public final IndicatorView indicatorLayout;

  @NonNull
  public final CoordinatorLayout navigationLayout;

  /**
   * Only bind calls this, after all three views are confirmed present.
   */
  private FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 commandsPager, @NonNull IndicatorView indicatorLayout,
      @NonNull CoordinatorLayout navigationLayout) {
    this.rootView = rootView;
    this.commandsPager = commandsPager;
    this.indicatorLayout = indicatorLayout;
    this.navigationLayout = navigationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout's root, and attaches afterwards only if the
    // flag is set.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // id is assigned before each lookup, so a break leaves it on the first child not found. For
    // example, a missing indicator_layout is reported even though commands_pager was found.
    missingId: {
      id = R.id.commands_pager;
      ViewPager2 commandsPager = ViewBindings.findChildViewById(rootView, id);
      if (commandsPager == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      IndicatorView indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.navigation_layout;
      CoordinatorLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // lookups pass.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, commandsPager,
          indicatorLayout, navigationLayout);
    }
    // Builds the message from the readable resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
