/*
 * Shared progress states: audio download and router preparation start at 0, and router ready is
 * 100.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState

data class DownloadingAudioTaskState(override val progress: Int) : TaskState(progress)

val downloadingAudioTask = DownloadingAudioTaskState(0)

val preparingRouterTask = TaskState(0)

val routerReadyTask = TaskState(100)
