/*
 * Wraps the LinearLayout root of the logo layout, with no child lookups.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of R.layout.logo_1, which has no views with ids.
 */
public final class Logo1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Logo1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Logo1Binding bind(@NonNull View rootView) {
    // No child views are looked up, so the only possible failure is the cast of a root that is not
    // a LinearLayout.
    return new Logo1Binding((LinearLayout) rootView);
  }
}
