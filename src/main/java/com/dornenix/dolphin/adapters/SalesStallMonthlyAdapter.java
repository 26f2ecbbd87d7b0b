/*
 * Binds one row per stall record under a monthly heading, showing the stall's name, its offline
 * and online order totals and its image. The row has buttons for the order details and the
 * summary. Each click stores its state in statics before starting an activity: Common.TAG gets the
 * period from isDaily, and the detail buttons also put the constructor's filter string in
 * Common.FILTER. The detail intent adds only the stall id and a form code, "1" for offline and "2"
 * for online. Totals that are empty or "0" appear as a red masked placeholder, and their button
 * shows a toast instead of opening anything.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.activities.OrderDetailsActivity;
import com.dornenix.dolphin.activities.SummaryReportActivity;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class SalesStallMonthlyAdapter extends RecyclerView.Adapter<SalesStallMonthlyAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Datamodel> dataList;
    /**
     * Copied into the shared Common.FILTER each time a detail button opens OrderDetailsActivity.
     */
    private final String filter;
    /**
     * Decides the period each click writes: true gives "day" for details and "date" for the
     * summary, false gives "month" for all three.
     */
    private final boolean isDaily;

    public SalesStallMonthlyAdapter(Context context, ArrayList<Datamodel> data, String filter, boolean isDaily) {
        this.context = context;
        this.dataList = data;
        this.filter = filter;
        this.isDaily = isDaily;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same row layout with the parent passed but not attached, so RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_stall_holder_two, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click listeners below capture data; it is effectively final, so the anonymous
        // classes can use it without the final keyword.
        Datamodel data = dataList.get(position);
        holder.stall_name.setText(data.getName());
        // The heading text is fixed here and does not follow isDaily.
        holder.test.setText("Monthly Sales");

        // Only the exact strings "" and "0" count as no data; a value like "0.00" is not equal to
        // either, so it is shown as a total with a working button.
        if (data.getOffline_order().equals("") || data.getOffline_order().equals("0")) {
            holder.total_daily.setText("₹XXXX");
            holder.total_daily.setTextColor(context.getResources().getColor(R.color.red));
            // The listener is replaced on each bind, so a recycled row's button always matches the
            // record bound now.
            holder.daily_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "No Data Found.!", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            holder.total_daily.setText("₹" + data.getOffline_order());
            holder.daily_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDaily) {
                        Log.d("CFRT", "True");
                        Common.TAG = "day";
                    } else {
                        Log.d("CFRT", "else");
                        Common.TAG = "month";
                    }
                    // Stored statically rather than in the intent, so the value stays in
                    // Common.FILTER after the screen closes.
                    Common.FILTER = filter;
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("stall_id", data.getStall_id());
                    // Form "1" marks the offline total's details; the online button below sends
                    // "2" with the same stall id.
                    intent.putExtra("form", "1");
                    // FLAG_ACTIVITY_NEW_TASK lets this start succeed when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                }
            });
        }

        // The online total uses the same empty-or-"0" rule as the offline one.
        if (data.getOnline_order().equals("") || data.getOnline_order().equals("0")) {
            holder.total_online.setText("₹XXXX");
            holder.total_online.setTextColor(context.getResources().getColor(R.color.red));
            holder.online_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "No Data Found.!", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            holder.total_online.setText("₹" + data.getOnline_order());
            holder.online_showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDaily) {
                        Common.TAG = "day";
                    } else {
                        Common.TAG = "month";
                    }
                    Common.FILTER = filter;
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("stall_id", data.getStall_id());
                    // Form "2" asks the detail screen for the online orders of this stall.
                    intent.putExtra("form", "2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        // The summary button writes only Common.TAG and starts SummaryReportActivity with no
        // extras.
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

        // The image address is Common.STALL_IMAGE plus the record's image name, and
        // shop_placeholder is the fallback drawable handed to the helper.
        Global_Methods.setImageGlide(context, holder.stall_img, Common.STALL_IMAGE + data.getImage(),R.drawable.shop_placeholder);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the row's views after one lookup per inflated row, so binding reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView stall_img;
        TextView total_daily;
        TextView total_online;
        private final TextView stall_name;
        private final TextView amount;
        TextView test;
        Button daily_showBtn;
        Button online_showBtn;
        Button summary_Button;


        public ViewHolder(@NonNull View itemView) {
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
