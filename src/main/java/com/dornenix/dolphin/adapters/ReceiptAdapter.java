/*
 * Lists vouchers with customer name, voucher number, date and amount, and supports search over
 * them. The full list given to the constructor is kept alongside the shown list, which starts as
 * the same object. Binding and counting read only the shown list. Filtering always starts from the
 * full list on the filter's thread, and the result replaces the shown list on the UI thread before
 * every row is redrawn.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.RecyclerViewHolder> implements Filterable {

    /**
     * Full list, held by reference and never narrowed, so each new query searches all vouchers.
     */
    private ArrayList<Datamodel> dataList;
    private ArrayList<Datamodel> filterDataList;
    private Context context;

    public ReceiptAdapter(Context context, ArrayList<Datamodel> list) {
        this.context = context;
        this.filterDataList = list;
        this.dataList = list;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_view_holder, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Position counts within the current filter result, not the full list.
        Datamodel datamodel = filterDataList.get(position);

        holder.customer_name.setText(datamodel.getCustomer_name());
        holder.voucher_no.setText(datamodel.getVoucherNo());
        holder.date.setText(datamodel.getVoucherDate());

        // When the credit amount is null, the debit amount is shown; otherwise the credit amount
        // is shown even when both are set.
        if (datamodel.getCrAmt() == null) {
            holder.amount.setText("₹ " + datamodel.getDrAmt());
        } else {
            holder.amount.setText("₹ " + datamodel.getCrAmt());
        }
    }

    @Override
    public int getItemCount() {
        return filterDataList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // A null constraint would throw NullPointerException here.
                String charString = charSequence.toString();
                // Built here on the filter's thread; only publishResults shows it.
                ArrayList<Datamodel> shown;

                // An empty query brings back the full list object itself.
                if (charString.isEmpty()) {

                    shown = dataList;
                } else {

                    ArrayList<Datamodel> filteredList = new ArrayList<>();

                    for (Datamodel voucher : dataList) {

                        // Matching ignores case for both customer name and voucher number, so the
                        // query "inv" or "INV" matches voucher "Inv-12". Name and voucher number
                        // must be non-null, or the loop throws.
                        if (voucher.getCustomer_name().toLowerCase().contains(charString.toLowerCase()) || voucher.getVoucherNo().toLowerCase().contains(charString.toLowerCase()) || voucher.getVoucherNo().contains(charString.toLowerCase())) {

                            filteredList.add(voucher);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the reference and calling notifyDataSetChanged together on the UI
                // thread keep the count and the bindings consistent.
                filterDataList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();


            }
        };
    }

    /**
     * Holds the row's five text views, looked up once per inflated row.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView customer_name, voucher_no, customer_mobile, date, amount;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            customer_name = itemView.findViewById(R.id.customer_name);
            voucher_no = itemView.findViewById(R.id.voucher_no);
            customer_mobile = itemView.findViewById(R.id.customer_mobile);
            date = itemView.findViewById(R.id.date);
            amount = itemView.findViewById(R.id.amount);

        }
    }
}
