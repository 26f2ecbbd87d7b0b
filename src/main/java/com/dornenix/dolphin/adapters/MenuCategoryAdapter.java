/*
 * Shows a list of menu categories, each row with an image, a name and a pair of on/off buttons
 * whose look reflects the item's status. RecyclerView calls onCreateViewHolder to inflate a row
 * and onBindViewHolder to fill it from dataList. Each ViewHolder turns taps into calls on the
 * single SetOnViewClickListener held by the adapter, passing the row's adapter position. setOnItem
 * must be called before the first tap, since onClick calls the listener without checking for null.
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

public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it directly, so the
     * caller must notify the adapter after changing its contents.
     */
    private ArrayList<Datamodel> dataList;
    private SetOnViewClickListener setOnViewClickListener;

    public MenuCategoryAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_category_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Datamodel datamodel = dataList.get(position);

        // The image path is Common.CATEGORY_IMAGE joined to the category's image name from the
        // model; R.drawable.food_ph is passed as the helper's last argument.
        Global_Methods.setImageGlide(context, holder.categoryImg, Common.CATEGORY_IMAGE + datamodel.getCat_image(), R.drawable.food_ph);
        holder.categoryName.setText(datamodel.getCat_name());

        // Status "1" fills btnOn and greys btnOff, while "0" uses the black styles. Each branch
        // sets all four properties, so a recycled row never mixes the two looks. Any other value
        // sets nothing, and the row keeps the styles of the item it last showed.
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
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView categoryImg;
        TextView categoryName;
        View view_line;

        private TextView btnOff, btnOn;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryImg = itemView.findViewById(R.id.categoryImg);
            categoryName = itemView.findViewById(R.id.categoryName);
            view_line = itemView.findViewById(R.id.view_line);

            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);

            // The row and both buttons share this one handler, so onClick tells them apart by view
            // id.
            itemView.setOnClickListener(this);
            btnOn.setOnClickListener(this);
            btnOff.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnOn) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
                // removed, so listeners should check the position before indexing dataList.
                setOnViewClickListener.setOnActiveStatusClick(getAdapterPosition(), btnOn);
            } else if (view.getId() == R.id.btnOff) {
                setOnViewClickListener.setOnDeactiveStatusClick(getAdapterPosition(), btnOff);
            } else {
                // Any tap that is not on btnOn or btnOff lands on the row itself and reports the
                // whole itemView.
                setOnViewClickListener.setOnItemClick(getAdapterPosition(), itemView);
            }

        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItem(SetOnViewClickListener clickListener) {
        setOnViewClickListener = clickListener;
    }

    //    interface created
    public interface SetOnViewClickListener {
        void setOnActiveStatusClick(int position, TextView active_status);

        void setOnDeactiveStatusClick(int position, TextView deactive_status);

        void setOnItemClick(int position, View view);
    }


}
