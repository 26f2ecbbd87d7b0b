/*
 * Lists vendors, each with an image, vendor name, firm name, creation date and an active status,
 * and narrows the list by a case-insensitive search on vendor name. It keeps two references:
 * dataList, the full list from the caller, and filterDataList, the rows currently shown. Binding,
 * counting and click reports all read filterDataList. The Filter from getFilter computes the
 * matching sublist off the main thread and swaps it in on the main thread. After that, positions
 * sent to the caller's OnItemViewClickListener index the shown list.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class VendorsAdapter extends RecyclerView.Adapter<VendorsAdapter.ViewHolder> implements Filterable {
    private ArrayList<Datamodel> filterDataList, dataList;
    private Context context;
    private OnItemViewClickListener onItemViewClickListener;

    public VendorsAdapter(Context context, ArrayList<Datamodel> dataList) {
        // Both fields start as the same list object, so until a filter narrows it the shown rows
        // are exactly the caller's list, and the caller's changes appear after refresh.
        filterDataList = dataList;
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public VendorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vendors, parent, false);
        return new VendorsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VendorsAdapter.ViewHolder holder, int position) {
        Datamodel datamodel = filterDataList.get(position);
        holder.vendor_name.setText(datamodel.getVendor_name());
        holder.firm_name.setText(datamodel.getFirm_name());
        holder.createdate.setText(datamodel.getCreatedate());

        // Only "1" and "0" set the status view. Any other value leaves whatever text and colour a
        // recycled holder showed last.
        if (datamodel.getStatus().equals("1")) {
            holder.status.setText("Active");
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.order_text_green));
        } else if (datamodel.getStatus().equals("0")) {
            holder.status.setText("Deactive");
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        // The vendor image URL is VENDORS_IMAGE followed by the item's image name, center-cropped,
        // with picture as the placeholder.
        Glide.with(context)
                .load(Common.VENDORS_IMAGE + datamodel.getVendor_img())
                .centerCrop()
                .placeholder(R.drawable.picture)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return filterDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView vendor_name, firm_name, createdate, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            vendor_name = itemView.findViewById(R.id.vendor_name);
            firm_name = itemView.findViewById(R.id.firm_name);
            createdate = itemView.findViewById(R.id.createdate);
            status = itemView.findViewById(R.id.status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the shown list along with the position, because after filtering a position no
            // longer matches the caller's full list.
            onItemViewClickListener.onItemViewClickListener(getAdapterPosition(), filterDataList, v);
        }
    }

    public void setOnItemClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public interface OnItemViewClickListener {
        void onItemViewClickListener(int position, ArrayList<Datamodel> dataList, View view);
    }

    /**
     * Redraws every row without running the filter again, so a narrowed view keeps its old matches
     * even if dataList has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString();
                // A local: the shown list is replaced only in publishResults, on the main thread.
                ArrayList<Datamodel> filterDataList;
                // An empty key restores the full list object itself, not a copy.
                if (key.isEmpty()) {
                    filterDataList = dataList;
                } else {
                    ArrayList<Datamodel> list = new ArrayList<>();
                    for (Datamodel datamodel : dataList) {
                        // This is a case-insensitive substring match: the key "sea" keeps a vendor
                        // named "Blue Seaside" but drops "Harbour Grill".
                        if (datamodel.getVendor_name().toLowerCase().contains(key.toLowerCase())) {
                            list.add(datamodel);
                        }
                    }
                    filterDataList = list;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterDataList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering runs off the main thread. This runs on the main thread and sets
                // the shown list before redrawing.
                filterDataList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
