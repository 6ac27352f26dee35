/*
 * Holds direct references to the navigation drawer's logo image and its five DrawerButton entries
 * inside a ConstraintLayout root. Both inflate overloads create the layout detached, optionally
 * add it to a parent, and hand the root to bind. bind is also the entry point for a view inflated
 * elsewhere. It resolves every child by ID before constructing the holder, so a constructed
 * instance never has a null field; a missing view instead ends in an exception naming its ID.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.R;
import pl.norririo.treespot.commonUi.drawer.DrawerButton;

public final class LayoutDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final DrawerButton menuFavourites;

  @NonNull
  public final DrawerButton menuMap;

  @NonNull
  public final DrawerButton menuPlaces;

  @NonNull
  public final DrawerButton menuRecentlyAdded;

  @NonNull
  public final DrawerButton menuSettings;

  private LayoutDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogo,
      @NonNull DrawerButton menuFavourites, @NonNull DrawerButton menuMap,
      @NonNull DrawerButton menuPlaces, @NonNull DrawerButton menuRecentlyAdded,
      @NonNull DrawerButton menuSettings) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.menuFavourites = menuFavourites;
    this.menuMap = menuMap;
    this.menuPlaces = menuPlaces;
    this.menuRecentlyAdded = menuRecentlyAdded;
    this.menuSettings = menuSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not generated from any container, and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_drawer, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_logo;
      // ViewBindings.findChildViewById searches the root's descendants for the ID rather than
      // matching the root view itself.
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      // The menu entries are checked in this order, so when several are absent the exception names
      // the first one reached, such as menu_favourites before menu_map.
      id = R.id.menu_favourites;
      DrawerButton menuFavourites = ViewBindings.findChildViewById(rootView, id);
      if (menuFavourites == null) {
        break missingId;
      }

      id = R.id.menu_map;
      DrawerButton menuMap = ViewBindings.findChildViewById(rootView, id);
      if (menuMap == null) {
        break missingId;
      }

      id = R.id.menu_places;
      DrawerButton menuPlaces = ViewBindings.findChildViewById(rootView, id);
      if (menuPlaces == null) {
        break missingId;
      }

      id = R.id.menu_recently_added;
      DrawerButton menuRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
      if (menuRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      DrawerButton menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutDrawerBinding((ConstraintLayout) rootView, appLogo, menuFavourites, menuMap,
          menuPlaces, menuRecentlyAdded, menuSettings);
    }
    // id still holds the ID whose lookup returned null, and its full resource name becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
