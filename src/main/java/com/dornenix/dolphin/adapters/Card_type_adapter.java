/*
 * Binds each CardDatamodal to a row showing its card name and an editable offer amount. The only
 * path back is the TextWatcher registered in each holder's constructor. Each text change stores
 * the EditText's content into that row's CardDatamodal, so a screen can read the edits from the
 * list later without asking the adapter.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.datamodels.CardDatamodal;

import java.util.ArrayList;

/**
 * Card types with an editable offer amount. Edits are written back into dataList and published
 * through GlobalData.edited_card_type_offers.
 */
public class Card_type_adapter extends RecyclerView.Adapter<Card_type_adapter.RecyclerViewHolder> {

    private final Context context;
    private final ArrayList<CardDatamodal> dataList;
    String card_amount, getvalues;
    private ArrayList<CardDatamodal> input_arr;

    public Card_type_adapter(Context context, ArrayList<CardDatamodal> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_type_view_holder, parent, false);
        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // setText here also fires the holder's TextWatcher, so binding a row runs the write-back
        // with the value just shown.
        CardDatamodal cardDatamodal = dataList.get(position);
        holder.card_type.setText(cardDatamodal.getCard_name());
        holder.card_offer.setText(cardDatamodal.getOffer_amount());
        // Both logs print the same object, since cardDatamodal is dataList.get(position).
        Log.d("OPPO",new Gson().toJson(cardDatamodal));
        Log.d("OPPO",new Gson().toJson(dataList.get(position)));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The watcher is attached once per holder, not on every bind. A recycled holder therefore
     * keeps a single listener, which writes to whatever position the holder currently has.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView card_type;
        EditText card_offer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            card_type = itemView.findViewById(R.id.card_type);
            card_offer = itemView.findViewById(R.id.card_offer);
            card_offer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Keep the edited offer amount in the backing list and share it globally
                    dataList.get(getAdapterPosition()).setOffer_amount(card_offer.getText().toString());
                    // This assigns the list reference itself, so any later edit is visible through
                    // GlobalData.edited_card_type_offers as well.
                    GlobalData.edited_card_type_offers=dataList;
                    Log.d("RRRRRR10",new Gson().toJson(dataList));


                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
}
