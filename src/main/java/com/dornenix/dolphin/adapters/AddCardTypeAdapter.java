/*
 * Lists card types with their minimum and replacement amounts and an On/Off pair of buttons styled
 * from each item's status. Taps on Off, On and Edit are passed, with the row position, to a
 * SingleItmeClickListener supplied by the screen; the adapter does not change any status itself.
 * After the screen updates a Datamodel's status, it calls selectedItem to rebind every row so the
 * buttons are restyled.
 */
package com.dornenix.dolphin.adapters;

import android.annotation.SuppressLint;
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

public class AddCardTypeAdapter extends RecyclerView.Adapter<AddCardTypeAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Datamodel> dataList;
    private SingleItmeClickListener singleItmeClickListener;

    public AddCardTypeAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Datamodel model = dataList.get(position);

        holder.cardTypeName.setText(model.getCard_type_name());
        // Amounts are shown as received, prefixed with the rupee sign, for example "₹ 100".
        holder.minAmtTxt.setText("₹ " + model.getMin_amt());
        holder.replacAmtTxt.setText("₹ " + model.getReplacement_amt());


        // Status "1" highlights On and greys out Off, while "0" uses the black styles for both.
        // Any other value leaves whatever styling the recycled holder already had.
        if (model.getStatus().equals("1")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.light_weight_gray));
            holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else if (model.getStatus().equals("0")) {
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

    /**
     * Rebinds all rows, because a status change is not tied to the notification of a specific
     * position here.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectedItem() {

        notifyDataSetChanged();
    }


    /**
     * Must be called before any button is tapped, because onClick calls the listener without a
     * null check.
     */
    public void setOnItemClickListener(SingleItmeClickListener clickListener) {
        this.singleItmeClickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView cardTypeName, minAmtTxt, replacAmtTxt, statusTxt;
        private TextView btnOff, btnOn, btnEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardTypeName = itemView.findViewById(R.id.cardTypeName);
            minAmtTxt = itemView.findViewById(R.id.minAmtTxt);
            replacAmtTxt = itemView.findViewById(R.id.replacAmtTxt);
            statusTxt = itemView.findViewById(R.id.statusTxt);

            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnOff.setOnClickListener(this);
            btnOn.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
        }


        /**
         * getAdapterPosition gives the row's current position in dataList, which the listener uses
         * to find the Datamodel. Off and On also pass their own TextView so the caller can act on
         * it.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btnOff) {
                singleItmeClickListener.onItemOffClickListener(getAdapterPosition(), btnOff);
            } else if (v.getId() == R.id.btnOn) {
                singleItmeClickListener.onItemOnClickListener(getAdapterPosition(), btnOn);
            } else if (v.getId() == R.id.btnEdit) {
                singleItmeClickListener.onItemEditListener(getAdapterPosition(), v);
            }


        }
    }

    /**
     * Implemented by the screen that owns the list; each method receives the adapter position of
     * the tapped row.
     */
    public interface SingleItmeClickListener {
        void onItemOffClickListener(int position, TextView btnOff);

        void onItemOnClickListener(int position, TextView btnOn);

        void onItemEditListener(int position, View view);
    }
}
