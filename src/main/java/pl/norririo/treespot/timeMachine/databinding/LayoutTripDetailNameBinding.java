/*
 * Holds typed references to the children of the layout_trip_detail_name layout and to its
 * ConstraintLayout root. One child is wrapped in RowTripInfoDetailBinding from the guideUi module
 * instead of being stored as a raw view. The inflate overloads pass a fresh tree to bind, which
 * resolves the children in a fixed order and throws on the first id it cannot find.
 */
package pl.norririo.treespot.timeMachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.guideUi.databinding.RowTripInfoDetailBinding;
import pl.norririo.treespot.timeMachine.R;

public final class LayoutTripDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LocationView itemLocationInfo;

  @NonNull
  public final TextView itemName;

  /**
   * A nested holder over the included trip info view, built by calling
   * RowTripInfoDetailBinding.bind on that view.
   */
  @NonNull
  public final RowTripInfoDetailBinding itemTripInfoLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final ImageView tripDetailCategoryImage;

  /**
   * Kept as a plain View, so any view class under trip_detail_drag_view satisfies the lookup; it
   * only has to exist.
   */
  @NonNull
  public final View tripDetailDragView;

  private LayoutTripDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LocationView itemLocationInfo, @NonNull TextView itemName,
      @NonNull RowTripInfoDetailBinding itemTripInfoLayout, @NonNull LinearLayout textLayout,
      @NonNull ImageView tripDetailCategoryImage, @NonNull View tripDetailDragView) {
    this.rootView = rootView;
    this.itemLocationInfo = itemLocationInfo;
    this.itemName = itemName;
    this.itemTripInfoLayout = itemTripInfoLayout;
    this.textLayout = textLayout;
    this.tripDetailCategoryImage = tripDetailCategoryImage;
    this.tripDetailDragView = tripDetailDragView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The parent supplies layout params during
   * inflation, and attaching happens only through addView.
   */
  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_trip_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up item_location_info, item_name, item_trip_info_layout, text_layout,
   * trip_detail_category_image and trip_detail_drag_view, in that order.
   */
  @NonNull
  public static LayoutTripDetailNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_location_info;
      LocationView itemLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemLocationInfo == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_trip_info_layout;
      // Fetched as a plain View because it is handed to RowTripInfoDetailBinding.bind rather than
      // stored as it is.
      View itemTripInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTripInfoLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, so text_layout and the ids after
      // it are not checked in that case.
      RowTripInfoDetailBinding binding_itemTripInfoLayout = RowTripInfoDetailBinding.bind(itemTripInfoLayout);

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.trip_detail_category_image;
      ImageView tripDetailCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailCategoryImage == null) {
        break missingId;
      }

      id = R.id.trip_detail_drag_view;
      View tripDetailDragView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailDragView == null) {
        break missingId;
      }

      // The root is cast only after every child is found; the nested holder is stored in place of
      // the raw view looked up under item_trip_info_layout.
      return new LayoutTripDetailNameBinding((ConstraintLayout) rootView, itemLocationInfo,
          itemName, binding_itemTripInfoLayout, textLayout, tripDetailCategoryImage,
          tripDetailDragView);
    }
    // id holds the last id assigned, the one whose lookup came back null, and getResourceName
    // formats it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
