package pl.norririo.framework.core_database.updateService

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells the view models that the database was updated ("action_database_switched").
 */
object UpdateFinishedGateway {

    private val emitter = PublishSubject.create<String>()

    val databaseUpdateEmitter: Observable<String> = emitter

    fun emit(action: String) = emitter.onNext(action)
}
