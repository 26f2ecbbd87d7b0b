/*
 * Binds Datamodel rows to items of the isr_weekly_viewpager layout in a RecyclerView. Each
 * ViewHolder looks up its image and text views when it is created. onBindViewHolder then loads the
 * menu image with Glide and writes the name, amount and quantity. The list given to the
 * constructor is used directly, with no copy made, and its size is the item count.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;
import java.util.Locale;

public class ISRWeeklyAdapter extends RecyclerView.Adapter<ISRWeeklyAdapter.ViewHolder> {

    private final ArrayList<Datamodel> datamodels;
    private final Context context;

    public ISRWeeklyAdapter(ArrayList<Datamodel> datamodels, Context context) {
        this.datamodels = datamodels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.isr_weekly_viewpager, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datamodel datamodel = datamodels.get(position);
        try {
            // The URL joins Common.MENU_IMAGE with the row's m_img; the food_ph placeholder covers
            // the wait. An exception thrown here is logged under "CDFV" and binding goes on with
            // the text fields.
            Glide.with(context).load(Common.MENU_IMAGE + datamodel.getM_img())
                    .centerCrop().placeholder(R.drawable.food_ph)
                    .into(holder.items_img);
        } catch (Exception ex) {
            Log.d("CDFV", ex.getMessage());
        }

        // Upper-casing with Locale.ROOT gives the same letters regardless of the device locale.
        holder.isr_itemName.setText(datamodel.getM_name().toUpperCase(Locale.ROOT));
        // The text is the total amount plus " /-", e.g. 120 becomes "120 /-"; the quantity below
        // reads e.g. "Qty - 2".
        holder.isr_itemAmount.setText(datamodel.getTotal_amount() + " /-");
        holder.isr_itemQty.setText("Qty - " + datamodel.getQty());
    }

    @Override
    public int getItemCount() {
        return datamodels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView items_img;
        TextView isr_itemName, isr_itemQty, isr_itemAmount;

        public ViewHolder(View itemView) {
            super(itemView);

            items_img = itemView.findViewById(R.id.items_img);
            isr_itemName = itemView.findViewById(R.id.isr_itemName);
            isr_itemQty = itemView.findViewById(R.id.isr_itemQty);
            isr_itemAmount = itemView.findViewById(R.id.isr_itemAmount);
        }
    }
}
