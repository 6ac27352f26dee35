package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's activity, as the interface the fragment needs from it.
 */
class ParentActivityDelegate<T> : ReadOnlyProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.requireActivity() as T
}

/**
 * Created on first use and kept for the fragment's life.
 */
fun <T> Fragment.lazyFragment(create: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, create)
