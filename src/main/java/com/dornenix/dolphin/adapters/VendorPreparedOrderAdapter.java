/*
 * Shows prepared orders with customer name, order id, item name and creation date. Each row has a
 * call button that opens the phone dialer with the customer's mobile number. Rows are bound
 * straight from dataList, and add appends one order and notifies only that new position.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class VendorPreparedOrderAdapter extends RecyclerView.Adapter<VendorPreparedOrderAdapter.PreparedViewHolder> {
    /**
     * Held by reference, so add also grows the caller's list.
     */
    private ArrayList<Datamodel> dataList;
    private Context context;

    public VendorPreparedOrderAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public PreparedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prepared_order,parent,false);
        return new PreparedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreparedViewHolder holder, int position) {
        final Datamodel datamodel=dataList.get(position);

        holder.customer_name.setText(datamodel.getCustomer_name());
        // An order id of "57" is shown as "# 57".
        holder.orderId.setText("# "+datamodel.getO_id());
        holder.order_name.setText(datamodel.getM_name());
        holder.createdate.setText(datamodel.getCreatedate());
        // A new listener is set on every bind and captures this row's model, so a recycled holder
        // dials the customer it currently shows.
        holder.btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null number skips dialing, but an empty string still opens the dialer with
                    // a bare "tel:".
                    if(datamodel.getCustomer_mob()!=null){

                        // ACTION_DIAL only fills in the number in the dialer and does not place
                        // the call, so no call permission is involved.
                        Intent  intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + datamodel.getCustomer_mob()));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored
                        // context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class PreparedViewHolder extends RecyclerView.ViewHolder {
        private TextView customer_name;
        private TextView orderId;
        private TextView order_name;
        private TextView createdate;
        private TextView btn_call;

        public PreparedViewHolder(@NonNull View itemView) {
            super(itemView);
            customer_name=itemView.findViewById(R.id.customer_name);
            orderId=itemView.findViewById(R.id.orderId);
            order_name=itemView.findViewById(R.id.order_name);
            createdate=itemView.findViewById(R.id.createdate);
            btn_call=itemView.findViewById(R.id.btn_call);
        }
    }

    /**
     * The order is appended at the end, so its index is size minus one. With 3 orders the new one
     * lands at index 3, and only that row is inserted while the others are not rebound.
     */
    public void add(Datamodel dataModel){

        dataList.add(dataModel);
        notifyItemInserted(dataList.size()-1);
    }
}
