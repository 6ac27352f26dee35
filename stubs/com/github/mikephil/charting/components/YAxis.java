// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.0.x API; not served): a vertical (left or
// right) axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
