/*
 * Same row layout and behaviour as the offline cart list, but over OnlineMenuItem data: each row
 * shows title, unit price, quantity, line total and a veg marker, and taps on plus and minus go to
 * one registered listener. The stored listener and setOnItem use
 * OrdersAdapter.SetOnOrderItemClickListener, so one listener implementation can serve both
 * adapters; the interface declared in this class is not the type setOnItem accepts. Quantities and
 * totals are changed only by that listener, which gets the row position, the tapped button and the
 * row's total view.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.db.OnlineMenuItem;

import java.util.List;

public class OrdersAdapter_Online extends RecyclerView.Adapter<OrdersAdapter_Online.OrdersViewHolder> {

    private Context context;
    private List<OnlineMenuItem> dataList;
    /**
     * Typed as the offline adapter's interface, matching setOnItem below.
     */
    private OrdersAdapter.SetOnOrderItemClickListener setOnOrderItemClickListener ;

    public interface SetOnOrderItemClickListener {
        void setOnAddBtnClickListener(int pos,
                                      ImageView addBtn,
                                      TextView totalPrice);
        void setOnSubBtnClickListener(int pos,
                                      ImageView subBtn,
                                      TextView totalPrice);
    }

    public OrdersAdapter_Online(Context context, List<OnlineMenuItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public OrdersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_item, parent, false);
        return new OrdersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrdersViewHolder holder, int position) {
        // The list is held by reference from the constructor, so position indexes the caller's
        // list directly.
        OnlineMenuItem item = dataList.get(position);

        holder.title.setText(item.getTitle());
        holder.price.setText("₹ "+item.getPrice());
        holder.qtyTxt.setText(String.valueOf(item.getQty()));
        holder.totalItemPrice.setText("₹ "+item.getTotalItemPrice());

        // is_veg must be non-null: "1" picks the veg icon, "0" the non-veg one, and other values
        // leave the recycled row's icon.
        if (item.getIs_veg().equals("1")) {
            holder.isVegImg.setImageResource(R.drawable.veg);
        } else if (item.getIs_veg().equals("0")) {
            holder.isVegImg.setImageResource(R.drawable.non_veg);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class OrdersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView isVegImg,subBtn,addBtn;
        private TextView title,price,qtyTxt,totalItemPrice;

        public OrdersViewHolder(@NonNull View itemView) {
            super(itemView);
            isVegImg = itemView.findViewById(R.id.isVegImg);
            subBtn = itemView.findViewById(R.id.subBtn);
            addBtn = itemView.findViewById(R.id.addBtn);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            qtyTxt = itemView.findViewById(R.id.qtyTxt);
            totalItemPrice = itemView.findViewById(R.id.totalItemPrice);

            // One handler serves both buttons, split by view id in onClick.
            addBtn.setOnClickListener(this);
            subBtn.setOnClickListener(this);

        }

        /**
         * Needs setOnItem to have run first; with no listener the call throws
         * NullPointerException.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.addBtn) {
                // Position is taken at tap time via getAdapterPosition, so it tracks changes made
                // after binding.
                setOnOrderItemClickListener.setOnAddBtnClickListener(getAdapterPosition(),addBtn,totalItemPrice);
            } else if (v.getId() == R.id.subBtn) {
                setOnOrderItemClickListener.setOnSubBtnClickListener(getAdapterPosition(),subBtn,totalItemPrice);
            }
        }
    }

    /**
     * Accepts the offline adapter's listener type; the last call wins.
     */
    public void setOnItem(OrdersAdapter.SetOnOrderItemClickListener clickListener) {
        setOnOrderItemClickListener = clickListener;
    }

}
