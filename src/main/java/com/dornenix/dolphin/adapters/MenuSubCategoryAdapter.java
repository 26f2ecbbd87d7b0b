/*
 * Lists individual menu items. Each row shows a name with a veg or non-veg marker, a price, a
 * description, an image and on/off status buttons. onBindViewHolder reads the Datamodel at the
 * row's position from dataList. SubMenuViewHolder forwards taps on either button or on the row to
 * the SetOnViewItemClickListener, together with the adapter position. setOnViewItemClickListener
 * must be called before the first tap, since onClick calls the listener without a null check. Each
 * holder also builds its own Dialog when it is created.
 */
package com.dornenix.dolphin.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class MenuSubCategoryAdapter extends RecyclerView.Adapter<MenuSubCategoryAdapter.SubMenuViewHolder> {
    private SetOnViewItemClickListener setOnViewClickListener;
    private final ArrayList<Datamodel> dataList;
    private final Context context;

    public MenuSubCategoryAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public SubMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_holder, parent, false);
        return new SubMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubMenuViewHolder holder, int position) {

        Datamodel datamodel = dataList.get(position);

        holder.title.setText(datamodel.getM_name());
        // Both branches set the left drawable, so a recycled row is always reset. Any is_veg value
        // other than "1", including "0", shows the non_veg icon.
        if (datamodel.getIs_veg().equals("1")) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veg, 0, 0, 0);
        } else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.non_veg, 0, 0, 0);
        }
        // The price is prefixed with the rupee sign and a space; for example, price "120" shows as
        // "₹ 120".
        holder.price.setText("\u20b9 " + datamodel.getPrice());
        holder.desc.setText(datamodel.getM_desc());
        // Menu item images use the MENU_IMAGE prefix, unlike the category and group lists.
        Global_Methods.setImageGlide(context, holder.img, Common.MENU_IMAGE + datamodel.getM_img(), R.drawable.food_ph);

        // The styling matches the category list, but the cases are checked in the other order: "0"
        // uses the black styles and "1" fills btnOn. Any other value sets nothing and keeps what a
        // recycled row last showed.
        if (datamodel.getStatus().equals("0")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else if (datamodel.getStatus().equals("1")) {
            holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
            holder.btnOff.setTextColor(ContextCompat.getColor(context, R.color.light_weight_gray));
            holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
            holder.btnOn.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //    implements a click listener
    public class SubMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView img;
        private final TextView title, desc, price, btnOff, btnOn;
        private final Dialog dialog;

        public SubMenuViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            price = itemView.findViewById(R.id.price);
            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);

            // The Dialog is built once per holder, not on each bind. It gets a transparent window
            // background, full width and content height, and touches outside it do not dismiss it.
            dialog = new Dialog(itemView.getContext(), R.style.DialogSlideAnim);
            //inflate view
            dialog.setContentView(R.layout.dialog_view_food_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);

            btnOn.setOnClickListener(this);
            btnOff.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Each button id goes to its own callback. Anything else, meaning the row body, goes
            // to setOnViewClick with the itemView.
            if (view.getId() == R.id.btnOff) {
                setOnViewClickListener.setOnDeactiveClick(getAdapterPosition(), btnOff);
            } else if (view.getId() == R.id.btnOn) {
                setOnViewClickListener.setOnActiveClick(getAdapterPosition(), btnOn);
            } else {
                setOnViewClickListener.setOnViewClick(getAdapterPosition(), itemView);
            }

        }
    }


    public interface SetOnViewItemClickListener {
        void setOnActiveClick(int position, TextView btnOn);

        void setOnDeactiveClick(int position, TextView btnOff);

        void setOnViewClick(int position, View view);
    }

    /**
     * Keeps a single listener; calling this again replaces it.
     */
    public void setOnViewItemClickListener(SetOnViewItemClickListener clickListener) {
        setOnViewClickListener = clickListener;
    }
}
