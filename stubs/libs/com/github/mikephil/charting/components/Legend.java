// Stand-in for MPAndroidChart's Legend (the library is not served here): whether the chart shows
// a legend. When enabled, the chart writes each data set's label below it.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
