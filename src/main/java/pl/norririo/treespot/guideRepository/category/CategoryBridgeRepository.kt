/*
 * Supplies category hierarchies and the categories of an item by building SQL with
 * CategorySqlBuilder and converting the rows through the framework CategoryRepository. Full
 * hierarchies are loaded once per current locale and onlyPublic flag, then kept in an LRU cache.
 * Lookups by id and filtering by type work on the cached hierarchy. The categories of a single
 * item are queried again on every call.
 */
package pl.norririo.treespot.guideRepository.category

import android.util.LruCache
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.ExistsOption
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.SortOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import java.util.Locale

internal class CategoryBridgeRepository : CategoryRepository {

    /**
     * With the default sizeOf, each entry counts as one, so this bounds the number of cached
     * locale and onlyPublic pairs.
     */
    private val maxCachedHierarchies = 1024 * 1024

    private val lruCache = LruCache<Pair<Locale, Boolean>, CategoryHierarchy>(maxCachedHierarchies)
    private val categoryRepository = pl.norririo.framework.guide.repository.CategoryRepository()

    override suspend fun getCategories(
        type: CategoryType?,
        onlyPublic: Boolean
    ): CategoryHierarchy {
        return getCategoryHierarchy(onlyPublic).filteredResult(type)
    }

    private fun getCategoryHierarchy(onlyPublic: Boolean): CategoryHierarchy {
        val locale = LanguageManager.getCurrentLocale()
        // The key is the locale with the onlyPublic flag, so each flag gets its own hierarchy.
        var result = lruCache[locale to onlyPublic]
        // On a miss the hierarchy is loaded on the calling thread and stored under the same key,
        // so later calls with that locale and flag skip the query.
        if (result == null) {
            result = loadCategoryHierarchy(onlyPublic)
            lruCache.put(locale to onlyPublic, result)
        }
        return result
    }

    override suspend fun getChildCategoryById(id: Int): Category.Child {
        // Searches only the public hierarchy, and the !! throws when no child has that id.
        return getCategoryHierarchy(true).childCategories
            .firstOrNull { it.id == id }!!
    }

    override suspend fun getParentCategoryById(id: Int): Category.Parent {
        // Requires the public hierarchy to be a CategoryHierarchy.Double, since any other kind
        // makes the cast throw. A missing id throws as well.
        return (getCategoryHierarchy(true) as CategoryHierarchy.Double).categories
            .firstOrNull { it.id == id }!!
    }

    private fun CategoryHierarchy.filteredResult(type: CategoryType?): CategoryHierarchy {
        // A null type returns the hierarchy unfiltered.
        return type?.let {
            this.filterByType(it)
        } ?: this
    }

    private fun loadCategoryHierarchy(onlyPublic: Boolean): CategoryHierarchy {
        // When onlyPublic is set, only rows whose public flag equals 1 are kept. All rows are
        // sorted by ascending sequence.
        val sql = CategorySqlBuilder()
            .apply {
                if (onlyPublic) {
                    filterByPublicApp { FilterOption.EQ(it, 1) }
                }
            }
            .sortBySequence { SortOption.ASC(it) }
            .withAll()
            .buildSql()
        val list = categoryRepository
            .simpleGetAndConvertItems(sql)

        return Categories(list).hierarchy
    }

    private fun Boolean.asInt(): Int =
        if (this) {
            1
        } else {
            0
        }

    override suspend fun getCategoriesOf(id: ItemId, onlyPublic: Boolean): List<Category.Child> {
        val sql = CategorySqlBuilder()
            .withAll()
            .filterByItemIdFromItemHasCategory {
                ExistsOption.ItemIdFilter(id)
            }
            .apply { if (onlyPublic) filterByPublicApp { FilterOption.EQ(it, onlyPublic.asInt()) } }
            .removeDistinct()
            .buildSql()
        val categories = categoryRepository
            .simpleGetAndConvertItems(sql)

        return Categories(categories).childCategories
    }

}
