/*
 * Draws a route's elevation profile as a filled line chart in the route detail panel. The
 * constructor inflates the layout and styles the chart once. Each render call turns the route's
 * chart points into entries, wraps them in a single data set, attaches that data and fits the left
 * axis to it before redrawing. X values are cumulative metres along the route and Y values are
 * altitudes. An empty point list leaves the chart showing its no-data text instead.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.color.loadColorAttr
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

class RouteDetailChartView(context: Context) : ConstraintLayout(context, null), RouteDetailView {

    init {
        getLayoutInflater().inflate(R.layout.route_detail_chart_view, this, true)

        // With clipping off, the 6 dp padding set below becomes space the chart can draw into,
        // instead of a border that cuts it off.
        clipChildren = false
        clipToPadding = false

        findViewById<LineChart>(R.id.route_detail_chart).setupChart()

        setPadding(dip(6))
    }

    private fun LineChart.setupChart() {
        // One theme colour, colorOnBackground, is used for the chart's text so labels follow the
        // current theme.
        val color = loadColorAttr(context, R.attr.colorOnBackground).colorValue
        legend.isEnabled = false
        legend.textColor = color
        description.isEnabled = false
        description.textColor = color
        setPinchZoom(false)
        setScaleXEnabled(false)
        setScaleYEnabled(false)
        setBorderWidth(0f)
        setDrawBorders(false)

        xAxis?.apply {
            isEnabled = true
            axisLineColor = Color.TRANSPARENT
            // The X axis gets one forced label, and the formatter below decides its text.
            setLabelCount(1, true)
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setTextColor(color)
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase): String {
                    // Zero is the X value of the first entry, the route start, so its label is
                    // left blank; any other distance goes through toStringKmMetres.
                    return if (value == 0f) {
                        ""
                    } else {
                        value.meters.toStringKmMetres()
                    }
                }
            }
        }
    }

    override fun render(mapRoute: MapRoute) {
        val points = mapRoute.getPointsForChart()

        if (points.isEmpty()) {
            findViewById<LineChart>(R.id.route_detail_chart).setNoDataText("No data")
            // Without data the chart shows that text; empty data would hide it.
            findViewById<LineChart>(R.id.route_detail_chart).data = null
            return
        }

        val chartPoints = points.mapToEntries()

        val set = chartPoints.createSet()

        val chartData = LineData(set)

        findViewById<LineChart>(R.id.route_detail_chart).data = chartData

        // The axis bounds come from the yMin and yMax of the data just attached, and invalidate
        // then redraws with both the new data and the new bounds.
        chartData.setupAxis()

        findViewById<LineChart>(R.id.route_detail_chart).invalidate()
    }

    private fun LineData.setupAxis() {
        findViewById<LineChart>(R.id.route_detail_chart).apply {

            xAxis.position = XAxis.XAxisPosition.BOTTOM

            axisRight.isEnabled = false

            axisLeft.apply {
                // The elevation span keeps the axis at least 100 tall: yMin 200 and yMax 250 give
                // a 200 to 300 axis, while yMin 200 and yMax 450 give 200 to 450.
                val elevation = this@setupAxis.yMax - this@setupAxis.yMin


                setTextColor(loadColorAttr(this@RouteDetailChartView.context, R.attr.colorOnBackground).colorValue)

                axisMinimum = this@setupAxis.yMin

                // Show at least a 100 m elevation range
                axisMaximum = if (elevation > 100f) {
                    this@setupAxis.yMax
                } else {
                    this@setupAxis.yMin + 100
                }

                // Two forced labels mean only the axis minimum and maximum are labelled.
                setLabelCount(2, true)

                valueFormatter = object : IAxisValueFormatter {
                    override fun getFormattedValue(value: Float, axis: AxisBase): String {
                        // toInt truncates toward zero, so 250.7 is shown as "250 m".
                        return "${value.toInt()} m"
                    }
                }
            }
        }
    }

    private fun List<Entry>.createSet(): LineDataSet {
        val color = loadColorAttr(this@RouteDetailChartView.context, R.attr.colorPrimary)
        // This label is never seen, because setupChart disables the legend.
        return LineDataSet(this, "TEST").apply {
            fillColor = color.applyAlpha(200).colorValue
            setDrawCircles(false)
            setDrawCircleHole(false)
            disableDashedLine()
            disableDashedHighlightLine()

            this.color = color.colorValue
            fillAlpha = 255
            setDrawFilled(true)
            setDrawValues(false)
            // Horizontal bezier smooths the profile, and circles, values and the horizontal
            // highlight line are off, so only the filled curve shows.
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setDrawHorizontalHighlightIndicator(false)
        }
    }

    // X is the cumulative distance along the route, Y the altitude
    private fun List<MapPoint>.mapToEntries(): List<Entry> {
        // Running distance in metres. Each step adds the distance from the previous kept point,
        // not from the previous point of the original list: for points A, B and C where B is
        // filtered out, C's X is the A-to-C distance.
        var distanceBetweenPoints = 0f

        val pointsWithElevation = this.withElevation()

        return pointsWithElevation.mapIndexed { index, point ->
            if (index == 0) {
                Entry(
                    0f,
                    point.altitude.toFloat(),
                    point
                )
            } else {
                distanceBetweenPoints += pointsWithElevation[index - 1].distanceToPoint(point).getInMeters().toFloat()

                Entry(
                    distanceBetweenPoints,
                    point.altitude.toFloat(),
                    point
                )
            }
        }
    }

    private fun List<MapPoint>.withElevation(): List<MapPoint> {
        // Points whose elevation is exactly 0.0 are dropped before any distance is summed, so they
        // add neither an entry nor a distance step.
        return filter { it.elevation != 0.0 }
    }

}
