/*
 * Binds kitchen order items to cards that show name, quantity, a veg or non-veg icon and controls
 * that depend on the item's kitchen status. The list passed to the constructor is held as a
 * reference, so the caller sees the SMS flag the checkbox writes into each item and can change
 * items and rebind. A tap on the action button hands the position, the list and the button,
 * progress and text views to the SetOnOrderStateListener, which must be set through
 * setOnItemStatus before any tap.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class FoodPrepareAdapter extends RecyclerView.Adapter<FoodPrepareAdapter.ViewHolder> {
    private ArrayList<Datamodel> dataList;
    private String is_sent = "0";

    private Context context;

    public FoodPrepareAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;

    }


    @NonNull
    @Override
    public FoodPrepareAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kitchen_item_view_holder, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FoodPrepareAdapter.ViewHolder holder, final int position) {
        Datamodel item = dataList.get(position);
        holder.item_name.setText(item.getItem_name());
        holder.quantity.setText(item.getQty());

        // Every bind resets the item's SMS flag to "0", and the box shows it unticked. It only
        // becomes "1" through the checkbox listener below.
        dataList.get(position).setSend_sms("0");
        // Detaching the listener before resetting the box stops setChecked(false) on a recycled
        // holder from firing the previous row's listener and writing "0" into that other item.
        holder.send_sms.setOnCheckedChangeListener(null);
        holder.send_sms.setChecked(false);
        // Any value other than "1" shows the non-veg icon.
        if (item.getIs_veg().equals("1")) {

            holder.item_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veg, 0, 0, 0);
        } else {
            holder.item_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.non_veg, 0, 0, 0);
        }

        // "0" and "1" show the action buttons and "2" shows the status layout. Each sets every
        // view the others change, since a recycled holder may last have shown another status.
        switch (dataList.get(position).getKitchen_status()) {
            case "0":
                holder.statusLayout.setVisibility(View.GONE);
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.send_sms.setVisibility(View.GONE);
                holder.btnAction.setBackgroundResource(0);
                holder.btnTxt.setText("Start Preparing");
                holder.btnTxt.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.txt_preparing.setVisibility(View.GONE);

                break;
            case "1":
                holder.statusLayout.setVisibility(View.GONE);
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.send_sms.setVisibility(View.VISIBLE);

                holder.btnAction.setBackgroundResource(R.drawable.bg_green);
                holder.btnTxt.setText("Set Prepare");
                holder.btnTxt.setTextColor(ContextCompat.getColor(context, R.color.white));

                holder.txt_preparing.setVisibility(View.VISIBLE);
                break;
            // Status "2" leaves the button text and background as they were, since btnLayout is
            // hidden.
            case "2":
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.btnLayout.setVisibility(View.GONE);
                holder.send_sms.setVisibility(View.GONE);


                break;

        }

        // Attached only after the reset above, so from here on each tick or untick writes "1" or
        // "0" into the item at the bound position.
        holder.send_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dataList.get(position).setSend_sms("1");
                } else {
                    dataList.get(position).setSend_sms("0");
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // dataList must not be null, as size() is called on it without a check.
        return dataList.size();
    }

    /**
     * Non-static so its click handler can read dataList and the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView item_name, quantity, food_status;
        private CheckBox send_sms;
        private TextView btnTxt;
        private TextView txt_preparing;
        private FrameLayout btnAction;
        private LinearLayout statusLayout;
        private LinearLayout btnLayout;
        private LinearLayout progressLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            quantity = itemView.findViewById(R.id.quantity);
            food_status = itemView.findViewById(R.id.food_status);
            statusLayout = itemView.findViewById(R.id.statusLayout);
            btnLayout = itemView.findViewById(R.id.btnLayout);
            progressLayout = itemView.findViewById(R.id.progressLayout);
            btnTxt = itemView.findViewById(R.id.btnTxt);
            txt_preparing = itemView.findViewById(R.id.txt_preparing);
            btnAction = itemView.findViewById(R.id.btnAction);
            send_sms = itemView.findViewById(R.id.send_sms);

            // Only the action button gets a click handler here; the checkbox is wired on each bind
            // in onBindViewHolder.
            btnAction.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnAction:
                    // getAdapterPosition is read at tap time so the position matches the list even
                    // after rows move. progressLayout and btnTxt are passed so the listener can
                    // show progress and relabel the button while it updates the status.
                    setOnOrderStateListener.setStatusOfOrder(getAdapterPosition(), btnAction, dataList, progressLayout, btnTxt);
                    break;
            }


        }
    }

    private FoodPrepareAdapter.SetOnOrderStateListener setOnOrderStateListener;

    public void setOnItemStatus(FoodPrepareAdapter.SetOnOrderStateListener listener) {
        this.setOnOrderStateListener = listener;
    }

    /**
     * Implemented by the host to change an item's kitchen status; it receives the views it needs
     * to update the row directly.
     */
    public interface SetOnOrderStateListener {
        void setStatusOfOrder(int position, FrameLayout btnAction, ArrayList<Datamodel> arrayList, LinearLayout progressView, TextView txtView);
    }


}
