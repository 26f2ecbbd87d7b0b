/*
 * Shows a list of Datamodel rows in a RecyclerView, one item inflated from the
 * isr_monthly_viewpager layout per row. onCreateViewHolder inflates an item, and ViewHolder finds
 * its image and three text views once. onBindViewHolder then fills those views from the row at the
 * given position. The constructor keeps the caller's list reference, so getItemCount reports that
 * list's current size.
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

public class ISRMonthlyAdapter extends RecyclerView.Adapter<ISRMonthlyAdapter.ViewHolder> {

    private final ArrayList<Datamodel> datamodels;
    private final Context context;

    public ISRMonthlyAdapter(ArrayList<Datamodel> datamodels, Context context) {
        this.datamodels = datamodels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.isr_monthly_viewpager, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datamodel data = datamodels.get(position);
        try {
            // The image URL is Common.MENU_IMAGE followed by the row's m_img value, and food_ph
            // shows until the load completes. An exception thrown while starting the load is only
            // logged, so the text fields below are still set.
            Glide.with(context).load(Common.MENU_IMAGE + data.getM_img())
                    .centerCrop().placeholder(R.drawable.food_ph)
                    .into(holder.items_img);
        } catch (Exception ex) {
            Log.d("CDFV",ex.getMessage());
        }

        // Locale.ROOT keeps upper-casing the same on every device locale; a Turkish locale, for
        // one, would turn "i" into a dotted capital.
        holder.isr_itemName.setText(data.getM_name().toUpperCase(Locale.ROOT));
        // The amount gets a " /-" suffix and the quantity a "Qty - " prefix, e.g. total 250 and
        // qty 3 show "250 /-" and "Qty - 3".
        holder.isr_itemAmount.setText(data.getTotal_amount()+" /-");
        holder.isr_itemQty.setText("Qty - "+data.getQty());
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
