/*
 * Lists orders by customer name and card number from layout_preparing_orders, with a filter that
 * matches either field. The full list and the shown list begin as the same object, and
 * publishResults replaces only filterDataList, so each filter pass searches dataList. A tap
 * anywhere on a row reports its adapter position and view to the SetOnItemClickListener installed
 * through setOnItemClick, which must be set before the first tap.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class VendorOrdersAdapter extends RecyclerView.Adapter<VendorOrdersAdapter.ViewHolder> implements Filterable {
     private ArrayList<Datamodel> dataList;
     private
     ArrayList<Datamodel> filterDataList;
     Context context;
    SetOnItemClickListener setOnItemClickListener;

    public VendorOrdersAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.filterDataList =dataList;
        this.dataList=dataList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_preparing_orders,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position indexes the filtered list, not dataList.
        Datamodel datamodel= filterDataList.get(position);

        holder.nameTxt.setText(datamodel.getCustomer_name());
        holder.cardNoTxt.setText(datamodel.getCard_no());


    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (filterDataList !=null){
            return filterDataList.size();
        }else {

            return 0;
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameTxt;
        private TextView cardNoTxt;
        private TextView statusTxt;
        private ImageView img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTxt=itemView.findViewById(R.id.nameTxt);
            cardNoTxt=itemView.findViewById(R.id.cardNoTxt);
            statusTxt=itemView.findViewById(R.id.statusTxt);
            img=itemView.findViewById(R.id.img);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // The position is read at tap time, so it reflects the row's current place in the
            // filtered list.
            setOnItemClickListener.onItemClick(getAdapterPosition(),itemView);
        }
    }


    public void setOnItemClick(SetOnItemClickListener itemClick){
        this.setOnItemClickListener = itemClick;
    }
    public interface SetOnItemClickListener{
        void onItemClick(int pos,View view );
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String  charString=charSequence.toString();
                // Built here off the UI thread, but only publishResults shows it.
                ArrayList<Datamodel> shown;
                if(charString.isEmpty()){
                    // An empty query publishes the full list itself.
                    shown =dataList;
                }else{
                    ArrayList<Datamodel> filterdList=new ArrayList<>();
                    for(Datamodel data:dataList){

                        // The card number is compared case-insensitively, but the customer name is
                        // matched case-sensitively against the raw query. So "ab" matches card
                        // "AB-7" but not a name that contains only "AB".
                        if(data.getCard_no().toLowerCase().contains(charString.toLowerCase()) || data.getCustomer_name().contains(charSequence)){
                            filterdList.add(data);
                        }
                    }
                    shown =filterdList;
                }

                FilterResults filterResults=new FilterResults();
                filterResults.values= shown;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the main thread and swaps the shown list right before
                // notifyDataSetChanged.
                filterDataList =(ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
