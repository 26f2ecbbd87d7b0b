/*
 * Shows a fixed, caller-supplied list of sold menu items, one row each with an image, a name, a
 * quantity and an amount, with no paging footer. The adapter keeps the caller's list object
 * itself, so changes to that list show once the caller notifies the adapter. Unlike the paged
 * adapter, the name is shown as stored, not upper-cased.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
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

public class CommonToFNSReportAdapter
        extends RecyclerView.Adapter<CommonToFNSReportAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in; getItemCount reads its size directly, so it must
     * not be null.
     */
    private final ArrayList<Datamodel> datamodels;
    private final Context context;
    public CommonToFNSReportAdapter(ArrayList<Datamodel> datamodels,Context context) {
        this.datamodels = datamodels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commontofsnretport_viewpager,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        Datamodel model = datamodels.get(position);
        // The image URL is the Common.MENU_IMAGE prefix followed by the item's image name, with
        // the food placeholder shown until it loads.
        Glide.with(context)
                .load(Common.MENU_IMAGE+model.getM_img())
                .centerCrop()
                .placeholder(R.drawable.food_ph)
                .into(holder.items_img);
        holder.isr_itemName.setText(model.getM_name());
        holder.isr_itemQty.setText("Qty : "+model.getTotal_sale_qty());
        // The amount gets a "/-" suffix, so 120 shows as "120/-".
        holder.isr_itemAmount.setText(model.getTotal_sale_amount()+"/-");
    }

    @Override
    public int getItemCount() {
        return datamodels.size();
    }

    /**
     * Caches the row's image and three text views, which are looked up once when the holder is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView items_img;
        TextView isr_itemName,
                isr_itemQty,isr_itemAmount;

        public ViewHolder(View itemView) {
            super(itemView);

            items_img = itemView.findViewById(R.id.items_img);

            isr_itemName = itemView.findViewById(R.id.isr_itemName);

            isr_itemQty = itemView.findViewById(R.id.isr_itemQty);

            isr_itemAmount = itemView.findViewById(R.id.isr_itemAmount);
        }
    }
}
