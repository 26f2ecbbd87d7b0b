/*
 * Shows a fixed list of account voucher entries in a RecyclerView, one card per Datamodel, with
 * the party name in upper case, the voucher date, the payment mode and a single amount tagged Cr
 * or Dr. The list is passed in and held by reference. onBindViewHolder reads it by position and
 * getItemCount reports its size, so a caller that changes the list must notify the adapter itself.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;
import java.util.Locale;

public class AccountListOrderTwoAdapter extends RecyclerView.Adapter<AccountListOrderTwoAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Datamodel> datamodels;
    public AccountListOrderTwoAdapter(ArrayList<Datamodel> datamodels, Context context) {
        this.datamodels = datamodels;
        this.context=context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_listorder_viewpager,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datamodel datamodel = datamodels.get(position);
        // Locale.ROOT makes the upper-casing independent of the device language, so letters such
        // as i are not turned into locale-specific forms.
        holder.particular_text.setText(datamodel.getCustomer_name().toUpperCase(Locale.ROOT));
        holder.date_text.setText(datamodel.getVoucherDate());
        holder.payMode_text.setText(datamodel.getMode());

        // An empty debit means the entry is a credit: an entry with CrAmt "500" and DrAmt "" shows
        // "500 Cr /-". When both amounts are non-empty, neither branch runs and total_text is not
        // set here.
        if(datamodel.getDrAmt().equals(""))
        {
            holder.total_text.setText(datamodel.getCrAmt()+" Cr /-");
        }
        else if(datamodel.getCrAmt().equals(""))
        {
            holder.total_text.setText(datamodel.getDrAmt()+" Dr /-");

        }
    }

    @Override
    public int getItemCount() {
        return datamodels.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView particular_text,date_text, total_text,payMode_text;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            particular_text= itemView.findViewById(R.id.particular_text);
            date_text= itemView.findViewById(R.id.date_text);
            total_text= itemView.findViewById(R.id.total_text);
            payMode_text= itemView.findViewById(R.id.payMode_text);
        }
    }

}
