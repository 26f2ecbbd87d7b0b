/*
 * Single-choice payment mode list with the same behaviour as PaymentLedgerAdapter but its own
 * static selection and listener, so choosing a mode here does not move the selection there. Each
 * row shows the mode name, an icon picked from that name, and a check mark on the selected row.
 * Binding the selected row saves its id and name through ShareUtils under "mode_id" and
 * "pay_mode", the same keys the other ledger adapter writes. Taps update the static position and
 * notify the listener without rebinding.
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

public class PaymentLedgerAdapter2 extends RecyclerView.Adapter<PaymentLedgerAdapter2.MyViewHolder> {

    private ArrayList<Datamodel> arrayList;
    private String id, paymod;
    Context context;
    private ShareUtils shareUtils;

    public PaymentLedgerAdapter2(Context context, ArrayList<Datamodel> arrayList) {
        this.arrayList =arrayList;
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

        // Name must be non-null: "Paytm", "PhonePe" and "Swipe Card" have their own icons, an
        // empty name keeps the old icon, and anything else shows cash.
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

        // Only the selected row writes to ShareUtils, and it does so each time it is bound,
        // overwriting whatever either ledger adapter saved last.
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
     * Resets to the first row and rebinds everything, so the first row's mode is saved again.
     */
    public void resetLedger(){
        sSelected = 0;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icons;
        private TextView name;
        private ImageView check;

        public MyViewHolder(View view) {
            super(view);

            icons = view.findViewById(R.id.icons);
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Repeated taps on the selected row are ignored.
            if (sSelected != getAdapterPosition()) {
                sSelected = getAdapterPosition();
                // The listener must be set before the first tap and must trigger a rebind for the
                // check mark and the saved mode to move.
                sClickListener.onItemClickListener(getAdapterPosition(), v, id, paymod);
            }
        }

    }

    /**
     * Static and separate from PaymentLedgerAdapter's field; every instance of this class shares
     * it.
     */
    private static int sSelected;

    /**
     * Writes a static field, so the newest listener serves all instances.
     */
    public void setOnItemClickListener(SingleClickListener clickListener) {
        sClickListener = clickListener;
    }

    private static SingleClickListener sClickListener;

    public interface SingleClickListener {
        public void onItemClickListener(int position, View v, String id, String paymod);
    }
}
