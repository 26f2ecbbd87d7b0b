/*
 * Shows KitchenOrder rows from the db package in a RecyclerView and reports row taps to a
 * listener. The adapter starts with no list, so setDataList must be called before the RecyclerView
 * asks for a count, because getItemCount reads dataList directly. Each call to setDataList
 * replaces the list and redraws every row. A tap sends the row position and the current list to
 * the SetOnItemClickListener registered through setOnItemClick.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.db.KitchenOrder;

import java.util.List;

public class KitchenOrderAdapter extends RecyclerView.Adapter<KitchenOrderAdapter.ViewHolder> {
    private List<KitchenOrder> dataList;
    private Context context;
    public  KitchenOrderAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the caller's list reference; later changes to that list show only after another
     * notify call.
     */
    public void setDataList(List<KitchenOrder> list){
        this.dataList = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kitchen_order_list , parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KitchenOrderAdapter.ViewHolder holder, int position) {
        KitchenOrder kitchenOrder = dataList.get(position);
        holder.orderId.setText(kitchenOrder.getOrder_no());
        holder.customer_name.setText(kitchenOrder.getName());
        holder.total_item.setText(kitchenOrder.getTotal());
        holder.timer.setText(kitchenOrder.getTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView orderId,timer,customer_name,total_item,viewDetails;
        public ViewHolder(View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.orderId);
            timer = itemView.findViewById(R.id.timer);
            customer_name = itemView.findViewById(R.id.customer_name);
            total_item = itemView.findViewById(R.id.total_item);
            // viewDetails is found here but is neither bound nor given a listener in this adapter.
            viewDetails = itemView.findViewById(R.id.viewDetails);

            // Taps on the row go through onClick below, which requires setOnItemClick to have been
            // called first.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The listener receives the position and the whole list, so it looks the order up
            // itself.
            setOnItemClickListener.onItemClick(getAdapterPosition(), itemView, dataList);
        }
    }

    public interface SetOnItemClickListener{
        void onItemClick(int position, View view, List<KitchenOrder> list);
    }

    private SetOnItemClickListener setOnItemClickListener;
    public void setOnItemClick(SetOnItemClickListener clickListener){
        this.setOnItemClickListener = clickListener;
    }

}
