/*
 * Shows one card per order with card number, customer, order number, rupee total, kitchen status
 * text, time, and a nested list of the order's lines built by GetOrdersSubAdapter. The adapter
 * keeps the full list given to the constructor and a second reference, the shown list, which
 * starts as that same list. Binding and counting read only the shown list. getFilter builds a
 * matching subset from the full list on the filter's worker thread, and publishResults swaps it in
 * on the UI thread and then redraws every row.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> implements Filterable {

    /**
     * The full list as passed in, not copied; filtering always searches this, so matches never
     * narrow across successive queries.
     */
    private final ArrayList<Datamodel> dataList;
    /**
     * Rows currently displayed: either dataList itself or a fresh subset from the last filter.
     */
    private ArrayList<Datamodel> mFilteredList;
    private final Context context;

    public OrderListAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.mFilteredList = dataList;


    }

    @NonNull
    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_view, parent, false);

        return new OrderListAdapter.ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull OrderListAdapter.ViewHolder holder, int position) {


        // Position indexes the shown list, so after filtering position 0 is the first match, not
        // the first order.
        Datamodel datamodel = mFilteredList.get(position);

        holder.cardNoTxt.setText(datamodel.getCard_no());
        holder.customer_name.setText(datamodel.getCustomer_name());
        holder.order_id.setText(datamodel.getOrder_no());
        holder.total_amt.setText("₹" + datamodel.getTotal_amt());

        // Kitchen status is a string code: "0", "1" and "2" set the label, any other value leaves
        // the text the recycled row last had, and a null status throws NullPointerException in the
        // switch.
        switch (datamodel.getKitchen_status()) {
            case "0":
                holder.serveBtn.setText("Preparing");
                break;
            case "1":
                holder.serveBtn.setText("Prepared");
                break;
            case "2":
                holder.serveBtn.setText("Order Completed");
                break;

        }


        holder.order_time.setText(datamodel.getCreatedate());


        // Each bind gives the nested list a new layout manager and a new sub-adapter, because a
        // recycled row may previously have shown a different order.
        holder.subMenuRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        Log.d("WEFFEW", "Data List : " + new Gson().toJson(datamodel.getData2()));

        // The row's total TextView is handed to the sub-adapter along with the "sales" mode
        // string, so that adapter can write to the total shown on this card.
        GetOrdersSubAdapter adapter = new GetOrdersSubAdapter(context, datamodel.getData2(), "sales", null, null, holder.total_amt);

        holder.subMenuRecyclerView.setAdapter(adapter);


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView cardNoTxt;
        private final TextView customer_name;
        private final TextView order_time;
        private final TextView order_id;
        private final TextView total_amt;
        private final RecyclerView subMenuRecyclerView;
        private final TextView serveBtn;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardNoTxt = itemView.findViewById(R.id.cardNoTxt);
            customer_name = itemView.findViewById(R.id.customer_name);
            order_time = itemView.findViewById(R.id.order_time);
            order_id = itemView.findViewById(R.id.order_id);
            total_amt = itemView.findViewById(R.id.total_amt);
            subMenuRecyclerView = itemView.findViewById(R.id.subMenuRecyclerView);
            serveBtn = itemView.findViewById(R.id.serveBtn);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // A null constraint would throw NullPointerException here.
                String charString = charSequence.toString();
                // Built here off the UI thread, but only publishResults shows it.
                ArrayList<Datamodel> shown;

                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {

                    shown = dataList;
                } else {

                    ArrayList<Datamodel> filteredList = new ArrayList<>();

                    for (Datamodel datamodel : dataList) {

                        // The name matches if either its lowercased form or its original form
                        // contains the query as typed; the card number must contain it exactly.
                        // For example "ra" matches "Ravi" through "ravi", "Ra" matches through the
                        // original text, and "RA" matches neither.
                        if (datamodel.getCustomer_name().toLowerCase().contains(charString) || datamodel.getCustomer_name().contains(charString) || datamodel.getCard_no().contains(charString)) {

                            filteredList.add(datamodel);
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
                // Runs on the UI thread; replacing the reference and calling notifyDataSetChanged
                // together keep getItemCount and binding in step with the new list.
                mFilteredList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();


            }
        };
    }
}
