/*
 * Builds item lists from SQL queries and publishes them as reactive streams. The lambda given to
 * each BiRxRelay receives that relay's input stream. builderRelay turns each builder-and-flag pair
 * into SQL on the io scheduler, loads the items, merges in lists loaded by sqlRelay, and passes
 * every list through collectionFilterer. listCreator wraps those lists as Loaded screen models,
 * merges in models pushed through putListScreenModel, and starts with InProgress.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ItemRepository<T : AbstractSimpleItem>(
    converter: Converter<T>
) : TreespotRepository<T>(converter) {

    /**
     * Lazy and shared, so each list that builderRelay loads replaces the collection this filterer
     * holds.
     */
    val collectionFilterer: Filterer.OnCollection<T> by lazy { Filterer.OnCollection<T>() }
    val entitySorter: EntitySorter<T> by lazy { EntitySorter<T>() }

    internal val sqlRelay = BiRxRelay<RawSql, List<T>> {
        // concatMap runs the queries one at a time, in arrival order, so results never interleave.
        it.concatMap { sql ->
            getAndConvertItems(sql).toObservable()
        }
    }

    val builderRelay = BiRxRelay<Pair<SqlBuilder, Boolean>, List<T>> {
        val sqls = it.subscribeOn(Schedulers.io())
            .map { pair -> pair.first.buildSql(pair.second) }
            .doOnNext { sql -> println("Load item list with SQL $sql") }

        val lists = sqls.concatMap { sql ->
            getAndConvertItems(sql).toObservable()
        }
            .doOnError { it.printStackTrace() }
            .mergeWith(sqlRelay.observable)

        lists.map { collectionFilterer.setCollectionAndFilter(it) }
    }

    val customListRelay = RxRelay<ListScreenModel<T>>()

    /**
     * onErrorReturn sits after the merge, so one load error emits Failure and ends the stream,
     * including custom models.
     */
    val listCreator: Observable<out ListScreenModel<T>> = builderRelay.observable
        .observeOn(Schedulers.io())
        .concatMap { Observable.just(it) }
        .map<ListScreenModel<T>> { ListScreenModel.Loaded(it) }
        .mergeWith(customListRelay.observable)
        .onErrorReturn { ListScreenModel.Failure(it) }
        .startWith(ListScreenModel.InProgress())

    /**
     * @param clearBuilder passed to [SqlBuilder.buildSql] when the query is built
     */
    fun loadItems(
        sqlBuilder: SqlBuilder,
        clearBuilder: Boolean = false
    ): Observable<List<T>> {
        // The returned observable is the shared one, so it also emits lists from other requests,
        // not only this one.
        builderRelay.pushToRelay(sqlBuilder to clearBuilder)
        return builderRelay.observable
    }

    fun putListScreenModel(list: ListScreenModel<out T>) {
        // Unchecked cast, so customListRelay accepts a model of any subtype of T.
        @Suppress("UNCHECKED_CAST")
        customListRelay.pushToRelay(list as ListScreenModel<T>)
    }
}
