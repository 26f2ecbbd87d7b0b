/*
 * Shows sub-category tiles, each an image and a name from layout_group_menu, and reports taps to a
 * single listener. The caller builds the adapter with a context and a list, then registers a
 * SetOnVendorSubCategoryClickListener through setOnItem. Each tap on a row calls that listener
 * with the row's adapter position and view. The caller then looks up the item in its own list.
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

public class VendorSubCategoryAdapter extends RecyclerView.Adapter<VendorSubCategoryAdapter.ViewHolder> {
    private ArrayList<Datamodel> dataList;
    private Context context;
    private SetOnVendorSubCategoryClickListener setOnVendorSubCategoryClickListener;

    public VendorSubCategoryAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datamodel datamodel = dataList.get(position);
        // The image URL is CATEGORY_IMAGE followed by the item's image name. It is loaded through
        // Global_Methods, with food_ph as the fallback drawable.
        Global_Methods.setImageGlide(context, holder.categoryImg, Common.CATEGORY_IMAGE + datamodel.getImage(), R.drawable.food_ph);
        holder.categoryName.setText(datamodel.getMg_name());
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
            categoryImg = itemView.findViewById(R.id.img);
            categoryName = itemView.findViewById(R.id.title);
            // The holder itself is the click listener, so each row view has one listener object,
            // and it is kept when the row is rebound to another item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses whatever listener setOnItem stored at the time of the tap, so setOnItem is
            // expected to have been called first. getAdapterPosition can return
            // RecyclerView.NO_POSITION while a row is being removed.
            setOnVendorSubCategoryClickListener.setOnVendorSubCategoryClickListener(getAdapterPosition(), itemView);
        }
    }

    public interface SetOnVendorSubCategoryClickListener {
        void setOnVendorSubCategoryClickListener(int position, View view);
    }

    public void setOnItem(SetOnVendorSubCategoryClickListener setOnVendorSubCategoryClickListener) {
        this.setOnVendorSubCategoryClickListener = setOnVendorSubCategoryClickListener;
    }
}
