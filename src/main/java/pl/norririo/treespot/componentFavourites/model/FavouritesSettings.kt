package pl.norririo.treespot.componentFavourites.model

import android.content.Context
import pl.norririo.treespot.componentFavourites.R

object FavouritesSettings {

    /**
     * The kinds of favourites, each with what its empty list says.
     */
    enum class FavouriteType(private val emptyMessage: Int) {
        PLACE(R.string.no_favourite_places),
        TRIP(R.string.no_favourite_trips);

        fun getEmptyMessage(context: Context): CharSequence = context.getString(emptyMessage)
    }
}
