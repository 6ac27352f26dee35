// Build placeholder: the first commit's ExternalMapRouteProvider joins the build with the route
// finder (issue #9) and replaces this file; until then it carries the route request.
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap

import kotlinx.serialization.Serializable
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.navigationEngine.navigation.NavigationType

@Serializable
class ExternalMapRouteProvider(
    @Serializable(with = NavigationTypeSerializer::class)
    val navigationType: NavigationType,
    val specification: FindRouteSpecification
)
