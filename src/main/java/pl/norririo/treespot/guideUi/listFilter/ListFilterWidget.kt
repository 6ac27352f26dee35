package pl.norririo.treespot.guideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.treespot.commonUi.FilterView
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers
import pl.norririo.treespot.guideUi.R

/**
 * Shows over a list the names of the categories it is narrowed to, or that it shows all.
 */
class ListFilterWidget(
    private val widgetView: FilterView,
    private val selectedCategories: LiveData<CategoriesModifiers?>
) {
    fun startListening(owner: LifecycleOwner) {
        selectedCategories.observe(owner) { modifiers ->
            val names = modifiers?.categories.orEmpty().map { it.name }
            widgetView.setSummary(
                if (names.isEmpty()) widgetView.context.getString(R.string.all_categories) else names.joinToString()
            )
        }
    }
}
