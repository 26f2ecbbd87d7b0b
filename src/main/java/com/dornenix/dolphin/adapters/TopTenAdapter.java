package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

/**
 * Shows the top-ten menus (sales_report_new.php tag=top_ten): name, orders, quantity and total
 * amount per row, in the order the server sends them.
 */
public class TopTenAdapter extends RecyclerView.Adapter<TopTenAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Datamodel> dataList;

    public TopTenAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_ten_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Datamodel datamodel = dataList.get(position);

        holder.name.setText(datamodel.getName());
        // The amount gets the rupee sign with no space, as in MenuWiseAdapter.
        holder.totAmt.setText("\u20b9" + datamodel.getTotal());
        holder.totOrder.setText(datamodel.getOrders());
        holder.totQty.setText(datamodel.getQty());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, totAmt, totQty, totOrder;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            totAmt = itemView.findViewById(R.id.totAmt);
            totQty = itemView.findViewById(R.id.totQty);
            totOrder = itemView.findViewById(R.id.totOrder);
        }
    }
}
