/*
 * Shows a day-wise collection report with one row per Datamodel. Each row holds the date, the
 * amounts by payment mode (cash, UPI, swipe, online), the collection total, refunds and the net
 * amount. Values are copied as text from the list passed to the constructor, which the adapter
 * keeps by reference.
 */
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

public class Collection_Report_Adapter extends RecyclerView.Adapter<Collection_Report_Adapter.RecyclerViewHolder> {

    private final Context context;
    private final ArrayList<Datamodel> dataList;
    public Collection_Report_Adapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the concession_report_viewpager layout, and the view ids looked up in the
        // holder come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.concession_report_viewpager, parent, false);
        return new RecyclerViewHolder(view);



    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        Datamodel datamodel = dataList.get(position);

        // Each field is shown exactly as the Datamodel holds it; no number formatting or totals
        // are computed here.
        holder.t_Date.setText(datamodel.getDate());
        holder.t_cash.setText(datamodel.getCash());
        holder.t_upi.setText(datamodel.getUpi());
        holder.t_swipe.setText(datamodel.getSwipe());
        holder.t_online.setText(datamodel.getOnline());
        holder.t_Collection.setText(datamodel.getCollection());
        holder.t_refund.setText(datamodel.getRefound());
        holder.t_netConcession.setText(datamodel.getNet_amount());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView t_Sno, t_Date, t_cash, t_upi, t_swipe, t_online, t_Collection, t_refund, t_netConcession;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            t_Sno = itemView.findViewById(R.id.t_Sno);
            t_Date = itemView.findViewById(R.id.t_Date);
            t_cash = itemView.findViewById(R.id.t_cash);
            t_upi = itemView.findViewById(R.id.t_upi);
            t_swipe = itemView.findViewById(R.id.t_swipe);
            t_online = itemView.findViewById(R.id.t_online);
            // t_Collection is the view with id t_Concession and shows the collection value, while
            // t_netConcession shows getNet_amount().
            t_Collection = itemView.findViewById(R.id.t_Concession);
            t_refund = itemView.findViewById(R.id.t_refund);
            t_netConcession = itemView.findViewById(R.id.t_netConcession);
        }
    }
}
