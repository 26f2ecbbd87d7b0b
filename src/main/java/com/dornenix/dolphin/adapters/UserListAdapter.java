/*
 * Binds a list of user records into admin_user_holder rows, showing name, mobile, privilege,
 * opening amount and date, and styling the on/off pair by each record's status. Tapping a row
 * stores the record's getData2() in the static Common.modList and then starts ModuleActivity with
 * the record's getU_id() as the "id" extra, so the shared list is in place before that activity
 * starts. Taps on the off, on and add-opening views go through the ViewHolder to the
 * SingleItmeClickListener, with the row's adapter position and the tapped view.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.activities.ModuleActivity;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    /**
     * Held by reference, so row i is always element i of the caller's list, and any change made to
     * it elsewhere needs a notify call to reach the screen.
     */
    private ArrayList<Datamodel> dataList;
    private Context context;
    /**
     * Must be set through setOnItemClickListener before any off, on or add-opening tap, because
     * ViewHolder.onClick calls it directly.
     */
    private SingleItmeClickListener singleItmeClickListener;

    public UserListAdapter(Context context, ArrayList<Datamodel> dataList) {
        this.context = context;
        this.dataList=dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_user_holder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Datamodel data=dataList.get(position);
            holder.userName.setText(data.getName());
            holder.mobile.setText(data.getMobile());
            holder.privilege.setText(data.getPrivilege());

            // Status "1" gives the on view white text on non_veg_bg_style and greys the off view,
            // while any other status, "0" included, uses the black styles. Both branches set all
            // four properties, so a recycled holder keeps no styling from the row it showed
            // before.
            if(data.getStatus().equals("1")){
                holder.btnOff.setBackgroundResource(R.drawable.off_bg_style);
                holder.btnOff.setTextColor(ContextCompat.getColor(context,R.color.light_weight_gray));
                holder.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
                holder.btnOn.setTextColor(ContextCompat.getColor(context,R.color.white));
            }else{
                holder.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
                holder.btnOff.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
                holder.btnOn.setTextColor(ContextCompat.getColor(context,R.color.black));
            }


        // A fresh listener is attached on every bind and captures this row's data, so a recycled
        // holder always opens the record it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module list travels through the static field rather than the intent, and it
                // is assigned before startActivity so ModuleActivity can read it.
                Common.modList=data.getData2();
                Intent intent=new Intent(context, ModuleActivity.class);
                intent.putExtra("id",data.getU_id());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        // The amount is shown exactly as the model holds it with a rupee prefix, so "500" appears
        // as "₹500".
        holder.openingAmount.setText("₹"+data.getOpening_amt());
        holder.opening_date.setText("Opening Amount\n("+data.getOpening_date()+")");
        // The label depends on the exact string "0": "0" reads "Add Opening", while "0.00" or
        // "500" read "Update Opening".
        if(data.getOpening_amt().equals("0")){
            holder.addOpening.setText("Add Opening");
        }else{
            holder.addOpening.setText("Update Opening");
        }



    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView userName;
        private TextView mobile;
        private TextView privilege;
        private TextView btnOff;
        private TextView btnOn;
        private TextView openingAmount;
        private TextView opening_date;
        private TextView addOpening;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userName=itemView.findViewById(R.id.userName);
            mobile=itemView.findViewById(R.id.mobile);
            privilege=itemView.findViewById(R.id.privilege);
            btnOff=itemView.findViewById(R.id.btnOff);
            btnOn=itemView.findViewById(R.id.btnOn);
            opening_date=itemView.findViewById(R.id.opening_date);
            openingAmount=itemView.findViewById(R.id.openingAmount);
            addOpening=itemView.findViewById(R.id.addOpening);
            btnOff.setOnClickListener(this);
            btnOn.setOnClickListener(this);
            addOpening.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Dispatch is by view id. getAdapterPosition is read at tap time, so a row that has
            // moved since binding reports its current index, and it returns
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            if(view.getId()==R.id.btnOff){
                singleItmeClickListener.onItemOffClickListener(getAdapterPosition(),btnOff);
            }else if(view.getId()==R.id.btnOn){
                singleItmeClickListener.onItemOnClickListener(getAdapterPosition(),btnOn);
            }else if(view.getId()==R.id.addOpening){
                singleItmeClickListener.onAddOnClickListener(getAdapterPosition(),addOpening);
            }

        }
    }

    /**
     * Each callback receives the adapter position and the tapped TextView, so the receiver can
     * restyle or relabel that view directly.
     */
    public interface SingleItmeClickListener{
        void onItemOffClickListener(int pos,TextView text);
        void onItemOnClickListener(int pos,TextView text);
        void onAddOnClickListener(int pos,TextView text);
    }

    public void setOnItemClickListener(SingleItmeClickListener singleItmeClickListener){
        this.singleItmeClickListener=singleItmeClickListener;
    }
}
