/*
 * Lists menu items for ordering, with name, struck-through MRP, formatted price, description,
 * image and vendor and stall names, and filters them by name through getFilter. Each bind asks the
 * MenuItemDao how many entries exist for the item's id, which makes the add button read "Add" or
 * "Added", and it hides that button in favor of a stock message when stock is "1". Row taps and
 * add taps go through MenuItemViewHolder to the SetOnViewItemClickListener, which
 * setOnViewItemClickListener must install first. The add callback receives the currently shown
 * list, so the position indexes the right item.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.graphics.Paint;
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
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.MenuItemDao;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VendorMenuItemAdapter extends RecyclerView.Adapter<VendorMenuItemAdapter.MenuItemViewHolder> implements Filterable {
     /**
      * Unfiltered source list that every filter pass reads from.
      */
     ArrayList<Datamodel> dataList;
     /**
      * The list rows are bound from. It is the same object as dataList until a non-empty query
      * publishes a new list.
      */
     ArrayList<Datamodel> menuFilteredList;
     Context context;
    private SetOnViewItemClickListener setOnViewClickListener;
    /**
     * Queried synchronously once per bound row through existCount.
     */
    private final MenuItemDao menuItemDao;
    String online;

    public VendorMenuItemAdapter(Context context, ArrayList<Datamodel> dataList, MenuItemDao menuItemDao,String online) {
        this.context = context;
        this.dataList = dataList;
        this.menuFilteredList = dataList;
        this.menuItemDao=menuItemDao;
        this.online=online;
    }


    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_menu_item,parent,false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
        final Datamodel datamodel=menuFilteredList.get(position);
        holder.title.setText(datamodel.getM_name());
        // Pattern "##.###" drops trailing zeros and keeps at most three decimals, so 120.0 shows
        // "120", 99.5 shows "99.5" and 12.34567 shows "12.346".
        DecimalFormat df=new DecimalFormat("##.###");

        // A non-numeric price throws NumberFormatException and a null price throws
        // NullPointerException here, before any view of the row is filled.
        double price = Double.parseDouble(datamodel.getPrice());

        // The strike-through flag is OR-ed onto the existing paint flags, so the other text flags
        // are kept.
        holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The MRP is shown as the raw string, unlike the price, which is formatted.
        holder.mrp.setText("MRP: ₹"+datamodel.getMrp());

        holder.priceTxt.setText("₹ "+df.format(price));
        holder.desc.setText(datamodel.getM_desc());
        Global_Methods.setImageGlide(context,holder.img, Common.MENU_IMAGE+datamodel.getM_img(),R.drawable.food_ph);
        holder.vendor_name.setText(datamodel.getVendor_name());
        holder.shall_name.setText(datamodel.getStall_name());
        int count =menuItemDao.existCount(datamodel.getM_id());
        // A count of 0 means the item's id has no entry in the local store, and any other count
        // reads "Added".
        if (count==0){
            holder.addBtn.setText("Add");
        }else {
            holder.addBtn.setText("Added");
        }
        // Stock "1" hides the add button and shows stockMsg, while any other value, "0" included,
        // shows the button. Both branches set both visibilities, so a recycled row is always
        // reset.
        if(datamodel.getStock().equals("1")){
            holder.addBtn.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.VISIBLE);
        }else{
            holder.addBtn.setVisibility(View.VISIBLE);
            holder.stockMsg.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return menuFilteredList.size();
    }

    @Override
    public Filter getFilter() {
       return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Same matching rule as the name filter: case-insensitive substring on
                // getM_name().
                // Built in a local: only publishResults, on the main thread, swaps the shown list.
                String  charString=charSequence.toString();
                ArrayList<Datamodel> filtered;
                if(charString.isEmpty()){
                    filtered=dataList;
                }else{
                    ArrayList<Datamodel> filterdList=new ArrayList<>();
                    for(Datamodel data:dataList){
                        if(data.getM_name().toLowerCase().contains(charString.toLowerCase())){
                            filterdList.add(data);
                        }
                    }
                    filtered=filterdList;
                }

                FilterResults filterResults=new FilterResults();
                filterResults.values=filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and swaps the shown list right before
                // notifyDataSetChanged.
                menuFilteredList=(ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ImageView img;
        private final TextView title;
        private final TextView desc;
        private final TextView priceTxt;
        private final TextView addBtn;
        private final TextView stockMsg;
        private final TextView vendor_name;
        private final TextView shall_name;
        private final TextView mrp;

        public MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            title=itemView.findViewById(R.id.title);
            desc=itemView.findViewById(R.id.desc);
            priceTxt=itemView.findViewById(R.id.priceTxt);
            addBtn=itemView.findViewById(R.id.addBtn);
            stockMsg=itemView.findViewById(R.id.stockMsg);
            vendor_name=itemView.findViewById(R.id.vendor_name);
            shall_name=itemView.findViewById(R.id.shall_name);
            mrp=itemView.findViewById(R.id.mrp);
            // The row and the add button share this handler. The button consumes its own click, so
            // tapping it does not also count as a row tap.
            itemView.setOnClickListener(this);
            addBtn.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {



            // Any click that is not on the add button is treated as a row tap.
            if (view.getId()==R.id.addBtn){

                // Passes menuFilteredList because getAdapterPosition counts shown rows. For
                // example, when a filter shows 2 of 10 items, position 1 is the second match, not
                // the second item overall.
                setOnViewClickListener.setOnAddClick(getAdapterPosition(),menuFilteredList,addBtn);
            }else {
                setOnViewClickListener.setOnViewClick(getAdapterPosition(),itemView);
            }
        }
    }

    public void setOnViewItemClickListener(SetOnViewItemClickListener setOnViewClickListener){
        this.setOnViewClickListener=setOnViewClickListener;
    }

    public interface SetOnViewItemClickListener{
        void setOnViewClick(int pos,View view);
        /**
         * The add TextView is handed over so the receiver can relabel it, for example to "Added",
         * without rebinding the row.
         */
        void setOnAddClick(int pos, ArrayList<Datamodel> dataList,TextView text);
    }
}
