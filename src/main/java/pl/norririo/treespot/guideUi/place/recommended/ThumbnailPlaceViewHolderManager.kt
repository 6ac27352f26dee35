/*
 * Creates thumbnail rows for horizontal lists, using the same PlaceViewHolder class as the place
 * list.
 */
package pl.norririo.treespot.guideUi.place.recommended

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.ViewHolderManager
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolder

/**
 * Rows of a photo with the place's name under it, for horizontal lists.
 */
class ThumbnailPlaceViewHolderManager : ViewHolderManager<AppPlace> {
    /**
     * Only the layout differs from the place list: row_place_thumbnail is used instead of
     * row_place.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AppPlace> =
        PlaceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_place_thumbnail, parent, false))
}
