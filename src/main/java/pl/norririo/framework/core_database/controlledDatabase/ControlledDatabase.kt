package pl.norririo.framework.core_database.controlledDatabase

import io.reactivex.Observable
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper

/**
 * The database in use. It is opened on first use; [dataReady] opens it and emits once it can be read.
 */
class ControlledDatabase(private val open: () -> TreespotDatabaseHelper) {

    private var helper: TreespotDatabaseHelper? = null

    val dataReady: Observable<Unit> = Observable.fromCallable { useDatabase { } }

    @Synchronized
    fun <T> useDatabase(block: (TreespotDatabaseHelper) -> T): T {
        val current = helper ?: open().also {
            it.readableDatabase
            helper = it
        }
        return block(current)
    }

    /**
     * Closes the database; the next use opens its file anew, as after an update replaced it.
     */
    @Synchronized
    fun reopen() {
        helper?.close()
        helper = null
    }
}
