/*
 * Shows payment modes as a single-choice list, each row with its name, an icon chosen by that
 * name, and a check mark on the selected row. The selected position and the click listener are
 * static, so every instance of this class shares them and they outlive any one adapter. A tap only
 * records the new position and calls the listener. The check mark moves, and the chosen mode's id
 * and name are saved to ShareUtils under "mode_id" and "pay_mode", only when rows are bound again.
 * The selection starts at, and resets to, position 0.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class PaymentLedgerAdapter extends RecyclerView.Adapter<PaymentLedgerAdapter.MyViewHolder> {

    private final ArrayList<Datamodel> arrayList;
    private String id, paymod;
    Context context;
    private final ShareUtils shareUtils;

    public PaymentLedgerAdapter(Context context, ArrayList<Datamodel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        shareUtils = new ShareUtils(context);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_item_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final Datamodel dataitem = arrayList.get(position);

        holder.name.setText(dataitem.getName());

        // Name must be non-null: the three known names get their own icons, an empty name leaves
        // the recycled row's icon, and every other name gets the cash icon.
        switch (dataitem.getName()) {
            case "Paytm":
                holder.icons.setImageResource(R.drawable.ic_paytm);
                break;
            case "PhonePe":
                holder.icons.setImageResource(R.drawable.ic_phonepe);
                break;
            case "Swipe Card":
                holder.icons.setImageResource(R.drawable.ic_swipe_card);
                break;
            case "":
                break;
            default:
                holder.icons.setImageResource(R.drawable.ic_cash);
                break;
        }

        // Saving happens during binding, so the stored mode follows whichever row is bound while
        // selected; for example, after resetLedger, binding row 0 stores row 0's id and name.
        if (sSelected == position) {
            shareUtils.saveString("mode_id", arrayList.get(position).getId());
            shareUtils.saveString("pay_mode", arrayList.get(position).getName());
            Log.d("MMMMMMMMMMMMMMMMMMM", arrayList.get(position).getId());
            Log.d("MMMMMMMMMMMMMMMMMMM", arrayList.get(position).getName());
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the selection back to the first row and rebinds all rows, which saves that row's mode
     * again when it is bound.
     */
    public void resetLedger() {
        sSelected = 0;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView icons;
        private final TextView name;
        private final ImageView check;


        public MyViewHolder(View view) {
            super(view);

            icons = view.findViewById(R.id.icons);
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Tapping the already selected row does nothing, so the listener fires only on a
            // change.
            if (sSelected != getAdapterPosition()) {
                sSelected = getAdapterPosition();
                    // Nothing here rebinds, so the listener must refresh the adapter for the check
                    // mark and the saved mode to follow the tap; setOnItemClickListener must also
                    // have been called before the first tap.
                    sClickListener.onItemClickListener(getAdapterPosition(), v, id, paymod);
            }
        }

    }

    /**
     * Shared by all instances of this class; a new adapter starts at whatever position the last
     * one left, which is 0 on first load.
     */
    private static int sSelected;

    /**
     * Stores into a static field, so the latest caller's listener serves every instance.
     */
    public void setOnItemClickListener(SingleClickListener clickListener) {
        sClickListener = clickListener;
    }

    private static SingleClickListener sClickListener;

    public interface SingleClickListener {
        public void onItemClickListener(int position, View v, String id, String paymod);
    }
}
