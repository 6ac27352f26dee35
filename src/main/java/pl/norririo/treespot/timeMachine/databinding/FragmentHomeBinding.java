/*
 * Binds the home screen layout. It exposes a global search view, a scroll view, an intro image, a
 * search-opening image and three embedded sections, each wrapped in its own binding. Both inflate
 * overloads end in bind. bind resolves children by id in a fixed order, wraps each embedded
 * section as soon as it is found, and stops at the first absent view with an exception that names
 * it. The top ConstraintLayout is exposed both through getRoot and as homeFragmentRoot.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView;
import pl.norririo.treespot.timeMachine.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot() returns, because bind sets both from rootView.
   */
  @NonNull
  public final ConstraintLayout homeFragmentRoot;

  @NonNull
  public final DefaultGlobalSearchView homeGlobalSearch;

  @NonNull
  public final ScrollView homeScrollView;

  @NonNull
  public final ImageView introPhoto;

  /**
   * Nested binding for an embedded section. Its children are reached through this field.
   */
  @NonNull
  public final Logo1Binding logo;

  @NonNull
  public final ImageView openSearch;

  @NonNull
  public final RecommendedPlacesBinding recommendedPlaces;

  @NonNull
  public final RecommendedPlaces2Binding recommendedPlaces2;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeFragmentRoot,
      @NonNull DefaultGlobalSearchView homeGlobalSearch, @NonNull ScrollView homeScrollView,
      @NonNull ImageView introPhoto, @NonNull Logo1Binding logo, @NonNull ImageView openSearch,
      @NonNull RecommendedPlacesBinding recommendedPlaces,
      @NonNull RecommendedPlaces2Binding recommendedPlaces2) {
    this.rootView = rootView;
    this.homeFragmentRoot = homeFragmentRoot;
    this.homeGlobalSearch = homeGlobalSearch;
    this.homeScrollView = homeScrollView;
    this.introPhoto = introPhoto;
    this.logo = logo;
    this.openSearch = openSearch;
    this.recommendedPlaces = recommendedPlaces;
    this.recommendedPlaces2 = recommendedPlaces2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout's root. Attaching, if requested, happens next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException immediately.
      // This step assigns no id and cannot reach the missing-view message.
      ConstraintLayout homeFragmentRoot = (ConstraintLayout) rootView;

      id = R.id.home_global_search;
      DefaultGlobalSearchView homeGlobalSearch = ViewBindings.findChildViewById(rootView, id);
      if (homeGlobalSearch == null) {
        break missingId;
      }

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.intro_photo;
      ImageView introPhoto = ViewBindings.findChildViewById(rootView, id);
      if (introPhoto == null) {
        break missingId;
      }

      id = R.id.logo;
      // Embedded sections are found as plain views and then passed to their own bind methods. An
      // exception from one of those methods propagates from here unchanged.
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      Logo1Binding logoBinding = Logo1Binding.bind(logo);

      id = R.id.open_search;
      ImageView openSearch = ViewBindings.findChildViewById(rootView, id);
      if (openSearch == null) {
        break missingId;
      }

      // Each nested bind runs right after its view is found, so a failure in one embedded section
      // stops binding before any later lookup.
      id = R.id.recommended_places;
      View recommendedPlaces = ViewBindings.findChildViewById(rootView, id);
      if (recommendedPlaces == null) {
        break missingId;
      }
      RecommendedPlacesBinding recommendedPlacesBinding = RecommendedPlacesBinding.bind(recommendedPlaces);

      id = R.id.recommended_places_2;
      View recommendedPlaces2 = ViewBindings.findChildViewById(rootView, id);
      if (recommendedPlaces2 == null) {
        break missingId;
      }
      RecommendedPlaces2Binding recommendedPlaces2Binding = RecommendedPlaces2Binding.bind(recommendedPlaces2);

      // The two ConstraintLayout arguments are the same rootView.
      return new FragmentHomeBinding((ConstraintLayout) rootView, homeFragmentRoot,
          homeGlobalSearch, homeScrollView, introPhoto, logoBinding, openSearch,
          recommendedPlacesBinding, recommendedPlaces2Binding);
    }
    // id holds the last id assigned, which is the view that was not found. For example, if
    // open_search is absent, the message names open_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
