// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.0.x API; not served): the chart's legend
// settings; nothing is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
