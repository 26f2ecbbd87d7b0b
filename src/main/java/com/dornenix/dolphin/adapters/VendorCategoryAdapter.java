/*
 * Binds each category of dataList to a vendor_category_holder row. onBindViewHolder loads the
 * row's image through Global_Methods.setImageGlide and sets its name. Each ViewHolder listens for
 * taps on its own row and passes the row's position and view to the listener given to
 * setOnItemView.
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
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

/**
 * Lists the vendor's categories (vendor_get_category.php) with image and name. A row tap goes to
 * the listener registered through setOnItemView.
 */
public class VendorCategoryAdapter extends RecyclerView.Adapter<VendorCategoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept as passed in, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private ArrayList<Datamodel> dataList;
    /**
     * Null until setOnItemView is called, and a row tap uses it.
     */
    private SetItemViewClickListener setItemViewClickListener;

    public VendorCategoryAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_category_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datamodel datamodel = dataList.get(position);
        // The URL is Common.CATEGORY_IMAGE followed by the row's cat_image, and food_ph shows
        // until the image loads.
        Global_Methods.setImageGlide(context, holder.categoryImg, Common.CATEGORY_IMAGE + datamodel.getCat_image(), R.drawable.food_ph);
        holder.categoryName.setText(datamodel.getCat_name());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView categoryImg;
        private TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryImg = itemView.findViewById(R.id.categoryImg);
            categoryName = itemView.findViewById(R.id.categoryName);
            // The holder is its own click listener, so every row's tap reaches onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, not bind time, so the position matches
            // dataList even after rows have moved.
            setItemViewClickListener.setOnItemClickListener(getAdapterPosition(), itemView);
        }
    }

    public void setOnItemView(SetItemViewClickListener setItemViewClickListener) {
        this.setItemViewClickListener = setItemViewClickListener;
    }

    /**
     * The implementer gets the tapped row's adapter position and its item view.
     */
    public interface SetItemViewClickListener {
        void setOnItemClickListener(int position, View view);
    }
}
