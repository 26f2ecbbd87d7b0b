/*
 * Lists vendor stalls, each row showing the stall name, the vendor name and the stall image. Row
 * taps are reported with their position to a single SetOnItemClickListener. setItemClick must be
 * called before any tap, since onClick calls the listener without a null check.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class MenuVendorsAdapter extends RecyclerView.Adapter<MenuVendorsAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, kept by reference. Changes to it appear only after a notify call on this
     * adapter.
     */
    private ArrayList<Datamodel> dataList;
    private SetOnItemClickListener setOnItemClickListener;

    public MenuVendorsAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vendor_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Datamodel datamodel = dataList.get(position);
        holder.stall_name.setText(datamodel.getStall_name());
        holder.vendor_name.setText(datamodel.getVendor_name());
        // The stall image path is Common.STALL_IMAGE joined to the model's image name.
        Global_Methods.setImageGlide(context, holder.img, Common.STALL_IMAGE + datamodel.getImage(), R.drawable.food_ph);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //    implements a click listener
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private TextView stall_name, vendor_name;

        public ViewHolder(View itemView) {
            super(itemView);
            stall_name = itemView.findViewById(R.id.stall_name);
            vendor_name = itemView.findViewById(R.id.vendor_name);
            img = itemView.findViewById(R.id.img);
            // Only the row itself has a click listener, so the view passed on in onClick is always
            // itemView.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition may return RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and the listener should reject that value before indexing the list.
            setOnItemClickListener.itemViewClickListener(getAdapterPosition(), view);

        }
    }

    public void setItemClick(SetOnItemClickListener clickListener) {
        setOnItemClickListener = clickListener;
    }

    public interface SetOnItemClickListener {

        void itemViewClickListener(int position, View view);
    }

}
