/*
 * Implements StyledSegmentDecorator with a decorate whose body is empty, so it returns at once
 * without suspending and leaves the given styled segment untouched.
 */
package pl.norririo.treespot.timeMachine.ui.guide.map

import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.guideCommon.trip.Trip

class AppStyledSegmentDecorator : StyledSegmentDecorator {
    override suspend fun decorate(styledSegment: StyledSegment, trip: Trip, tagValues: List<RouteSegmentTagValue>) {
    }
}
