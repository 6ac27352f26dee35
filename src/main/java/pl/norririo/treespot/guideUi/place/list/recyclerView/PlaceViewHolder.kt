/*
 * Fills one place-list row from an AppPlace with a category icon, address, photo, name and the
 * distance from the device's last cached location. Views are looked up once, when the holder is
 * built. The location, address and category views are nullable, so each of their loaders does
 * nothing when its view is absent from the layout.
 */
package pl.norririo.treespot.guideUi.place.list.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonUi.LocationView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

class PlaceViewHolder(itemView: View) : BaseViewHolder<AppPlace>(itemView) {

    private val itemImage: ImageView = itemView.findViewById(R.id.item_image)
    private val itemName: TextView = itemView.findViewById(R.id.item_name)
    private val locationView: LocationView? = itemView.findViewById(R.id.item_location_info)
    private val itemAddress: TextView? = itemView.findViewById(R.id.item_address)
    private val itemCategoryImage: ImageView? =
        itemView.findViewById(R.id.item_category_image)


    override fun bind(position: Int, entity: AppPlace) {
        loadCategoryImage(entity.place)
        loadAddress(entity.address)

        // With no old photo, or none at ApplicationSettings.photoSize, the no-photo picture is
        // loaded, so a recycled holder does not keep the previous place's photo.
        (entity.oldPhoto?.getWithDescription(ApplicationSettings.photoSize)?.photo ?: AppConstants.noPhoto)
            .load(itemView.context).errorRes(AppConstants.noPhoto.resource)
            .addPlaceholder(AppConstants.noPhoto.resource).loadInto(view = itemImage)

        loadItemName(viewHolder = this, item = entity, itemName = itemName)

        // A distance is computed only when the last cached location state is a Success; in every
        // other case the location view receives null.
        val location =
            (lastCachedLocation as? LocationState.Success)?.location?.toLatLngAlt()
        val distance = location?.distanceToPoint(entity.position)

        locationView?.setDistance(distance = distance)
    }

    private fun loadAddress(address: String) {
        // An empty address hides the view and a non-empty one shows it again, so a recycled row
        // that was hidden for an empty address reappears.
        if (itemAddress == null) return
        itemAddress.text = address
        if (address.isEmpty()) {
            itemAddress.hideView()
        } else {
            itemAddress.showView()
        }
    }

    private fun loadCategoryImage(entity: Place) {
        if (this.itemCategoryImage == null) return
        // The category photo is always requested at ImageSize.MEDIUM, whatever
        // ApplicationSettings.photoSize the main photo uses.
        entity.getCategoryPhoto(imageSize = ImageSize.MEDIUM).load(view = itemCategoryImage)
            .loadInto(view = itemCategoryImage)
    }
}
