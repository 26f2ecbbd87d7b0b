// Stand-in for MPAndroidChart's Description (the library is not served here). The app only
// passes null to Chart.setDescription, which leaves the chart without a description.
package com.github.mikephil.charting.components;

public class Description {
}
