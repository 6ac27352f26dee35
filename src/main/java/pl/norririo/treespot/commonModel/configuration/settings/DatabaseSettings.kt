/*
 * Turns on both multimedia content and multimedia data for the framework's database layer. Each
 * getter returns true on every read.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

object DatabaseSettings : AbstractDatabaseSettings() {
    override val multimediaContentEnabled: Boolean
        get() = true
    override val multimediaDataEnabled: Boolean
        get() = true

}
