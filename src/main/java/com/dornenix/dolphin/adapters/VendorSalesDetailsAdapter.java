/*
 * Shows a list of sales records in a RecyclerView. Each Datamodel in the list passed to the
 * constructor becomes one row from layout_sales_details, showing its order date, total amount,
 * order id, customer name and card number. The adapter keeps the caller's list by reference, so
 * changes the caller makes show only after the caller notifies this adapter.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class VendorSalesDetailsAdapter extends RecyclerView.Adapter<VendorSalesDetailsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Datamodel> dataList;

    public VendorSalesDetailsAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sales_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position comes from RecyclerView and indexes the same list whose size getItemCount
        // reports.
        Datamodel datamodel = dataList.get(position);
        holder.dateTxt.setText(datamodel.getOrder_date());
        // The amount string is shown as it is, after the rupee sign and a space, with no number
        // formatting, so a total of 250.5 appears as "₹ 250.5".
        holder.revenueTxt.setText("\u20B9 " + datamodel.getTotal_amt());
        holder.orderId.setText(datamodel.getO_id());
        holder.customerName.setText(datamodel.getCustomer_name());
        holder.card_no.setText(datamodel.getCard_no());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTxt, revenueTxt, orderId, customerName, card_no;

        /**
         * Looks up the five text views once per inflated row, so binding only has to set their
         * text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTxt = itemView.findViewById(R.id.dateTxt);
            revenueTxt = itemView.findViewById(R.id.revenueTxt);
            orderId = itemView.findViewById(R.id.orderId);
            customerName = itemView.findViewById(R.id.customerName);
            card_no = itemView.findViewById(R.id.card_no);
        }

    }
}
