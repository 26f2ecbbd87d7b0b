/*
 * Lists enrolled cards, one row each with card number, card type, enrolment date, an issued or
 * condition label, and on/off buttons styled by the card's status. dataList holds every card and
 * cardFilterList holds the rows on screen; they are one list until a card-number filter publishes
 * a separate result. Taps on the on button, the off button and the rest of the row go to three
 * separate methods of the listener set through setOnEnrollCard, and each call gets the shown list
 * and the position within it. The listener must be set before any row is tapped.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class EnrollCardAdapter extends RecyclerView.Adapter<EnrollCardAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<Datamodel> dataList;
    /**
     * Rows on screen; it is dataList itself until filtering publishes a separate list.
     */
    private ArrayList<Datamodel> cardFilterList;
    private SetOnEnrollCardListener  setOnEnrollCardListener;

    /**
     * Each method receives the position together with the shown list that the position indexes,
     * plus the tapped view, so the caller can restyle the button.
     */
    public interface SetOnEnrollCardListener{
        void setOnItemViewClickListener(int position,ArrayList<Datamodel>datamodels,View view);
        void setOnItemActiveViewClickListener(int position,ArrayList<Datamodel>datamodels,TextView activeBtn);
        void setOnItemDeactiveViewClickListener(int position,ArrayList<Datamodel>datamodels,TextView activeBtn);
    }


    //============ Constructor =================
    public EnrollCardAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.cardFilterList = dataList;
    }
    //==============  onCreateViewHolder ========================
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_enroll_card,parent,false);
        return new ViewHolder(v);
    }

    //==============  onBindViewHolder ========================
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions index the shown list, not the full one.
        final Datamodel datamodel = cardFilterList.get(position);
        holder.card_no.setText(datamodel.getCard_no());
        holder.card_cat.setText(datamodel.getCard_type_name());
        holder.enroll_date.setText(datamodel.getCreatedate());
        //=========== set card issued status =========
        if (datamodel.getIs_issued().equals("1")){
            holder.is_issued.setBackgroundResource(R.drawable.corner_grey_style_light);
            holder.is_issued.setText("Issued");
        }else if (datamodel.getIs_issued().equals("0")){
            holder.is_issued.setBackgroundResource(R.drawable.bg_green);
            holder.is_issued.setText("Available");
        }

        //================ Change Background ========

        switch (datamodel.getStatus())
        {
            case "1":
                // Status "1": the on button gets the highlighted style with white text and the off
                // button gets a muted style with light grey text.
                holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
                holder.btnOff.setTextColor(ContextCompat.getColor(context,R.color.light_weight_gray));
                holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
                holder.btnOn.setTextColor(ContextCompat.getColor(context,R.color.white));
                break;
            case "0":
                // Status "0": the off button gets the dark style with white text and the on button
                // gets its dark-variant style with black text.
                holder.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
                holder.btnOff.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
                holder.btnOn.setTextColor(ContextCompat.getColor(context,R.color.black));
                break;
            case "2":
                holder.is_issued.setBackgroundResource(R.drawable.red_bg);
                holder.is_issued.setText("Damaged");
                break;
            case "3":
                holder.is_issued.setBackgroundResource(R.drawable.bg_yellow);
                holder.is_issued.setText("Lost");
                break;
        }
    }

    //==============  getItemCount ========================

    @Override
    public int getItemCount() {
        return cardFilterList.size();
    }

//========================= ViewHolder Class =========================

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView card_no,card_cat,btnOff,btnOn,is_issued,enroll_date;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            card_no = itemView.findViewById(R.id.card_no);
            card_cat = itemView.findViewById(R.id.card_cat);
            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);
            is_issued = itemView.findViewById(R.id.is_issued);
            enroll_date = itemView.findViewById(R.id.enroll_date);


            // The buttons take their own clicks, so a tap on them does not also reach the row
            // listener set on itemView.
            btnOff.setOnClickListener(this);
            btnOn.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view id: the on button, then the off button, and any other tap counts
            // as a tap on the row itself.
            if (view.getId()==R.id.btnOn){
                // Passes the button itself so the caller can restyle it after changing the card's
                // status.
                setOnEnrollCardListener.setOnItemActiveViewClickListener(getAdapterPosition(),cardFilterList,btnOn);
            }else if (view.getId()==R.id.btnOff){
                setOnEnrollCardListener.setOnItemDeactiveViewClickListener(getAdapterPosition(),cardFilterList,btnOff);
            }else {
                setOnEnrollCardListener.setOnItemViewClickListener(getAdapterPosition(), cardFilterList, view);
            }

        }
    }

//=============== Get Filter ====================
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults =null;
                String charString = charSequence.toString();
                // Built here on the filter's thread; only publishResults shows it.
                ArrayList<Datamodel> shown;
                // An empty query shows dataList itself, so clearing the search makes both fields
                // one list again.
                if (charString.isEmpty())
                {
                    shown = dataList;
                }else
                {
                    ArrayList<Datamodel>modelArrayList = new ArrayList<>();
                    for (Datamodel datamodel : dataList)
                    {
                        // Case-insensitive substring match on the card number, so "07" matches
                        // "CARD0712".
                        if (datamodel.getCard_no().toLowerCase().contains(charString.toLowerCase()))
                        {
                            modelArrayList.add(datamodel);
                        }
                    }
                    shown = modelArrayList;
                }
                filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the main thread; replaces the shown list and redraws every row, since
                // positions from before the filter no longer hold.
                cardFilterList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    //============= OnclickListener ===============
    public void setOnEnrollCard(SetOnEnrollCardListener setOnEnrollCardListener) {
        this.setOnEnrollCardListener = setOnEnrollCardListener;
    }


}
