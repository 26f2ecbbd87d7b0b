/*
 * Lists lost or damaged cards with card number, card type and a status badge, and filters them by
 * card number. dataList keeps every card, and filterDataList holds the rows shown. Both start as
 * the constructor's list, and each filter result replaces filterDataList. Binding and the item
 * count read only the shown list, so a search never removes anything from dataList.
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

public class LostCardAdapter extends RecyclerView.Adapter<LostCardAdapter.RecyclerViewHolder> implements Filterable {

    private ArrayList<Datamodel> dataList;
    /**
     * The rows on screen; the same object as dataList until a non-empty query produces a separate
     * list.
     */
    private ArrayList<Datamodel> filterDataList;
    private Context context;
    public LostCardAdapter(Context context, ArrayList<Datamodel> data) {
        this.context = context;
        this.filterDataList = data;
        this.dataList = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lost_card_view_holder, viewGroup, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Datamodel datamodel = filterDataList.get(position);
        holder.card_no.setText(datamodel.getCard_no());
        holder.card_type.setText(datamodel.getCardType());

        // Status "2" shows as Damaged on a red background. Every other value, including an unknown
        // one, shows as Lost on yellow.
        if(datamodel.getStatus().equals("2")){
            holder.status.setBackgroundResource(R.drawable.red_bg);
            holder.status.setText("Damaged");
        } else {
            holder.status.setBackgroundResource(R.drawable.bg_yellow);
            holder.status.setText("Lost");
        }
    }

    @Override
    public int getItemCount() {
        return filterDataList.size();
    }

    /**
     * Static because it holds only its three views and needs nothing from the adapter.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView card_type, card_no, status;

        RecyclerViewHolder(View itemView) {
            super(itemView);

            card_type = itemView.findViewById(R.id.card_type);
            card_no = itemView.findViewById(R.id.card_no);
            status = itemView.findViewById(R.id.status);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the result is built in a local; only
                // publishResults, on the main thread, swaps the shown list.
                ArrayList<Datamodel> filterDataList;
                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself, so after publishing,
                    // both fields refer to one list again.
                    filterDataList = dataList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel row : dataList) {
                        // Substring test ignoring case, e.g. "a12" matches "A1234".
                        if (row.getCard_no().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterDataList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterDataList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This assigns the field; the local of the same name in performFiltering shadows
                // it only inside that method.
                filterDataList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
