/*
 * Binds the recommended-places layout. The root must be a LinearLayout, and it must hold the
 * see-more button and the AppPlaceList. The two views are checked in order, and the first one
 * missing is reported by its resource name.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.commonModel.model.place.AppPlaceList;
import pl.norririo.treespot.timeMachine.R;

/**
 * Holds the views of R.layout.recommended_places.
 */
public final class RecommendedPlacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton recommendedListSeeMoreButton;

  @NonNull
  public final AppPlaceList recommendedPlacesList;

  private RecommendedPlacesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton recommendedListSeeMoreButton,
      @NonNull AppPlaceList recommendedPlacesList) {
    this.rootView = rootView;
    this.recommendedListSeeMoreButton = recommendedListSeeMoreButton;
    this.recommendedPlacesList = recommendedPlacesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedPlacesBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after the break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.recommended_list_see_more_button;
      MaterialButton recommendedListSeeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendedListSeeMoreButton == null) {
        break missingId;
      }

      // A view with this id that is not an AppPlaceList fails with ClassCastException on
      // assignment, not with the missing-view error.
      id = R.id.recommended_places_list;
      AppPlaceList recommendedPlacesList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedPlacesList == null) {
        break missingId;
      }

      return new RecommendedPlacesBinding((LinearLayout) rootView, recommendedListSeeMoreButton,
          recommendedPlacesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
