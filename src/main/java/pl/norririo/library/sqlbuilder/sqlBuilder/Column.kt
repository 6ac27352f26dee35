package pl.norririo.library.sqlbuilder.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption

/**
 * A column by its table-qualified name ("item.id"); the filter and sort lambdas of the builders
 * receive it.
 */
open class Column(val name: String) {

    fun equalTo(value: Any): FilterOption = FilterOption.EQ(this, value)

    fun equal(value: Any): FilterOption = equalTo(value)

    fun ascending(): SortOption = SortOption.ASC(this)
}
