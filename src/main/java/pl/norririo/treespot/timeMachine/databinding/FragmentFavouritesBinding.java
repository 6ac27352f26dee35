/*
 * Binds the favourites screen layout and exposes the bottom bar, an empty-state image and message,
 * the place list, a progress bar, a coordinator container, a map button, two navigation icons and
 * an embedded tip section. Both inflate overloads end in bind. bind resolves each child by id in a
 * fixed order and fails on the first one that is absent. The tip section is stored as its own
 * FavouritesTipBinding rather than as a raw view. The top ConstraintLayout is exposed both through
 * getRoot and as favouritesRoot.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.norririo.treespot.commonModel.model.place.AppPlaceList;
import pl.norririo.treespot.guideUi.databinding.FavouritesTipBinding;
import pl.norririo.treespot.timeMachine.R;

public final class FragmentFavouritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ImageView favEmptyImage;

  @NonNull
  public final TextView favEmptyMessage;

  @NonNull
  public final AppPlaceList favouritesPlaceList;

  @NonNull
  public final ProgressBar favouritesProgress;

  /**
   * Refers to the same object that getRoot() returns, because bind fills both from rootView.
   */
  @NonNull
  public final ConstraintLayout favouritesRoot;

  @NonNull
  public final CoordinatorLayout listRootLayout;

  @NonNull
  public final FloatingActionButton mapIcon;

  @NonNull
  public final ImageView navigateBike;

  @NonNull
  public final ImageView navigateFoot;

  /**
   * A nested binding, so callers reach the tip's children through tipRoot instead of holding the
   * tip view itself.
   */
  @NonNull
  public final FavouritesTipBinding tipRoot;

  private FragmentFavouritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull ImageView favEmptyImage,
      @NonNull TextView favEmptyMessage, @NonNull AppPlaceList favouritesPlaceList,
      @NonNull ProgressBar favouritesProgress, @NonNull ConstraintLayout favouritesRoot,
      @NonNull CoordinatorLayout listRootLayout, @NonNull FloatingActionButton mapIcon,
      @NonNull ImageView navigateBike, @NonNull ImageView navigateFoot,
      @NonNull FavouritesTipBinding tipRoot) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.favEmptyImage = favEmptyImage;
    this.favEmptyMessage = favEmptyMessage;
    this.favouritesPlaceList = favouritesPlaceList;
    this.favouritesProgress = favouritesProgress;
    this.favouritesRoot = favouritesRoot;
    this.listRootLayout = listRootLayout;
    this.mapIcon = mapIcon;
    this.navigateBike = navigateBike;
    this.navigateFoot = navigateFoot;
    this.tipRoot = tipRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind always gets the layout's own root. The parent, if given, only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_favourites, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Every lookup assigns id before searching, so breaking out of this block leaves id naming the
    // first view that was not found.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.fav_empty_image;
      ImageView favEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyImage == null) {
        break missingId;
      }

      id = R.id.fav_empty_message;
      TextView favEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyMessage == null) {
        break missingId;
      }

      id = R.id.favourites_place_list;
      AppPlaceList favouritesPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesPlaceList == null) {
        break missingId;
      }

      id = R.id.favourites_progress;
      ProgressBar favouritesProgress = ViewBindings.findChildViewById(rootView, id);
      if (favouritesProgress == null) {
        break missingId;
      }

      // Taken from rootView itself and not looked up, so this step cannot reach the missing-view
      // exception and leaves id unchanged. If the root is not a ConstraintLayout, this line throws
      // ClassCastException after the five lookups above have passed.
      ConstraintLayout favouritesRoot = (ConstraintLayout) rootView;

      id = R.id.list_root_layout;
      CoordinatorLayout listRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (listRootLayout == null) {
        break missingId;
      }

      id = R.id.map_icon;
      FloatingActionButton mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.navigate_bike;
      ImageView navigateBike = ViewBindings.findChildViewById(rootView, id);
      if (navigateBike == null) {
        break missingId;
      }

      id = R.id.navigate_foot;
      ImageView navigateFoot = ViewBindings.findChildViewById(rootView, id);
      if (navigateFoot == null) {
        break missingId;
      }

      id = R.id.tip_root;
      // Looked up as a plain View because it is handed to FavouritesTipBinding below, not stored
      // directly.
      View tipRoot = ViewBindings.findChildViewById(rootView, id);
      if (tipRoot == null) {
        break missingId;
      }
      // Any exception thrown inside FavouritesTipBinding.bind propagates from here, not through
      // the missing-view message below.
      FavouritesTipBinding tipRootBinding = FavouritesTipBinding.bind(tipRoot);

      // Passes rootView twice, once as the private root and once as favouritesRoot, so both fields
      // hold one object.
      return new FragmentFavouritesBinding((ConstraintLayout) rootView, bottomAppBar, favEmptyImage,
          favEmptyMessage, favouritesPlaceList, favouritesProgress, favouritesRoot,
          listRootLayout, mapIcon, navigateBike, navigateFoot, tipRootBinding);
    }
    // Uses the id left by the failed step. For example, a missing navigate_foot yields a message
    // that ends in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
