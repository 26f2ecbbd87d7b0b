/*
 * Shows a list of Datamodel records in a RecyclerView, one row per record, and narrows the rows by
 * a typed search string. Two fields share the state: dataList holds every record and
 * filterDataList holds the rows on screen, and both start as the same list. The Filter from
 * getFilter builds a new visible list from dataList. publishResults then swaps it into
 * filterDataList and calls notifyDataSetChanged, so onBindViewHolder and getItemCount read the new
 * list.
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

public class ReplacedAdapter extends RecyclerView.Adapter<ReplacedAdapter.RecyclerViewHolder> implements Filterable {
    private Context context;
    /**
     * filterDataList is what the RecyclerView reads; dataList stays the full set the filter scans,
     * so clearing the search brings every row back.
     */
    private ArrayList<Datamodel> filterDataList,dataList;


    public ReplacedAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context=context;
        this.filterDataList=dataList;
        this.dataList=dataList;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.replaced_view_holder,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Datamodel d=filterDataList.get(position);
        holder.customer_name.setText(d.getCustomer_name());
        holder.customer_mobile.setText(d.getCustomer_mob());
        holder.create_date.setText(d.getCreatedate());
        // The balance is shown after a currency symbol and a space, so a balance of 250 appears as
        // the symbol followed by " 250".
        holder.balance.setText("\u20B9 "+d.getBalance());
        holder.from_card_no.setText(d.getcFromNo());
        holder.to_card_no.setText(d.getcToNo());


    }

    @Override
    public int getItemCount() {
        // Counts only the visible rows, so a search with two matches makes the RecyclerView bind
        // positions 0 and 1 only.
        return filterDataList.size();
    }

    @Override
    public Filter getFilter() {
       return new Filter() {
           @Override
           protected FilterResults performFiltering(CharSequence constraint) {
               String charString = constraint.toString();
               // This runs on a worker thread, so the result is built in a local; only
               // publishResults, on the main thread, swaps the shown list.
               ArrayList<Datamodel> filterDataList;
               if (charString.isEmpty()) {
                   filterDataList = dataList;
               } else {
                   ArrayList<Datamodel> filteredList = new ArrayList<>();
                   for (Datamodel s : dataList) {
                       // A record matches if its name contains the text ignoring case, or its
                       // mobile or either card number contains the text exactly as typed; "ra"
                       // matches the name "Ravi" through the lower-cased check.
                       if (s.getCustomer_name().toLowerCase().contains(charString.toLowerCase()) || s.getCustomer_mob().contains(charString) || s.getcFromNo().contains(charString) || s.getcToNo().contains(charString)) {
                           filteredList.add(s);
                       }
                   }
                   filterDataList = filteredList;
               }
               FilterResults filterResults = new FilterResults();
               filterResults.values = filterDataList;
               return filterResults;
           }

           @Override
           protected void publishResults(CharSequence constraint, FilterResults results) {
               // Runs on the main thread, replacing the visible list and redrawing every row.
               filterDataList = (ArrayList<Datamodel>) results.values;
               notifyDataSetChanged();
           }
       };

    }

    /**
     * Looks up the six row TextViews once per inflated row, so each bind only sets text.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
       TextView customer_name;
        TextView customer_mobile;
        TextView from_card_no;
        TextView to_card_no;
        TextView create_date;
        TextView balance;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            customer_name=itemView.findViewById(R.id.customer_name);
            customer_mobile=itemView.findViewById(R.id.customer_mobile);
            from_card_no=itemView.findViewById(R.id.from_card_no);
            to_card_no=itemView.findViewById(R.id.to_card_no);
            create_date=itemView.findViewById(R.id.create_date);
            balance=itemView.findViewById(R.id.balance);



        }
    }
}
