/*
 * Shows per-menu totals (name, amount, order count, quantity) and lets a search narrow the rows
 * through Android's Filter. The full list stays in dataList, while rows are drawn from
 * menuFilterList. getFilter builds a new list in performFiltering off the main thread, then
 * publishResults swaps it in and redraws. Filtering never changes dataList, so clearing the query
 * brings every row back.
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

public class MenuWiseAdapter extends RecyclerView.Adapter<MenuWiseAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<Datamodel> dataList, menuFilterList;

    public MenuWiseAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Both fields start as the same list. Binding and counting always use menuFilterList,
        // while dataList keeps the full set that the filter searches.
        this.menuFilterList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_wise_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Rows come from menuFilterList, so after a search position 0 is the first match, not the
        // first item of dataList.
        Datamodel datamodel = menuFilterList.get(position);

        holder.name.setText(datamodel.getName());
        // The amount is shown with the rupee sign and no space; for example, total "450" shows as
        // "₹450".
        holder.totAmt.setText("\u20b9" + datamodel.getTotal());
        holder.totOrder.setText(datamodel.getOrders());
        holder.totQty.setText(datamodel.getQty());

    }

    @Override
    public int getItemCount() {
        return menuFilterList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, totAmt, totQty, totOrder;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            totAmt = itemView.findViewById(R.id.totAmt);
            totQty = itemView.findViewById(R.id.totQty);
            totOrder = itemView.findViewById(R.id.totOrder);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built here, on the filter's worker thread; only publishResults shows it.
                ArrayList<Datamodel> menuFilterList;
                // An empty query returns dataList itself rather than a copy, so every row shows
                // again.
                if (charString.isEmpty()) {
                    menuFilterList = dataList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel datamodel : dataList) {

                        // The first test lowercases both the name and the query, so "pan" and
                        // "PAN" both match "Paneer Tikka". A match anywhere in the name counts.
                        if (datamodel.getName().toLowerCase().contains(charString.toLowerCase()) || datamodel.getName().toUpperCase().contains((charString.toLowerCase()))) {
                            filteredList.add(datamodel);
                        }
                    }

                    menuFilterList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = menuFilterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever stores an ArrayList<Datamodel>
                // in values. This runs on the main thread, so the field swap and the full redraw
                // happen together.
                menuFilterList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
