package pl.norririo.framework.core_treespot_framework.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import pl.norririo.framework.core_treespot_framework.R

/**
 * The pictures the app draws itself, such as the map's category markers.
 */
class ImageManager(private val context: Context) {

    /**
     * The marker of places of the category; every category has the same pin.
     */
    fun loadCategoryMarker(categoryId: Int?): Bitmap? = BitmapFactory.decodeResource(context.resources, R.drawable.category_marker)
}
