/*
 * Binds the query label layout's drag image, photo image and text view to typed fields. inflate
 * adds the layout's views to the given parent and binds that parent, and bind looks up the three
 * ids in order, throwing with the name of the first one absent.
 */
package pl.norririo.library.findRoutePanelUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import pl.norririo.library.findRoutePanelUiLibrary.R;

public final class FindRouteQueryLabelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView labelDragView;

  @NonNull
  public final ImageView labelPhotoView;

  @NonNull
  public final TextView labelTextView;

  private FindRouteQueryLabelViewBinding(@NonNull View rootView,
      @NonNull ImageView labelDragView, @NonNull ImageView labelPhotoView,
      @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.labelDragView = labelDragView;
    this.labelPhotoView = labelPhotoView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FindRouteQueryLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because inflate attaches the new views to it and the binding then
    // uses it as root, so getRoot returns this parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.find_route_query_label_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FindRouteQueryLabelViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.label_drag_view;
      ImageView labelDragView = rootView.findViewById(id);
      if (labelDragView == null) {
        break missingId;
      }

      id = R.id.label_photo_view;
      ImageView labelPhotoView = rootView.findViewById(id);
      if (labelPhotoView == null) {
        break missingId;
      }

      id = R.id.label_text_view;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      return new FindRouteQueryLabelViewBinding(rootView, labelDragView, labelPhotoView,
          labelTextView);
    }
    // Reached only by a break; a missing label_photo_view, for instance, leaves id at that value
    // and the message ends with its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
