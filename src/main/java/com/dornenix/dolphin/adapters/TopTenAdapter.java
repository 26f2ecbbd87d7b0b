package com.dornenix.dolphin.adapters;

import android.content.Context;

import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

/**
 * Shows the top-ten menus (sales_report_new.php tag=top_ten): name, orders, quantity and total
 * amount per row, in the order the server sends them — the rows MenuWiseAdapter shows.
 */
public class TopTenAdapter extends MenuWiseAdapter {

    public TopTenAdapter(Context context, ArrayList<Datamodel> dataList) {
        super(context, dataList);
    }
}
