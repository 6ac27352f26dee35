/*
 * Shows long-duration snackbars saying that something was added to or removed from favourites,
 * tinted with the given text and background colours. Each show method anchors the snackbar to the
 * view passed to the constructor, or to the activity's content view when none was given. Both
 * paths go through setAndGetSnackbar for colouring and translucency. Only the added snackbar can
 * carry a "see" action, which calls startPlanner when tapped.
 */
package pl.norririo.treespot.componentFavourites.ui

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.google.android.material.snackbar.Snackbar

import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.componentFavourites.R

class FavouritesSnackbar(

    private val context: Context,

    private val view: View? = null

) {

    /**
     * The colour defaults are resolved from context only when the caller omits them. Passing
     * setAction as false leaves the snackbar without its action, so startPlanner is then never
     * called.
     */
    fun showAdded(
        @ColorInt textColor: Int = context.loadColor(R.color.white),
        @ColorInt backgroundColor: Int = context.loadColor(context.getAttrColorRes(R.attr.colorPrimary)),
        setAction: Boolean = true,
        startPlanner: () -> Unit
    ) = when (view) {
        null -> {
            prepareSnackbar(
                text = R.string.added_to_favorites,
                textColor = textColor,
                backgroundColor = backgroundColor
            ).apply {
                if (setAction) {
                    setAction(context.getString(R.string.see)) {
                        startPlanner()
                    }
                }
            }.show()
        }
        else -> {
            prepareSnackbar(
                text = R.string.added_to_favorites,
                view = view,
                textColor = textColor,
                backgroundColor = backgroundColor
            ).apply {
                if (setAction) {
                    setAction(context.getString(R.string.see)) {
                        startPlanner()
                    }
                }
            }.show()
        }
    }

    /**
     * Anchors the snackbar the same way as showAdded but never adds an action.
     */
    fun showRemoved(
        @ColorInt textColor: Int = context.loadColor(R.color.white),
        @ColorInt backgroundColor: Int = context.loadColor(context.getAttrColorRes(R.attr.colorPrimary))
    ) = when (view) {
        null -> {
            prepareSnackbar(
                text = R.string.removed_from_favorites,
                textColor = textColor,
                backgroundColor = backgroundColor
            ).show()
        }
        else -> {
            prepareSnackbar(
                text = R.string.removed_from_favorites,
                view = view,
                textColor = textColor,
                backgroundColor = backgroundColor
            ).show()
        }
    }

    fun prepareSnackbar(
        @StringRes text: Int,
        @ColorInt textColor: Int,
        @ColorInt backgroundColor: Int
    ): Snackbar {
        // Casts context to Activity, so this overload needs an Activity context. It is the path
        // taken when no view was given.
        val snackbar = Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            context.getString(text), Snackbar.LENGTH_LONG
        )
        return setAndGetSnackbar(snackbar, textColor, backgroundColor)
    }

    fun prepareSnackbar(
        @StringRes text: Int,
        view: View,
        @ColorInt textColor: Int,
        @ColorInt backgroundColor: Int
    ): Snackbar {
        val snackbar = Snackbar.make(
            view,
            context.getString(text), Snackbar.LENGTH_LONG
        )
        return setAndGetSnackbar(snackbar, textColor, backgroundColor)
    }

    private fun setAndGetSnackbar(
        snackbar: Snackbar,
        @ColorInt textColor: Int,
        @ColorInt backgroundColor: Int
    ): Snackbar {
        // Applies only to the action button's text; the message text keeps its default colour.
        snackbar.setActionTextColor(textColor)
        snackbar.view.apply {
            setBackgroundColor(backgroundColor)
            // An alpha of 0.9 makes the whole snackbar, its content included, slightly
            // see-through.
            alpha = 0.9F
        }
        return snackbar
    }
}
