// Build placeholder: the first commit's PlaceListFragment joins the build with issue #5 and
// replaces this file; until then it lets the navigation classes compile, and shows nothing.
package pl.norririo.treespot.timeMachine.ui.guide.place.list

import androidx.fragment.app.Fragment

class PlaceListFragment : Fragment() {
    companion object {
        val FILTER_BY_DATE = "FILTER_BY_DATE"
    }
}
