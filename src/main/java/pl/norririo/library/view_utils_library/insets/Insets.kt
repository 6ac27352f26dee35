package pl.norririo.library.view_utils_library.insets

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * The parts of the window that the system bars cover, in pixels.
 */
data class Insets(
    val systemWindowInsetLeft: Int,
    val systemWindowInsetTop: Int,
    val systemWindowInsetRight: Int,
    val systemWindowInsetBottom: Int
)

/**
 * An activity that tells its fragments the window's insets.
 */
interface InsetsProvider {
    val insetsLiveData: LiveData<Insets>
}

/**
 * The insets applied to the view, as they change; none until the system gives them.
 */
class ViewInsetsProvider(view: View) : LiveData<Insets>() {
    init {
        @Suppress("DEPRECATION")
        view.setOnApplyWindowInsetsListener { _, insets ->
            value = Insets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
            insets
        }
        view.requestApplyInsets()
    }
}

fun Fragment.getActivityInsets(): LiveData<Insets> = (requireActivity() as InsetsProvider).insetsLiveData

val Fragment.activityInsets: LiveData<Insets>
    @JvmName("activityInsets") get() = getActivityInsets()
