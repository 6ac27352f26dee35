/*
 * Supplies, through ServiceTasks, a fixed list of tasks, each paired with an integer.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

object TreespotTasks: ServiceTasks {
    /**
     * The list is built once when the object initializes, and the getter returns this same list in
     * the order written.
     */
    private val taskList = listOf(
        TreespotTaskConstants.LOAD_GPX_FILES to 100,
        TreespotTaskConstants.UPDATE_DATABASE_TASK to 60,
        TreespotTaskConstants.DOWNLOAD_GPX_TASK to 40,
    )
    override val tasks: List<Pair<TreespotTaskConstants, Int>>
        get() = taskList
}
