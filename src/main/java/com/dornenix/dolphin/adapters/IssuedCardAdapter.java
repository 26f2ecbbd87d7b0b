/*
 * Lists issued cards in a RecyclerView and filters them by card number, customer name or mobile.
 * dataList holds every card, and issuedFilterDataList holds the rows on screen. The two are one
 * list object until a filter result replaces the shown list. Binding, counting and row clicks all
 * read the shown list. On each row, the history button opens CardHistoryActivity for that card's
 * ic_id, and a tap anywhere else goes to the listener registered through setOnItemClick.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.activities.CardHistoryActivity;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class IssuedCardAdapter extends RecyclerView.Adapter<IssuedCardAdapter.ViewHolder> implements Filterable {

    private final ArrayList<Datamodel> dataList;
    private final Context context;
    /**
     * The rows currently displayed; publishResults replaces the whole list, and add appends to it.
     */
    private ArrayList<Datamodel> issuedFilterDataList;
    /**
     * Set through setOnItemClick; the row click handler calls it directly, so it must be set
     * before any row is tapped.
     */
    SetOnClickInterfaceListener setOnClickInterfaceListener;
    public IssuedCardAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.issuedFilterDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_issued_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datamodel singleData = issuedFilterDataList.get(position);

        holder.customer_name.setText(singleData.getCustomer_name());
        holder.card_no.setText(singleData.getCard_no());
        holder.create_date.setText(singleData.getCreatedate());
        // The balance gets a rupee sign prefix, e.g. 500 shows as "₹ 500".
        holder.security_deposit.setText("₹ " + singleData.getBalance());
        holder.customer_mobile.setText(singleData.getCustomer_mob());
        holder.card_type_name.setText("Card No. ("+singleData.getCardType()+")");

        holder.btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CardHistoryActivity.class);
                intent.putExtra("ic_id", singleData.getIc_id());
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return issuedFilterDataList.size();
    }

    public void add(Datamodel listItem) {
        dataList.add(listItem);
        // Unfiltered, both fields refer to the same list
        if (issuedFilterDataList != dataList) {
            issuedFilterDataList.add(listItem);
        }
        // The item lands at the end of the shown list, so its index is size minus one; e.g. once
        // the list holds 5 items, position 4 is reported. While a filter is active, the item is
        // appended to the shown list whether or not it matches the query.
        notifyItemInserted(issuedFilterDataList.size() - 1);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built here on the filter's thread; only publishResults shows it.
                ArrayList<Datamodel> shown;
                // An empty query shows dataList itself, so both fields again refer to one list.
                if (charString.isEmpty()) {
                    shown = dataList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel row : dataList) {
                        // Card number and mobile use contains on the lower-cased query or value.
                        // The name is checked twice, lower-cased and as-is, against the raw query.
                        // For the name "Ravi", queries "ra" and "Ra" match, but "RA" matches
                        // neither form.
                        if (row.getCard_no().contains(charString.toLowerCase()) || row.getCustomer_name().toLowerCase().contains(charString)
                                || row.getCustomer_name().contains(charString) || row.getCustomer_mob().toLowerCase().contains(charString)) {
                            filteredList.add(row);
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
                // Runs on the main thread after performFiltering and swaps in the result list
                // before the full redraw.
                issuedFilterDataList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView customer_name, card_no, security_deposit, create_date, customer_mobile, btnHistory,card_type_name;

        public ViewHolder(View itemView) {
            super(itemView);
            customer_name = itemView.findViewById(R.id.customer_name);
            card_no = itemView.findViewById(R.id.card_no);
            security_deposit = itemView.findViewById(R.id.security_deposit);
            create_date = itemView.findViewById(R.id.create_date);
            customer_mobile = itemView.findViewById(R.id.customer_mobile);
            btnHistory = itemView.findViewById(R.id.btnHistory);
            card_type_name = itemView.findViewById(R.id.card_type_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the shown list, so the position indexes the filtered rows, not dataList.
            setOnClickInterfaceListener.setOnClickIssuedCard(getAdapterPosition(), issuedFilterDataList, itemView);
        }
    }


    public interface SetOnClickInterfaceListener{
        void setOnClickIssuedCard(int position, ArrayList<Datamodel> list, View view);
    }

    public void setOnItemClick(SetOnClickInterfaceListener clickInterfaceListener){
        this.setOnClickInterfaceListener = clickInterfaceListener;
    }
}
