/*
 * Settings read by the database and router code, with values supplied by subclasses. RouterType
 * offers only NONE.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractDatabaseSettings {
    abstract val multimediaContentEnabled: Boolean
    abstract val multimediaDataEnabled: Boolean
}

enum class RouterType {
    NONE
}

abstract class AbstractRouterSettings {
    abstract val routerType: RouterType
    abstract val segmentColorParamId: Int
    abstract val useExperimentalGpxRepository: Boolean
}
