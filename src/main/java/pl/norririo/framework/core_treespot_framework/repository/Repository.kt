/*
 * Reads rows from the manager's current database by raw SQL. The Single variants defer the query
 * until subscription, and the simple ones run it on the calling thread. The converting paths close
 * the cursor through use once conversion ends, while executeLoad and executeSimpleLoad return an
 * open cursor that the caller must close.
 */
package pl.norririo.framework.core_treespot_framework.repository

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Runs queries on the manager's current database and converts their rows with [converter].
 */
abstract class Repository<T>(
    protected val converter: Converter<T>,
    private val databaseManager: TreespotDatabaseManager,
) {

    protected val loader = Loader()

    fun getAndConvertItems(rawSql: RawSql): Single<List<T>> = loader.load({ converter.fastConvertToList(it) }, rawSql)

    /**
     * Fails with NoSuchElementException when the query gives no row.
     */
    fun getAndConvertItem(rawSql: RawSql): Single<T> = getAndConvertItems(rawSql).map { it.first() }

    fun simpleGetAndConvertItems(rawSql: RawSql): List<T> = loader.simpleLoadList({ converter.fastConvertToList(it) }, rawSql)

    fun executeLoad(rawSql: RawSql): Single<Cursor> = Single.fromCallable { query(rawSql) }

    fun executeSimpleLoad(rawSql: RawSql): Cursor? = query(rawSql)

    /**
     * The SQL's argument list becomes the string array that rawQuery binds to the placeholders in
     * order.
     */
    private fun query(rawSql: RawSql): Cursor = databaseManager.currentDatabase.useDatabase {
        it.readableDatabase.rawQuery(rawSql.sql, rawSql.args.toTypedArray())
    }

    inner class Loader {

        fun <R> load(convert: (Cursor) -> List<R>, rawSql: RawSql): Single<List<R>> =
            Single.fromCallable { simpleLoadList(convert, rawSql) }

        fun <R> simpleLoadList(convert: (Cursor) -> List<R>, rawSql: RawSql): List<R> = query(rawSql).use(convert)
    }
}
