/*
 * Lists Datamodel records as issued-card rows and reports row taps to a listener. dataList keeps
 * every record and filteredDataList the rows shown. The Filter from getFilter builds a new shown
 * list, and publishResults swaps it in and redraws. A tap passes the adapter position together
 * with the currently shown list, so the receiver indexes that list and not the full one, because
 * after a search positions refer to the filtered rows.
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

public class SalesEntryAdapter extends RecyclerView.Adapter<SalesEntryAdapter.SalesEntryViewHolder> implements Filterable {
private ArrayList<Datamodel> dataList;
private ArrayList<Datamodel> filteredDataList;
/**
 * Set through setOnSalesItem and called without a check in onClick, so it must be set before any
 * row can be tapped.
 */
private OnSalesEntryClickListener onSalesEntryClickListener;

    private Context context;

    public SalesEntryAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context=context;
        this.dataList=dataList;
        // Both fields start on the caller's list, so every record shows before any search runs.
        this.filteredDataList=dataList;
    }

    @Override
    public SalesEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_issued_card,parent,false);
        SalesEntryViewHolder holder=new SalesEntryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SalesEntryViewHolder holder, int position) {
        Datamodel d=filteredDataList.get(position);
        holder.customer_name.setText(d.getCustomer_name());
        holder.card_no.setText(d.getCard_no());
        holder.create_date.setText(d.getCreatedate());
        // The security-deposit view shows the record's balance after a currency symbol and a
        // space.
        holder.security_deposit.setText("\u20B9 "+d.getBalance());
        holder.customer_mobile.setText(d.getCustomer_mob());

    }

    @Override
    public int getItemCount() {
        return filteredDataList.size();
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's listener and its current
     * filteredDataList.
     */
    public class SalesEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView customer_name;
        private TextView card_no;
        private TextView security_deposit;
        private TextView create_date;
        private TextView customer_mobile;
        public SalesEntryViewHolder(View itemView) {
            super(itemView);
            customer_name=itemView.findViewById(R.id.customer_name);
            card_no=itemView.findViewById(R.id.card_no);
            security_deposit=itemView.findViewById(R.id.security_deposit);
            create_date=itemView.findViewById(R.id.create_date);
            customer_mobile=itemView.findViewById(R.id.customer_mobile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position in the adapter's current list, which
            // after a search is an index into filteredDataList and not into dataList.
            onSalesEntryClickListener.setOnSalesEntryClick(getAdapterPosition(),filteredDataList,itemView);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // This runs on a worker thread, so it builds the result in a local list; only
                // publishResults swaps the shown list.
                ArrayList<Datamodel> filteredDataList;
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    filteredDataList = dataList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel s : dataList) {
                        // Name matches ignore case, but the card number must contain the
                        // constraint exactly as typed; "12" matches card "A1234", while "a1" would
                        // not match it.
                        if (s.getCustomer_name().toLowerCase().contains(charString.toLowerCase()) || s.getCard_no().contains(constraint)) {
                            filteredList.add(s);
                        }
                    }
                    filteredDataList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredDataList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the shown list on the main thread and redraws every row; dataList is
                // left as it was.
                filteredDataList = (ArrayList<Datamodel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setOnSalesItem(OnSalesEntryClickListener onSalesEntryClickListener){
        this.onSalesEntryClickListener=onSalesEntryClickListener;
    }
    /**
     * Row-tap callback: position indexes data, which is the shown and possibly filtered list, and
     * view is the tapped row.
     */
    public interface OnSalesEntryClickListener{
       public void setOnSalesEntryClick(int position, ArrayList<Datamodel> data, View view);
    }
}
