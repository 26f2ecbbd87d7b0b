/*
 * Lists modules, each with a name and a checkbox. Each checkbox's state is kept in the Datamodel's
 * selected flag, so it survives row recycling. A checkbox tap is passed with its position to the
 * MultipleClickListener, and changedData flips the stored flag and redraws the list.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.ViewHolder> {

    private ArrayList<Datamodel> mArrayList;
    /**
     * This field is static, so one listener is shared by every ModulesAdapter instance. Setting it
     * on one adapter replaces it for all of them. The static ViewHolder can reach it only because
     * it is static.
     */
    private static MultipleClickListener sClickListener;
    private Context context;

    public ModulesAdapter(ArrayList<Datamodel> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @Override
    public ModulesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_holder, parent, false);
        return new ModulesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModulesAdapter.ViewHolder holder, final int position) {

        Datamodel datamodel = mArrayList.get(position);

        holder.name.setText(datamodel.getName());
        // The checkbox state is reapplied from the model on every bind, so a recycled row shows
        // its own item's flag instead of the previous item's.
        holder.checkBox.setChecked(mArrayList.get(position).isSelected());


    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            checkBox = view.findViewById(R.id.checkBox);

            // Only the checkbox has a click listener; taps on the name or elsewhere in the row do
            // nothing.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.checkBox) {
                sClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    /**
     * pos must be a valid index into mArrayList. The method flips isSelected (for example, false
     * becomes true) and then redraws every row, not just pos.
     */
    public void changedData(int pos) {
//        NOTE: data changed here
        mArrayList.get(pos).setSelected(!mArrayList.get(pos).isSelected());
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MultipleClickListener myClickListener) {
        this.sClickListener = myClickListener;
    }

    public interface MultipleClickListener {
        void onItemClick(int position, View v);
    }

}
