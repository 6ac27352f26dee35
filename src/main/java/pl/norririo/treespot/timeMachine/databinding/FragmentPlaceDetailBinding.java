/*
 * Holds typed references to the views of the fragment_place_detail layout, so callers use fields
 * instead of repeated id lookups. Callers get an instance in one of two ways: the inflate
 * overloads build the tree and hand it to bind, or bind wraps a tree that already exists. bind
 * resolves each required child by id below the root and wraps the included title block in its own
 * LayoutPlaceDetailNameBinding. It builds the holder only when every view is found; otherwise it
 * throws, naming the first id that failed. The root must be a ConstraintLayout, because it is cast
 * to one and exposed both through getRoot and as placeDetailRootView.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.commonAudio.AudioLayout;
import pl.norririo.treespot.componentFavourites.ui.FavouritesView;
import pl.norririo.treespot.timeMachine.R;

/**
 * Every field is final and set once in the private constructor, which only bind calls after
 * checking each lookup for null, so an instance never holds a null view.
 */
public final class FragmentPlaceDetailBinding implements ViewBinding {
  /**
   * The top view of the bound tree; it is private here and exposed through getRoot, and it is the
   * same object as placeDetailRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout photoAuthor;

  @NonNull
  public final TextView photoAuthorValue;

  @NonNull
  public final LinearLayout photoYear;

  @NonNull
  public final TextView photoYearValue;

  @NonNull
  public final TextView placeDescription;

  @NonNull
  public final AppBarLayout placeDetailAppBarLayout;

  @NonNull
  public final CoordinatorLayout placeDetailCoordinator;

  /**
   * Not found by id: bind fills it with the root itself, cast, because the child search never
   * returns the view it starts from.
   */
  @NonNull
  public final ConstraintLayout placeDetailRootView;

  @NonNull
  public final NestedScrollView placeDetailScroll;

  @NonNull
  public final LinearLayout placeDetailScrollInside;

  @NonNull
  public final FavouritesView placeFavouritesButton;

  @NonNull
  public final FrameLayout placePhotoPagerContainer;

  @NonNull
  public final ProgressBar progress;

  /**
   * A nested binding over the included title view rather than the view itself, so its children are
   * reached through its own fields, and its top view through titleLayout.getRoot().
   */
  @NonNull
  public final LayoutPlaceDetailNameBinding titleLayout;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  /**
   * Only stores the references; bind passes them in the same order as the fields are declared.
   */
  private FragmentPlaceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLayout audioLayout, @NonNull BottomAppBar bottomAppBar,
      @NonNull LinearLayout infoLayout, @NonNull LinearLayout photoAuthor,
      @NonNull TextView photoAuthorValue, @NonNull LinearLayout photoYear,
      @NonNull TextView photoYearValue, @NonNull TextView placeDescription,
      @NonNull AppBarLayout placeDetailAppBarLayout,
      @NonNull CoordinatorLayout placeDetailCoordinator,
      @NonNull ConstraintLayout placeDetailRootView, @NonNull NestedScrollView placeDetailScroll,
      @NonNull LinearLayout placeDetailScrollInside, @NonNull FavouritesView placeFavouritesButton,
      @NonNull FrameLayout placePhotoPagerContainer, @NonNull ProgressBar progress,
      @NonNull LayoutPlaceDetailNameBinding titleLayout,
      @NonNull CollapsingToolbarLayout toolbarCollapsing) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.bottomAppBar = bottomAppBar;
    this.infoLayout = infoLayout;
    this.photoAuthor = photoAuthor;
    this.photoAuthorValue = photoAuthorValue;
    this.photoYear = photoYear;
    this.photoYearValue = photoYearValue;
    this.placeDescription = placeDescription;
    this.placeDetailAppBarLayout = placeDetailAppBarLayout;
    this.placeDetailCoordinator = placeDetailCoordinator;
    this.placeDetailRootView = placeDetailRootView;
    this.placeDetailScroll = placeDetailScroll;
    this.placeDetailScrollInside = placeDetailScrollInside;
    this.placeFavouritesButton = placeFavouritesButton;
    this.placePhotoPagerContainer = placePhotoPagerContainer;
    this.progress = progress;
    this.titleLayout = titleLayout;
    this.toolbarCollapsing = toolbarCollapsing;
  }

  /**
   * Narrows the ViewBinding contract's View return type to ConstraintLayout, the type bind cast
   * the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to become layout
   * params and the root stays unattached; this is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added through
   * parent.addView.
   */
  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become the parent's layout params.
    // Attaching is left to the explicit addView below, so the root handed to bind is always this
    // layout's root and never the parent.
    View root = inflater.inflate(R.layout.fragment_place_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order, and that order decides which id is reported
   * when several are absent. For example, if both audio_layout and progress are missing, the
   * message names audio_layout, because its null breaks out before progress is tried.
   */
  @NonNull
  public static FragmentPlaceDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.audio_layout;
      AudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.photo_author;
      LinearLayout photoAuthor = ViewBindings.findChildViewById(rootView, id);
      if (photoAuthor == null) {
        break missingId;
      }

      id = R.id.photo_author_value;
      TextView photoAuthorValue = ViewBindings.findChildViewById(rootView, id);
      if (photoAuthorValue == null) {
        break missingId;
      }

      id = R.id.photo_year;
      LinearLayout photoYear = ViewBindings.findChildViewById(rootView, id);
      if (photoYear == null) {
        break missingId;
      }

      id = R.id.photo_year_value;
      TextView photoYearValue = ViewBindings.findChildViewById(rootView, id);
      if (photoYearValue == null) {
        break missingId;
      }

      id = R.id.place_description;
      TextView placeDescription = ViewBindings.findChildViewById(rootView, id);
      if (placeDescription == null) {
        break missingId;
      }

      id = R.id.place_detail_app_bar_layout;
      AppBarLayout placeDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.place_detail_coordinator;
      CoordinatorLayout placeDetailCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailCoordinator == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which searches only the children of
      // the given view, so it is cast directly. A root of another type fails here with
      // ClassCastException before any later id is checked.
      ConstraintLayout placeDetailRootView = (ConstraintLayout) rootView;

      id = R.id.place_detail_scroll;
      NestedScrollView placeDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScroll == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll_inside;
      LinearLayout placeDetailScrollInside = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.place_favourites_button;
      FavouritesView placeFavouritesButton = ViewBindings.findChildViewById(rootView, id);
      if (placeFavouritesButton == null) {
        break missingId;
      }

      id = R.id.place_photo_pager_container;
      FrameLayout placePhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (placePhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Delegates to the nested holder's own bind. If a view inside the title block is missing,
      // that call throws with the inner id, not with title_layout.
      LayoutPlaceDetailNameBinding binding_titleLayout = LayoutPlaceDetailNameBinding.bind(titleLayout);

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The same root object is passed twice: once
      // as the private rootView and once as placeDetailRootView.
      return new FragmentPlaceDetailBinding((ConstraintLayout) rootView, audioLayout, bottomAppBar,
          infoLayout, photoAuthor, photoAuthorValue, photoYear, photoYearValue, placeDescription,
          placeDetailAppBarLayout, placeDetailCoordinator, placeDetailRootView, placeDetailScroll,
          placeDetailScrollInside, placeFavouritesButton, placePhotoPagerContainer, progress,
          binding_titleLayout, toolbarCollapsing);
    }
    // id still holds the value assigned just before the failing lookup, and getResourceName turns
    // that int into the readable package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
