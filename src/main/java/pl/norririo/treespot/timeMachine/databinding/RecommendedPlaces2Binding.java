/*
 * Wraps the LinearLayout root of the second recommended-places layout and does no lookups.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of R.layout.recommended_places_2; Widget2 finds the views inside it itself.
 */
public final class RecommendedPlaces2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecommendedPlaces2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedPlaces2Binding bind(@NonNull View rootView) {
    // The only failure bind can hit is a ClassCastException, when the root is not a LinearLayout.
    return new RecommendedPlaces2Binding((LinearLayout) rootView);
  }
}
