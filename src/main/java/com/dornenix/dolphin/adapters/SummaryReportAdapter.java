/*
 * Shows summary report rows with a name, quantity, rate and total amount, and lets a search string
 * narrow them. Two lists are kept: dataList, the full set, which is never reassigned, and
 * mFilteredList, the rows on screen. They start as the same object; the filter builds a subset off
 * the main thread, and publishResults swaps it in and refreshes every row. Binding and counting
 * read only the shown list.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class SummaryReportAdapter extends RecyclerView.Adapter<SummaryReportAdapter.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * Final and always searched by the filter, so each query applies to the full set, not to the
     * previous result.
     */
    private final ArrayList<Datamodel> dataList;
    /**
     * The rows on screen; replaced only in publishResults.
     */
    private ArrayList<Datamodel> mFilteredList;


    public SummaryReportAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.mFilteredList=dataList;
    }

    @Override
    public SummaryReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_list_view_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SummaryReportAdapter.ViewHolder holder, int position) {

        // Positions index the shown list, so after filtering, position 0 is the first match, not
        // the first row of dataList.
        Datamodel data = mFilteredList.get(position);

        holder.textViewName.setText(data.getM_name());
        holder.textViewQuantity.setText(data.getQty());
        holder.textViewRate.setText(data.getRate());
        holder.textViewTotalAmount.setText(data.getTotal_amount());

    }

    @Override
    public int getItemCount() {
        // Kept in step with onBindViewHolder by reading the same list.
        return mFilteredList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewQuantity;
        private final TextView textViewName;
        private final TextView textViewRate;
        private final TextView textViewTotalAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewQuantity = itemView.findViewById(R.id.textViewQuantity);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewRate = itemView.findViewById(R.id.textViewRate);
            textViewTotalAmount = itemView.findViewById(R.id.textViewTotalAmount);
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // Built here, on the filter's worker thread; only publishResults shows it.
                ArrayList<Datamodel> mFilteredList;

                if (charString.isEmpty()) {

                    // An empty query brings back the full list object itself, not a copy.
                    mFilteredList = dataList;
                } else {

                    ArrayList<Datamodel> filteredList = new ArrayList<>();

                    for (Datamodel row : dataList) {

                        // A row is kept if the query appears in the lower-cased customer name, in
                        // the name as written, or in the card number. The query itself is not
                        // lower-cased, so "ra" matches "Ravi" through the lower-cased name, while
                        // "RA" matches only a name that contains "RA" as written.
                        if (row.getCustomer_name().toLowerCase().contains(charString) || row.getCustomer_name().contains(charString) || row.getCard_no().contains(charString)) {

                            filteredList.add(row);
                        }
                    }

                    mFilteredList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is replaced as a whole, so only a full refresh keeps the
                // positions consistent; this runs on the main thread.
                mFilteredList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
