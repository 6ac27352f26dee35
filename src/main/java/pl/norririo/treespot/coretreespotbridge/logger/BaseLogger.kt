/*
 * Prints tag-prefixed messages to standard output, only in a develop build while enabled is true;
 * log omits the newline, logln adds one.
 */
package pl.norririo.treespot.coretreespotbridge.logger

import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.isDevelop

abstract class BaseLogger(protected val TAG: String) {
    var enabled = true

    /**
     * Evaluated again on every log call, never cached.
     */
    val isDevelop: Boolean
        get() = Core.appContext.isDevelop()

    fun log(message: Any?) {
        if (isDevelop && enabled) {
            print("$TAG|    $message")
        }
    }

    fun logln(message: Any?) {
        if (isDevelop && enabled) {
            println("$TAG|    $message")
        }
    }
}
