/*
 * Binds the views of the route panel status layout to typed fields, so callers reach its four bike
 * buttons, the walk button, the state text, state button, progress bar and types layout without
 * their own lookups. inflate adds the layout's views to a given parent and then hands that parent
 * to bind. bind looks up each required id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find.
 */
package pl.norririo.library.findRoutePanelUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import pl.norririo.library.findRoutePanelUiLibrary.R;

public final class FindRoutePanelStatusViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the parent, not a view created from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton bikeCity;

  @NonNull
  public final MaterialButton bikeTerrain;

  @NonNull
  public final MaterialButton bikeTest;

  @NonNull
  public final MaterialButton bikeTourist;

  @NonNull
  public final TextView stateButton;

  @NonNull
  public final ProgressBar stateProgress;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final LinearLayout typesLayout;

  @NonNull
  public final MaterialButton walkType;

  private FindRoutePanelStatusViewBinding(@NonNull View rootView, @NonNull MaterialButton bikeCity,
      @NonNull MaterialButton bikeTerrain, @NonNull MaterialButton bikeTest,
      @NonNull MaterialButton bikeTourist, @NonNull TextView stateButton,
      @NonNull ProgressBar stateProgress, @NonNull TextView stateText,
      @NonNull LinearLayout typesLayout, @NonNull MaterialButton walkType) {
    this.rootView = rootView;
    this.bikeCity = bikeCity;
    this.bikeTerrain = bikeTerrain;
    this.bikeTest = bikeTest;
    this.bikeTourist = bikeTourist;
    this.stateButton = stateButton;
    this.stateProgress = stateProgress;
    this.stateText = stateText;
    this.typesLayout = typesLayout;
    this.walkType = walkType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the new views to parent, so parent is required and becomes
   * the binding root; the child views are then found by searching below it.
   */
  @NonNull
  public static FindRoutePanelStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because a non-null root is given, the inflated views are added to parent here; the returned
    // view is ignored and parent is bound instead.
    inflater.inflate(R.layout.find_route_panel_status_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FindRoutePanelStatusViewBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the error path after the labelled block can report
    // which view was missing.
    int id;
    missingId: {
      id = R.id.bike_city;
      MaterialButton bikeCity = rootView.findViewById(id);
      if (bikeCity == null) {
        // Leaving the block skips the constructor and falls through to the exception below, with
        // id still set to this lookup.
        break missingId;
      }

      id = R.id.bike_terrain;
      MaterialButton bikeTerrain = rootView.findViewById(id);
      if (bikeTerrain == null) {
        break missingId;
      }

      id = R.id.bike_test;
      MaterialButton bikeTest = rootView.findViewById(id);
      if (bikeTest == null) {
        break missingId;
      }

      id = R.id.bike_tourist;
      MaterialButton bikeTourist = rootView.findViewById(id);
      if (bikeTourist == null) {
        break missingId;
      }

      id = R.id.state_button;
      TextView stateButton = rootView.findViewById(id);
      if (stateButton == null) {
        break missingId;
      }

      id = R.id.stateProgress;
      ProgressBar stateProgress = rootView.findViewById(id);
      if (stateProgress == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.types_layout;
      LinearLayout typesLayout = rootView.findViewById(id);
      if (typesLayout == null) {
        break missingId;
      }

      id = R.id.walk_type;
      MaterialButton walkType = rootView.findViewById(id);
      if (walkType == null) {
        break missingId;
      }

      return new FindRoutePanelStatusViewBinding(rootView, bikeCity, bikeTerrain, bikeTest,
          bikeTourist, stateButton, stateProgress, stateText, typesLayout, walkType);
    }
    // Turns the numeric id into its resource name so the message names the view; a failure at the
    // first lookup reports a name ending in id/bike_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
