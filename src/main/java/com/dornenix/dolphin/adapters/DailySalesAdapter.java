/*
 * Lists issued cards, one row each with customer name, card number, creation date, balance and
 * mobile number, and can narrow them by a card-number search. dataList holds every card and
 * FilterDataList holds the rows on screen; the two are the same list object until a filter
 * publishes a separate result list. Binding, counting and click positions all use the shown list.
 * Row taps go to the listener set through setOnItemClick, which has to be set before any row is
 * tapped.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class DailySalesAdapter extends RecyclerView.Adapter<DailySalesAdapter.ViewHolder> implements Filterable {
    public interface SetOnClickInterfaceListener{
        void setOnClickDetails(int position,View view);
    }
    private Context context;
    private ArrayList<Datamodel> dataList;
    /**
     * Receives row taps; it stays null until setOnItemClick is called.
     */
    SetOnClickInterfaceListener setOnClickInterfaceListener;
    /**
     * Rows currently on screen, either dataList itself or a filtered copy made by the last
     * filtering run.
     */
    private ArrayList<Datamodel> FilterDataList;


    //============ Constructor =================
    public DailySalesAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.FilterDataList = dataList;
    }
    //==============  onCreateViewHolder ========================
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_issued_card,parent,false);
        return new ViewHolder(v);
    }
    //==============  onBindViewHolder ========================
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       // Positions index the shown list, so with a filter active position 0 is the first matching
       // card, not the first card overall.
       Datamodel datamodel = FilterDataList.get(position);

       holder.customer_name.setText(datamodel.getCustomer_name());
       holder.card_no.setText(datamodel.getCard_no());
       holder.create_date.setText(datamodel.getCreatedate());
       // The balance is prefixed with a rupee sign, so 500 shows as "₹ 500".
       holder.security_deposit.setText("₹ "+datamodel.getBalance());
       holder.customer_mobile.setText(datamodel.getCustomer_mob());


    }

    //==============  getItemCount ========================
    @Override
    public int getItemCount() {
        return FilterDataList.size();
    }

//========================= ViewHolder Class =========================
    public class ViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{
       private TextView customer_name,card_no,security_deposit,create_date,customer_mobile;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            customer_name = itemView.findViewById(R.id.customer_name);
            card_no = itemView.findViewById(R.id.card_no);
            security_deposit = itemView.findViewById(R.id.security_deposit);
            create_date = itemView.findViewById(R.id.create_date);
            customer_mobile = itemView.findViewById(R.id.customer_mobile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position in the shown list, so the listener has
            // to look it up there; the whole row view is passed along with it.
            setOnClickInterfaceListener.setOnClickDetails(getAdapterPosition(),itemView);
        }
    }
//================ set Add ================================
    public void add(Datamodel datamodel)
    {
        dataList.add(datamodel);
        // Until a filter runs, the two fields are one list, which already holds the card.
        if (FilterDataList != dataList) FilterDataList.add(datamodel);
        // The new row is announced at the end of the shown list, so with 5 rows shown it appears
        // at position 5.
        notifyItemInserted(FilterDataList.size()-1);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = null;
                String charString = charSequence.toString();
                // Built here, on the filter's worker thread; only publishResults shows it.
                ArrayList<Datamodel> FilterDataList;
                // An empty query returns dataList itself, so after the search is cleared both
                // fields point to one list again.
                if(charString.isEmpty())
                {
                    FilterDataList = dataList;
                }else
                {
                    ArrayList<Datamodel> list = new ArrayList<>();
                    for (Datamodel datamodel : dataList)
                    {
                        // Matching ignores case and looks for the query anywhere in the card
                        // number, so "ab" matches "XAB12".
                        if(datamodel.getCard_no().toLowerCase().contains(charString.toLowerCase()))
                        {
                          list.add(datamodel);
                        }
                    }
                    FilterDataList = list;

                }
                 results = new FilterResults();
                 results.values = FilterDataList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the main thread and replaces the shown list, then redraws every row
                // because the new list can differ anywhere.
                FilterDataList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    //======== Set Click Lisiner ==========
    public void setOnItemClick(SetOnClickInterfaceListener setOnClickInterfaceListener) {
        this.setOnClickInterfaceListener = setOnClickInterfaceListener;
    }

}
