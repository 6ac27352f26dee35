/*
 * Creates the place-list rows by inflating row_place into a PlaceViewHolder.
 */
package pl.norririo.treespot.guideUi.place.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.ViewHolderManager
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.guideUi.R

/**
 * Rows of a place list: photo, name, address, category and distance.
 */
class PlaceViewHolderManager : ViewHolderManager<AppPlace> {
    /**
     * The parent supplies layout parameters, but the row is not attached; the list adds it itself.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AppPlace> =
        PlaceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_place, parent, false))
}
