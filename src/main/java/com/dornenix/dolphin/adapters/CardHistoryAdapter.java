/*
 * Displays a card's transaction history as rows of date, particulars, debit, credit and running
 * balance, each copied directly from a Datamodel in the list given to the constructor. The list is
 * held by reference, so the caller must notify the adapter after changing it.
 */
package com.dornenix.dolphin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class CardHistoryAdapter extends RecyclerView.Adapter<CardHistoryAdapter.ViewHolder> {
    ArrayList<Datamodel> dataList;
    public CardHistoryAdapter(ArrayList<Datamodel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_view_holder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datamodel datamodel = dataList.get(position);

        // Values are set as strings with no formatting, so an empty debit or credit simply shows a
        // blank cell.
        holder.t_date.setText(datamodel.getT_date());
        holder.particular.setText(datamodel.getParticular());
        holder.dr_amt.setText(datamodel.getDrAmt());
        holder.cr_amt.setText(datamodel.getCrAmt());
        holder.balance.setText(datamodel.getBalance());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Static because it needs nothing from the adapter; it caches the five views found in
     * history_view_holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView t_date,particular,dr_amt,cr_amt,balance;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            t_date = itemView.findViewById(R.id.t_date);
            particular = itemView.findViewById(R.id.particular);
            dr_amt = itemView.findViewById(R.id.dr_amt);
            cr_amt = itemView.findViewById(R.id.cr_amt);
            balance = itemView.findViewById(R.id.balance);
        }
    }
}
