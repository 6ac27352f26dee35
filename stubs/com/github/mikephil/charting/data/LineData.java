// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.0.x API; not served): the data sets of a
// line chart and the y range they span.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets.clone());
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The smallest y over the sets that have entries; 0 when none has. */
    public float getYMin() {
        float min = Float.POSITIVE_INFINITY;
        for (LineDataSet set : dataSets) if (!set.getValues().isEmpty()) min = Math.min(min, set.getYMin());
        return min == Float.POSITIVE_INFINITY ? 0f : min;
    }

    /** The largest y over the sets that have entries; 0 when none has. */
    public float getYMax() {
        float max = Float.NEGATIVE_INFINITY;
        for (LineDataSet set : dataSets) if (!set.getValues().isEmpty()) max = Math.max(max, set.getYMax());
        return max == Float.NEGATIVE_INFINITY ? 0f : max;
    }
}
