/*
 * Starts CumulativeMapFeatureActivity from the given context, with each method building a Bundle
 * of start arguments and passing it as intent extras. The three methods differ only in what goes
 * into the bundle: a map policy with an optional item id, a navigation destination, or an end
 * navigation point.
 */
package pl.norririo.treespot.timeMachine.ui.guide.cumulative

import android.content.Context
import android.content.Intent
import android.os.Bundle

import pl.norririo.framework.core.destination.putNavigationDestination
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLngAlt
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId

class CumulativeMapEntryPoint(val context: Context) {
    companion object {
        /**
         * Extra key under which the raw value of the item id is stored; the key is absent when no
         * item id is given.
         */
        val OPEN_AR_NAVIGATION = "OPEN_AR_NAVIGATION"
    }

    fun startWithPolicy(cumulativeMapPolicy: CumulativeMapPolicy, arNavigationItemId: ItemId?) {
        Bundle().putCumulativeMapPolicy(cumulativeMapPolicy)
            .apply {
                // A null arNavigationItemId adds no OPEN_AR_NAVIGATION entry, so only the policy
                // is sent.
                arNavigationItemId?.let {
                    putInt(OPEN_AR_NAVIGATION, it.rawValue)
                }
            }
            .let { bundle ->
                context.startActivity(
                    Intent(context, CumulativeMapFeatureActivity::class.java)
                        .putExtras(bundle)
                )
            }
    }

    fun startWithDestination(destination: Int) {
        Bundle().putNavigationDestination(destination)
            .let { bundle ->
                context.startActivity(
                    Intent(context, CumulativeMapFeatureActivity::class.java)
                        .putExtras(bundle)
                )
            }
    }

    fun startWithEndNavigationPoint(latLngAlt: LatLngAlt) {
        Bundle().apply { putLatLngAlt(latLngAlt) }.let { bundle ->
            context.startActivity(
                Intent(context, CumulativeMapFeatureActivity::class.java)
                    .putExtras(bundle)
            )
        }
    }
}
