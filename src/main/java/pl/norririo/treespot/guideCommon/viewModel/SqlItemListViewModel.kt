package pl.norririo.treespot.guideCommon.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * A list of items read from the database through the modifiers applied to it. Each new list of
 * modifiers goes to itemModifierData, whose observer loads the items; a search query is one more
 * modifier, kept beside the others.
 */
abstract class SqlItemListViewModel<T, B : SqlBuilder> : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    private val mutableItemModifierData = MutableLiveData<List<ItemModifier>>()
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData

    abstract val defaultModifiers: MutableList<ItemModifier>

    /**
     * The modifiers of the last load, without the search query.
     */
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    private var query: ItemModifier.Name? = null

    abstract fun createNewSqlBuilder(): B

    abstract suspend fun loadItems(sql: RawSql)

    abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        mutableItemModifierData.value = modifiers + listOfNotNull(query)
    }

    fun onQuery(text: String) {
        query = text.trim().takeIf { it.isNotEmpty() }?.let { ItemModifier.Name(it) }
        loadWithModifiers(currentModifiers)
    }

    private var loading: Job? = null

    /**
     * A new load replaces the one still running, so the list ends with the newest modifiers.
     */
    fun loadItemsAsync(sql: RawSql) {
        loading?.cancel()
        loading = launch { loadItems(sql) }
    }

    fun executeOnce(key: String, block: () -> Unit) = functionBlock.executeOnce(key, block)
}
