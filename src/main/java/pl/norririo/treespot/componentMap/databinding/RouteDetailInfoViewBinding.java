/*
 * Binds the route detail info layout, which is inflated straight into a caller-supplied parent
 * rather than into a root of its own. That parent then serves as the binding's root. bind searches
 * under it for the more button, the trip name, and the duration and length texts with their icons.
 * It returns a full binding or throws with the first missing ID.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.componentMap.R;

public final class RouteDetailInfoViewBinding implements ViewBinding {
  /**
   * Plain View because it is whatever parent inflate received or whatever view bind was handed; no
   * cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView routeDetailMoreButton;

  @NonNull
  public final TextView tripDetailName;

  @NonNull
  public final AppCompatTextView tripDuration;

  @NonNull
  public final ImageView tripDurationIc;

  @NonNull
  public final AppCompatTextView tripLength;

  @NonNull
  public final ImageView tripLengthIc;

  private RouteDetailInfoViewBinding(@NonNull View rootView,
      @NonNull ImageView routeDetailMoreButton, @NonNull TextView tripDetailName,
      @NonNull AppCompatTextView tripDuration, @NonNull ImageView tripDurationIc,
      @NonNull AppCompatTextView tripLength, @NonNull ImageView tripLengthIc) {
    this.rootView = rootView;
    this.routeDetailMoreButton = routeDetailMoreButton;
    this.tripDetailName = tripDetailName;
    this.tripDuration = tripDuration;
    this.tripDurationIc = tripDurationIc;
    this.tripLength = tripLength;
    this.tripLengthIc = tripLengthIc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // Despite @NonNull, a null parent is checked here so it fails at once with a message naming
      // the argument.
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument form attaches the inflated views to parent; its
    // return value is unused because bind works from parent.
    inflater.inflate(R.layout.route_detail_info_view, parent);
    // Binding parent means getRoot returns the caller's view group, not a view created by this
    // method.
    return bind(parent);
  }

  @NonNull
  public static RouteDetailInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw with id naming it. For example, with trip_duration
    // absent the message ends in id/trip_duration and the IDs after it go unchecked.
    missingId: {
      id = R.id.route_detail_more_button;
      ImageView routeDetailMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailMoreButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_name;
      TextView tripDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailName == null) {
        break missingId;
      }

      id = R.id.trip_duration;
      AppCompatTextView tripDuration = ViewBindings.findChildViewById(rootView, id);
      if (tripDuration == null) {
        break missingId;
      }

      id = R.id.trip_duration_ic;
      ImageView tripDurationIc = ViewBindings.findChildViewById(rootView, id);
      if (tripDurationIc == null) {
        break missingId;
      }

      id = R.id.trip_length;
      AppCompatTextView tripLength = ViewBindings.findChildViewById(rootView, id);
      if (tripLength == null) {
        break missingId;
      }

      id = R.id.trip_length_ic;
      ImageView tripLengthIc = ViewBindings.findChildViewById(rootView, id);
      if (tripLengthIc == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as the root.
      return new RouteDetailInfoViewBinding(rootView, routeDetailMoreButton, tripDetailName,
          tripDuration, tripDurationIc, tripLength, tripLengthIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
