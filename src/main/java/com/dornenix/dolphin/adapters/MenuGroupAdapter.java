/*
 * Shows menu groups using the same row layout as the category list: an image, a name, on/off
 * status buttons, and edit and delete buttons. onBindViewHolder fills a row from dataList by
 * position. Each MenuGroupViewHolder forwards taps to the single SetOnViewGroupClickListener along
 * with the row's adapter position. The listener must be set through setOnItem before any tap,
 * because onClick uses it without a null check. Status styling matches the category list: "1"
 * shows active and "0" shows inactive.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class MenuGroupAdapter extends RecyclerView.Adapter<MenuGroupAdapter.MenuGroupViewHolder> {
    /**
     * final fixes only the reference. The caller can still change the list's contents and must
     * notify the adapter afterward.
     */
    private final ArrayList<Datamodel> dataList;
    private final Context context;
    private SetOnViewGroupClickListener setOnViewGroupClickListener;

    public MenuGroupAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MenuGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This inflates menu_category_view_holder, so that layout must also contain btnEdit and
        // btnDelete. Otherwise findViewById returns null and setting their click listeners throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_category_view_holder, parent, false);
        return new MenuGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuGroupViewHolder holder, int position) {
        Datamodel datamodel = dataList.get(position);

        // Group images are read with getImage instead of a category field, but they use the same
        // CATEGORY_IMAGE prefix.
        Global_Methods.setImageGlide(context, holder.categoryImg, Common.CATEGORY_IMAGE +
                datamodel.getImage(), R.drawable.food_ph);
        holder.categoryName.setText(datamodel.getMg_name());


        // Active ("1") fills btnOn and greys btnOff, and inactive ("0") uses the black variants.
        // Any other value sets nothing, so a recycled row keeps the styles it had before.
        if (datamodel.getStatus().equals("1")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.light_weight_gray));
            holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (datamodel.getStatus().equals("0")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //    implements a click listener
    public class MenuGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView btnOff, btnOn, btnEdit, btnDelete;
        ImageView categoryImg;
        TextView categoryName;
        View view_line;

        public MenuGroupViewHolder(View itemView) {
            super(itemView);
            categoryImg = itemView.findViewById(R.id.categoryImg);
            categoryName = itemView.findViewById(R.id.categoryName);
            view_line = itemView.findViewById(R.id.view_line);
            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnDelete = itemView.findViewById(R.id.btnDelete);

            // All five views use this holder as their click handler, so onClick must route by view
            // id.
            itemView.setOnClickListener(this);
            btnOn.setOnClickListener(this);
            btnOff.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
            btnDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Each button id maps to its own callback. A tap on any other part of the row falls
            // through to setOnItemClick.
            if (view.getId() == R.id.btnOn) {
                setOnViewGroupClickListener.setOnActiveStatusClick(getAdapterPosition(), btnOn);
            } else if (view.getId() == R.id.btnOff) {
                setOnViewGroupClickListener.setOnDeactiveStatusClick(getAdapterPosition(), btnOff);
            } else if (view.getId() == R.id.btnEdit) {
                // Edit and delete both pass the whole itemView rather than the tapped button, so
                // the listener learns which action happened only from the callback that fired.
                setOnViewGroupClickListener.setOnEditClick(getAdapterPosition(), itemView);
            } else if (view.getId() == R.id.btnDelete) {
                setOnViewGroupClickListener.setOnDeleteClick(getAdapterPosition(), itemView);
            } else {
                setOnViewGroupClickListener.setOnItemClick(getAdapterPosition(), itemView);
            }

        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnItem(SetOnViewGroupClickListener clickListener) {
        setOnViewGroupClickListener = clickListener;
    }

    //    interface created
    public interface SetOnViewGroupClickListener {
        void setOnActiveStatusClick(int position, TextView active_status);

        void setOnDeactiveStatusClick(int position, TextView deactive_status);

        void setOnEditClick(int position, View view);

        void setOnDeleteClick(int position, View view);

        void setOnItemClick(int position, View view);
    }
}
