/*
 * Lists cart items with title, unit price, quantity, line total and a veg or non-veg marker, and
 * forwards taps on each row's plus and minus buttons to a listener registered through setOnItem.
 * The adapter itself never changes quantities or totals. Instead the listener receives the adapter
 * position together with the tapped button and the row's total TextView, so it can update the data
 * and that text directly. The list is held by reference, so the caller's changes show once it
 * notifies the adapter.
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
import com.dornenix.dolphin.db.MenuItem;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrdersViewHolder> {

    private Context context;
    private List<MenuItem> dataList;
    private SetOnOrderItemClickListener setOnOrderItemClickListener ;

    /**
     * Callback for the two buttons; pos is the row's adapter position at tap time and totalPrice
     * is that row's line-total view.
     */
    public interface SetOnOrderItemClickListener {
        void setOnAddBtnClickListener(int pos,
                                      ImageView addBtn,
                                      TextView totalPrice);
        void setOnSubBtnClickListener(int pos,
                                      ImageView subBtn,
                                      TextView totalPrice);
    }

    public OrdersAdapter(Context context, List<MenuItem> dataList) {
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
        MenuItem item = dataList.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText("₹ "+item.getPrice());
        holder.qtyTxt.setText(String.valueOf(item.getQty()));
        holder.totalItemPrice.setText("₹ "+item.getTotalItemPrice());

        // is_veg must be non-null: "1" shows the veg icon, "0" the non-veg icon, and any other
        // value keeps whatever icon the recycled row had.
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

    /**
     * Non-static so the click handler can reach the adapter's listener field.
     */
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

            // Both buttons share this one handler, which tells them apart by view id.
            addBtn.setOnClickListener(this);
            subBtn.setOnClickListener(this);

        }

        /**
         * setOnItem must have been called before the first tap; otherwise the listener field is
         * null and the call throws.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.addBtn) {
                // getAdapterPosition is read at click time, so the position reflects any inserts
                // or removals made since the row was bound.
                setOnOrderItemClickListener.setOnAddBtnClickListener(getAdapterPosition(),addBtn,totalItemPrice);
            } else if (v.getId() == R.id.subBtn) {
                setOnOrderItemClickListener.setOnSubBtnClickListener(getAdapterPosition(),subBtn,totalItemPrice);
            }
        }
    }

    /**
     * Replaces any earlier listener; one listener serves every row.
     */
    public void setOnItem(SetOnOrderItemClickListener clickListener) {
        setOnOrderItemClickListener = clickListener;
    }

}
