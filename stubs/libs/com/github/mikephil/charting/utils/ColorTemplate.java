// Stand-in for MPAndroidChart's ColorTemplate (the library is not served here): a ready set of
// colours for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            Color.rgb(67, 160, 71),
            Color.rgb(251, 192, 45),
            Color.rgb(30, 136, 229),
            Color.rgb(229, 57, 53)
    };
}
