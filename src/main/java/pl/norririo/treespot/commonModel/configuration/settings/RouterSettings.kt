/*
 * Configures routing for the database framework: router type NONE, segment colours taken from
 * parameter id 2, and the experimental GPX repository switched on.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {
    override val routerType: RouterType
        get() = RouterType.NONE
    override val segmentColorParamId: Int
        get() = 2
    override val useExperimentalGpxRepository: Boolean
        get() = true
}
