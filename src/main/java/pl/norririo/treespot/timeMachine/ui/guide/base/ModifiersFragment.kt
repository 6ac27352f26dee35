/*
 * Keeps a fragment's item modifiers across recreation: subclasses supply loading, gathering,
 * defaults and snapshot storage, and this base calls them at fixed lifecycle points. Saving
 * instance state gathers the current modifiers into the snapshot, restoring view state loads that
 * snapshot or the defaults, and destruction empties the snapshot.
 */
package pl.norririo.treespot.timeMachine.ui.guide.base

import android.os.Bundle

import androidx.fragment.app.Fragment

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

abstract class ModifiersFragment : Fragment() {

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        retainInstance = true
        loadModifiersToStartWith()
    }

    /**
     * A snapshot that is empty, whether never saved or cleared by onDestroy, is replaced by
     * getDefaults; a non-empty snapshot is loaded as it is.
     */
    private fun loadModifiersToStartWith() {
        (getSnapshot().ifEmpty { getDefaults() }).let(::loadForModifiers)
    }

    protected abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)

    protected abstract fun gatherModifiers(): List<ItemModifier>

    protected abstract fun saveSnapshot(snapshot: List<ItemModifier>)

    protected abstract fun getSnapshot(): List<ItemModifier>

    protected abstract fun getDefaults(): List<ItemModifier>

    override fun onSaveInstanceState(outState: Bundle) {
        gatherModifiers().let(::saveSnapshot)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        saveSnapshot(emptyList())
    }
}
