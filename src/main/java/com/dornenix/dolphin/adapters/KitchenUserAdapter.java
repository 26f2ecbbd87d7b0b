/*
 * Lists kitchen users with name, mobile and stall name, plus an On/Off pair whose styling reflects
 * each row's status. Taps on Off, On or elsewhere in the row go to three separate methods of the
 * listener set through setOnItemClickListener. The adapter never changes a row's status. After the
 * caller updates the data, selectedItem redraws every row with its new styling.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class KitchenUserAdapter extends RecyclerView.Adapter<KitchenUserAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Datamodel> dataList;
    /**
     * Registered through setOnItemClickListener; every tap calls it directly, so it must be set
     * before the first tap.
     */
    private SingleItmeClickListener singleItmeClickListener;

    public KitchenUserAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kichen_user_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datamodel singleData = dataList.get(position);
        holder.kitchenName.setText(singleData.getName());
        holder.kitchenMobile.setText(singleData.getMobile());
        holder.stallName.setText(singleData.getStall_name());
        // Status "1" highlights On with non_veg_bg_style and white text and dims Off to grey.
        // Status "0" turns Off white on its black style and On black. Any other value matches
        // neither branch, so a recycled holder keeps the previous row's button styles.
        if (singleData.getStatus().equals("1")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.light_weight_gray));

            holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else if (singleData.getStatus().equals("0")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.white));

            holder.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView kitchenName, kitchenMobile, stallName, btnOff, btnOn;

        public ViewHolder(View itemView) {
            super(itemView);
            kitchenName = itemView.findViewById(R.id.kitchenName);
            kitchenMobile = itemView.findViewById(R.id.kitchenMobile);
            stallName = itemView.findViewById(R.id.stallName);
            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);

            // All three views share this holder as their listener, and onClick tells them apart by
            // view id.
            btnOff.setOnClickListener(this);
            btnOn.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnOff) {
                // Passes the Off button itself along with the row's current adapter position.
                singleItmeClickListener.onItemOffClickListener(getAdapterPosition(), btnOff);
            } else if (view.getId() == R.id.btnOn) {
                singleItmeClickListener.onItemOnClickListener(getAdapterPosition(), btnOn);
            } else {
                // Any tap that is not on either button, which here means the row itself, ends up
                // in this branch.
                singleItmeClickListener.setOnItemViewClickListener(getAdapterPosition(), view);
            }

        }
    }

    /**
     * Re-runs onBindViewHolder for every row, reapplying the status styles after the caller has
     * changed a row's status.
     */
    public void selectedItem() {
        notifyDataSetChanged();
    }


    public interface SingleItmeClickListener {
        void onItemOffClickListener(int pos, TextView textView);

        void onItemOnClickListener(int pos, TextView textView);

        void setOnItemViewClickListener(int pos, View view);

    }

    public void setOnItemClickListener(SingleItmeClickListener clickListener) {
        this.singleItmeClickListener = clickListener;
    }
}
