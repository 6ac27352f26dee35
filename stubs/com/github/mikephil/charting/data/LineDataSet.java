// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.0.x API; not served): a line's entries,
// label and look, kept as given; nothing is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries, label and style settings only, and nothing draws them, unlike MPAndroidChart,
 * where the chart renders the line, fill, circles and values from these settings; most of the
 * style setters here have no getter and no visible effect.
 */
public class LineDataSet {

    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private final List<Entry> values;
    private final String label;
    private int color = Color.BLACK;
    private int fillColor = Color.BLACK;
    private int fillAlpha = 255;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawValues = true;
    private boolean dashedLine;
    private boolean dashedHighlightLine;
    private boolean drawHorizontalHighlightIndicator = true;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        this.values = new ArrayList<>(values);
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    /** The smallest y of the entries; 0 when there are none. */
    public float getYMin() {
        if (values.isEmpty()) return 0f;
        float min = Float.POSITIVE_INFINITY;
        for (Entry entry : values) min = Math.min(min, entry.getY());
        return min;
    }

    /** The largest y of the entries; 0 when there are none. */
    public float getYMax() {
        if (values.isEmpty()) return 0f;
        float max = Float.NEGATIVE_INFINITY;
        for (Entry entry : values) max = Math.max(max, entry.getY());
        return max;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawCircleHole(boolean draw) {
        drawCircleHole = draw;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void disableDashedLine() {
        dashedLine = false;
    }

    public void disableDashedHighlightLine() {
        dashedHighlightLine = false;
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        drawHorizontalHighlightIndicator = draw;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
