/*
 * Shows a list of cards, one row each, with the card number, category and creation date, plus an
 * issue badge and an off/on button pair styled from two string codes on each item.
 * onCreateViewHolder inflates a row, the ViewHolder looks up its six text views once, and
 * onBindViewHolder fills them for a position. The adapter reads the caller's list directly, so
 * later changes to that list appear only after the caller notifies the adapter.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class SearchCardAdapter extends RecyclerView.Adapter<SearchCardAdapter.ViewHolder> {

    /**
     * Held by reference and read by both getItemCount and onBindViewHolder, so the size the
     * RecyclerView was given must still hold when a position is bound.
     */
    private ArrayList<Datamodel> dataList;
    /**
     * Used only to resolve colour resources during binding.
     */
    private Context context;

    public SearchCardAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public SearchCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_enroll_card_serch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCardAdapter.ViewHolder holder, int position) {
        Datamodel data = dataList.get(position);
        holder.card_no.setText(data.getCard_no());
        holder.card_cat.setText(data.getCard_type_name());
        holder.enroll_date.setText(data.getCreatedate());

        // The issue code "1" gives a grey "Issued" badge and "0" a green "Available" one; any
        // other value leaves the badge's text and background as they were.
        if (data.getIs_issued().equals("1")) {
            holder.is_issued.setBackgroundResource(R.drawable.corner_grey_style_light);
            holder.is_issued.setText("Issued");
        } else if (data.getIs_issued().equals("0")) {
            holder.is_issued.setBackgroundResource(R.drawable.bg_green);
            holder.is_issued.setText("Available");
        }

        // This runs after the issue check on purpose: codes "2" and "3" overwrite the badge, so a
        // damaged or lost card shows "Damaged" or "Lost" even when its issue code is "1". Codes
        // "0" and "1" only restyle the off/on pair, with "0" putting white text on the off side
        // and "1" white text on the on side.
        switch (data.getStatus()) {
            case "0":
                holder.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
                holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
                holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
            case "1":
                holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
                holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.light_weight_gray));
                holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
                holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case "2":
                holder.is_issued.setBackgroundResource(R.drawable.red_bg);
                holder.is_issued.setText("Damaged");
                break;
            case "3":
                holder.is_issued.setBackgroundResource(R.drawable.bg_yellow);
                holder.is_issued.setText("Lost");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Each row's views are found once here, so binding a recycled row does no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView card_no,card_cat, btnOff, btnOn, is_issued, enroll_date;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card_no =  itemView.findViewById(R.id.card_no);
            card_cat =  itemView.findViewById(R.id.card_cat);
            btnOff =  itemView.findViewById(R.id.btnOff);
            btnOn =  itemView.findViewById(R.id.btnOn);
            is_issued =  itemView.findViewById(R.id.is_issued);
            enroll_date =  itemView.findViewById(R.id.enroll_date);
        }
    }
}
