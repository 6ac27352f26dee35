package pl.norririo.library.sqlbuilder.filter

import pl.norririo.library.sqlbuilder.sqlBuilder.Column

object Options {

    sealed class FilterOption {
        class EQ(val column: Column, val value: Any) : FilterOption()
        class IN(val column: Column, val values: List<Any>) : FilterOption()
        class LIKE(val column: Column, val pattern: String) : FilterOption()
    }

    sealed class SortOption(val column: Column, val direction: String) {
        class ASC(column: Column) : SortOption(column, "ASC")
        class DESC(column: Column) : SortOption(column, "DESC")
    }

    /**
     * A condition on the rows of a linked table; the builder names the table and the link.
     */
    sealed class ExistsOption(val value: Any) {
        class ItemIdFilter(itemId: Any) : ExistsOption(itemId)
    }
}
