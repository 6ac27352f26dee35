/*
 * Builds the basic router from GPX data. Once the database signals it is ready, the task selects
 * the items whose type has GPX. It turns each item's GPX into route segments and passes the
 * combined list to the controlled router's createBasicRouter. doExecute wraps this blocking work
 * between the preparing and ready states.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.Single

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * Class description :
 * This tasks adds all gpx segments to basic Graph
 */
class CreateRouterTask(val database: ControlledDatabase) :
    BackgroundTask(
        TreespotTaskConstants.CREATE_BASE_ROUTER_TASK,
        needDatabase = true,
        needGpxCreatorService = true
    ) {

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        receiver(preparingRouterTask)

        createBasicRouter()

        receiver(routerReadyTask)
    }

    private fun createBasicRouter() {
        // Takes only the first dataReady emission and blocks the calling coroutine thread until
        // the query, the conversion and the router build finish.
        val result = database.dataReady
            .flatMapSingle { loadGpx() }
            .map { routeSegments ->
                TreespotApplication.controlledRouter.createBasicRouter(routeSegments = routeSegments)
            }
            .blockingFirst()
        // Prints whatever createBasicRouter returned.
        println(result)
    }

    private fun loadGpx(): Single<List<RouteSegment>> {
        // The SQL selects only items whose type reports hasGpx, so items without GPX never reach
        // GpxConverter.
        val sqlBuilder =
            ItemSqlBuilder().filterByType { type -> type.hasGpx }
        val repository = ItemRepository(SimpleItemConverter())
        return repository
            .getAndConvertItems(sqlBuilder.buildSql())
            .map {

                // Segments from all items are concatenated in query order. An empty item list
                // yields an empty list, which is still passed to createBasicRouter.
                val routeSegments = ArrayList<RouteSegment>()
                println("LOADED ITEMS LOADGPX() " + it)
                for (i in it) {
                    // Each item's segments are loaded by its id, so a single item can add any
                    // number of segments.
                    routeSegments.addAll(
                        GpxConverter.loadSegmentsFromGpx(
                            TreespotApplication.application,
                            i.id
                        )
                    )

                }
                routeSegments
            }
    }
}
