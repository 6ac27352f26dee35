/*
 * Binds a layout whose children are inflated straight into a parent, so the parent becomes the
 * binding's root. The two draggable handles and view2 are looked up in order, and bind reports the
 * first one that is missing.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.guideUi.R;
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.DraggableImageView;

/**
 * Holds the views of R.layout.view_progress_range_picker, a merge layout: its root is the parent
 * it is inflated into.
 */
public final class ViewProgressRangePickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DraggableImageView distancePickerFirstTouch;

  @NonNull
  public final DraggableImageView distancePickerSecondTouch;

  @NonNull
  public final View view2;

  private ViewProgressRangePickerBinding(@NonNull View rootView,
      @NonNull DraggableImageView distancePickerFirstTouch,
      @NonNull DraggableImageView distancePickerSecondTouch, @NonNull View view2) {
    this.rootView = rootView;
    this.distancePickerFirstTouch = distancePickerFirstTouch;
    this.distancePickerSecondTouch = distancePickerSecondTouch;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a non-null parent, this two-argument inflate attaches the children to it, as a merge
    // layout requires.
    inflater.inflate(R.layout.view_progress_range_picker, parent);
    // The parent is bound, so getRoot returns the caller's ViewGroup, not a new view.
    return bind(parent);
  }

  @NonNull
  public static ViewProgressRangePickerBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves id naming the first missing view.
    // When all three views are found, the method returns from inside the labelled block.
    int id;
    missingId: {
      id = R.id.distance_picker_first_touch;
      DraggableImageView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.distance_picker_second_touch;
      DraggableImageView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ViewProgressRangePickerBinding(rootView, first, second, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
