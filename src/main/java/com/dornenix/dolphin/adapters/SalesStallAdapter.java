/*
 * Binds one row per stall record with its name, its offline and online order totals and its image,
 * and wires three buttons that open detail or summary screens. Before it starts an activity, each
 * click writes the period into the static Common.TAG. The two detail buttons also copy the
 * constructor's filter into Common.FILTER. Their intent carries only the stall id and a form code.
 * A total that is empty or "0" is shown as a red masked placeholder, and its button only shows a
 * toast.
 */
package com.dornenix.dolphin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.activities.OrderDetailsActivity;
import com.dornenix.dolphin.activities.SummaryReportActivity;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class SalesStallAdapter extends RecyclerView.Adapter<SalesStallAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Datamodel> dataList;
    /**
     * Copied into Common.FILTER when either detail button is tapped.
     */
    private final String filter;
    /**
     * Picks the period each click writes to Common.TAG: "day" for the detail buttons or "date" for
     * the summary when true, and "month" otherwise.
     */
    private final boolean isDaily;

    public SalesStallAdapter(Context context, ArrayList<Datamodel> data, String filter, boolean isDaily) {
        this.context = context;
        this.dataList = data;
        this.filter = filter;
        this.isDaily = isDaily;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_stall_holder_two, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final Datamodel data = dataList.get(position);
        holder.stall_name.setText(data.getName());
        // The heading is fixed in this adapter whatever isDaily is.
        holder.test.setText("Daily Sales");
        // An empty or "0" offline total counts as no data; any other string, such as "1500", is
        // shown as "₹1500" and lets the button open the detail screen.
        if (data.getOffline_order().equals("") || data.getOffline_order().equals("0")) {
            holder.total_daily.setText("₹XXXX");
            holder.total_daily.setTextColor(context.getResources().getColor(R.color.red));
            // A new listener is set on every bind, so a recycled button always acts on the record
            // now bound to it.
            holder.daily_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "No Data Found.!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            holder.total_daily.setText("₹"+data.getOffline_order());
            holder.daily_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDaily) {
                        Log.d("CFRT","True");
                        Common.TAG = "day";
                    }else{
                        Log.d("CFRT","else");
                        Common.TAG = "month";
                    }
                    // The filter goes through a static field, not an intent extra, so it holds the
                    // last value written by any adapter that sets Common.FILTER.
                    Common.FILTER = filter;
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("stall_id", data.getStall_id());
                    // Form "1" asks for the offline total's details and the online button sends
                    // "2"; stall_id picks the stall.
                    intent.putExtra("form", "1");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        // Same rule as the offline total: an empty or "0" value gives the placeholder and a
        // toast-only button.
        if (data.getOnline_order().equals("") || data.getOnline_order().equals("0")){
            holder.total_online.setText("₹XXXX");
            holder.total_online.setTextColor(context.getResources().getColor(R.color.red));
            holder.online_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "No Data Found.!", Toast.LENGTH_SHORT).show();

                }
            });
        }
        else {
            // The online total is shown as typed in the record, after the currency sign, with no
            // formatting.
            holder.total_online.setText("₹" + data.getOnline_order());
            holder.online_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDaily) {
                        Common.TAG = "day";
                    }else{
                        Common.TAG = "month";
                    }
                    Common.FILTER = filter;
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("stall_id",data.getStall_id());
                    intent.putExtra("form","2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        // The summary screen gets no extras; the period reaches it only through Common.TAG.
        holder.summary_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDaily) {
                    Log.d("CFRT","True");
                    Common.TAG = "date";
                }else{
                    Log.d("CFRT","else");
                    Common.TAG = "month";
                }
                context.startActivity(new Intent(context,SummaryReportActivity.class));

            }
        });

        // The image address is Common.STALL_IMAGE joined with the record's image name, and
        // shop_placeholder is passed to the helper as the fallback drawable.
        Global_Methods.setImageGlide(context, holder.stall_img, Common.STALL_IMAGE + data.getImage(),R.drawable.shop_placeholder);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }



    /**
     * Looks up the row's views once per inflated row, so each bind only sets values and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView stall_img;
        private final TextView stall_name;
        TextView total_daily;
        TextView total_online;
        private final TextView amount;
        TextView test;
        Button daily_showBtn;
        Button online_showBtn;
        Button summary_Button;

        public ViewHolder(View itemView) {
            super(itemView);
            stall_img = itemView.findViewById(R.id.stall_img);
            stall_name = itemView.findViewById(R.id.stall_name);
            test = itemView.findViewById(R.id.test);
            amount = itemView.findViewById(R.id.amount);
            total_daily = itemView.findViewById(R.id.total_daily);
            total_online = itemView.findViewById(R.id.total_online);
            daily_showBtn = itemView.findViewById(R.id.daily_showBtn);
            online_showBtn = itemView.findViewById(R.id.online_showBtn);
            summary_Button = itemView.findViewById(R.id.summary_showBtn);

        }
    }
}
