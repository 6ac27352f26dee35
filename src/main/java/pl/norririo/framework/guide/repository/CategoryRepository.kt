/*
 * Loads item categories through TreespotDatabaseManager and, for list screens, pairs them with
 * their child categories. Requests arrive in two ways. SqlBuilder values are pushed into the
 * relays, turned into SQL, loaded on the io scheduler and emitted through listCreator and
 * listWithChildCreator. Direct calls return a Single or an Observable instead. Every child lookup
 * goes through createSqlForChilds, and the reactive and blocking paths share one rule for folding
 * a lone category or a lone child into its parent's place.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.ItemCategoryConverter
import pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy.ItemCategoryWithChilds
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

@Deprecated("Use ItemCategoryRepository")
class CategoryRepository(converter: Converter<ItemCategory> = ItemCategoryConverter(),
                         private val sqlBuilder: CategorySqlBuilder = CategorySqlBuilder())
    : Repository<ItemCategory>(converter, TreespotDatabaseManager) {

    /**
     * flatMapSingle lets loads for several requests run at once, so results can come out in a
     * different order than the builders went in.
     */
    val categorySubjectRelay = BiRxRelay<SqlBuilder, List<ItemCategory>> {
        it.subscribeOn(Schedulers.io()).map { it.buildSql(false) }
                .flatMapSingle { getAndConvertItems(it) }
    }

    val categoryWithChildRelay = BiRxRelay<SqlBuilder, List<ItemCategoryWithChilds>> {
        it.subscribeOn(Schedulers.io()).map { it.buildSql(false) }
                .doOnNext { sql -> println("PTTK_ DEBUG REQUEST ARRIVED $sql on $this") }
                .flatMapSingle { getAndConvertItems(it) }
                .doOnNext { println("PTTK_ DEBUG CATEGORIES CONVERTED $it") }
                .map { loadChildrenForCategories(it) }
    }

    val listWithChildCreator: Observable<List<ItemCategoryWithChilds>> = categoryWithChildRelay.observable
    val listCreator: Observable<List<ItemCategory>> = categorySubjectRelay.observable


    /**
     * Returns the categories attached to the given item.
     */
    fun loadByItemId(itemId: Int): Single<List<ItemCategory>> {
        val sql = sqlBuilder
                .withName()
                .filterByItemId { it.equalTo(itemId) }
                .buildSql(true)

        return getAndConvertItems(sql)

    }

    /**
     * Emits one ItemCategoryWithChilds per result instead of a list, and an empty query result
     * completes without emitting anything.
     */
    fun getAndConvertCategoriesWithChild(rawSql: RawSql): Observable<ItemCategoryWithChilds> {
        return loader.load<ItemCategory>({ converter.fastConvertToList(it) }, rawSql)
                .subscribeOn(Schedulers.io())
                .flatMapObservable { checkIfFlat(it) }
    }

    // A single category is replaced by its children; otherwise every category is paired with its children
    private fun checkIfFlat(list: List<ItemCategory>): Observable<ItemCategoryWithChilds> = if (list.size == 1)
        Observable.just(list[0])
                .flatMapSingle { loader.load<ItemCategory>({ converter.fastConvertToList(it) }, createSqlForChilds(it)) }
                .concatMap { Observable.fromIterable(it.map { ItemCategoryWithChilds(it, listOf()) }) }
    else
        Observable.fromIterable(list)
                .map { loader.load<ItemCategory>({ converter.fastConvertToList(it) }, createSqlForChilds(it)) to it }
                .flatMapSingle { pair -> pair.first.map { checkIfSingle(it, pair.second) } }



    /**
     * For example, parent B with children b1 and b2 gives (B, [b1, b2]), parent A with only a1
     * gives (a1, []), and a parent with no children stays as (parent, []).
     */
    private fun checkIfSingle(list: List<ItemCategory>, parent: ItemCategory): ItemCategoryWithChilds {
        return if (list.size == 1)
            ItemCategoryWithChilds(list[0], listOf())
        else
            ItemCategoryWithChilds(parent, list)
    }

    /**
     * Selects the parent's children that have the public-app flag set, sorted by ascending
     * sequence. It builds a fresh builder each time, so the shared sqlBuilder field is left
     * untouched.
     */
    private fun createSqlForChilds(parent: ItemCategory): RawSql =
            CategorySqlBuilder()
                .withName()
                .withType()
                .withParentId()
                .sortBySequence { it.ascending() }
                .filterByParentId { it.equalTo(parent.id) }
                .filterByPublicApp { it.equalTo(true) }
                .buildSql()

    /**
     * Blocking counterpart of checkIfFlat, run inside categoryWithChildRelay's chain. Each child
     * query finishes before the next one starts, and an empty list gives an empty result.
     */
    private fun loadChildrenForCategories(list: List<ItemCategory>): List<ItemCategoryWithChilds> =
            if (list.size == 1)
                 loader.simpleLoadList<ItemCategory>({ converter.fastConvertToList(it) }, createSqlForChilds(list[0])).map { ItemCategoryWithChilds(it, listOf()) }
            else
                list.map { category ->
                    val childs = loader.simpleLoadList<ItemCategory>({ converter.fastConvertToList(it) }, createSqlForChilds(category))
                    if (childs.size == 1) ItemCategoryWithChilds(childs[0], listOf()) else ItemCategoryWithChilds(category, childs)
                }





}
