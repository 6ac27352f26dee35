// Build placeholder: the first commit's CumulativeMapFeatureActivity joins the build with the map
// (issue #8) and replaces this file; until then the map entries open this empty screen.
package pl.norririo.treespot.timeMachine.ui.guide.cumulative

import androidx.appcompat.app.AppCompatActivity

class CumulativeMapFeatureActivity : AppCompatActivity()
