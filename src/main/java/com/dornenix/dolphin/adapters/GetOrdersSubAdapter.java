/*
 * Lists the items of one order inside a card built by GetOrdersAdapter, with is_from deciding
 * whether price and cancel button show. In the default mode, which covers any value other than
 * "kitchen", "prepared", "sales" or "cancelled", each item gets a cancel button. That button opens
 * a confirmation dialog and then calls cancelItem. On success the item's Datamodel is marked
 * cancelled, its row is rebound with strike-through text, and the server's new total is written
 * into the parent card's total_amt. Items are only ever marked, never removed, so positions
 * captured at bind stay valid.
 */
package com.dornenix.dolphin.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetOrdersSubAdapter extends RecyclerView.Adapter<GetOrdersSubAdapter.ViewHolder>{
    private Context context;
    private ArrayList<Datamodel> dataList;
    private String is_from;
    private ProgressDialog progressDialog;
    private Activity activity;
    private ShareUtils shareUtils;
    /**
     * Belongs to the parent order card, not to any row of this list. A successful item cancel
     * writes the order's updated total into it.
     */
    private TextView total_amt;

    public GetOrdersSubAdapter(Context context, ArrayList<Datamodel> dataList, String is_from, ProgressDialog progressDialog, Activity activity, TextView total_amt) {
        this.context = context;
        this.dataList = dataList;
        this.is_from = is_from;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.total_amt = total_amt;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_sub,parent,false);
       return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    final Datamodel datamodel=dataList.get(position);
        holder.m_nameTxt.setText(datamodel.getM_name());
        holder.qtyTxt.setText("Qty: "+datamodel.getQty());

        shareUtils = new ShareUtils(context);

        // Kitchen mode hides both price and cancel button. The read-only modes show the price but
        // no cancel button. Every other mode shows both and wires the button.
        switch (is_from) {
            case "kitchen":
                holder.btnCancel.setVisibility(View.GONE);
                holder.priceTxt.setVisibility(View.GONE);
                break;
            case "prepared":
            case "sales":
            case "cancelled":
                holder.priceTxt.setText("₹"+datamodel.getTotal_amount());
                holder.btnCancel.setVisibility(View.GONE);
                break;
            default:
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.priceTxt.setText("₹"+datamodel.getTotal_amount());
                holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog(position,datamodel);
                    }
                });
                break;
        }




        // Runs after the switch so that a cancelled item never shows the cancel button, whatever
        // the mode. OR-ing the flag keeps the view's other paint flags; a live item clears it, as
        // its row may last have shown a cancelled one.
        if (datamodel.getCancelled().equals("1")){
            holder.m_nameTxt.setPaintFlags(holder.m_nameTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.qtyTxt.setPaintFlags(holder.qtyTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceTxt.setPaintFlags(holder.priceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.btnCancel.setVisibility(View.GONE);
        } else {
            holder.m_nameTxt.setPaintFlags(holder.m_nameTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.qtyTxt.setPaintFlags(holder.qtyTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceTxt.setPaintFlags(holder.priceTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The size counts cancelled items too. A one-item order never shows a cancel button, but
        // in a two-item order with one item already cancelled, the live item still shows its
        // button.
        if (dataList.size()==1){
            holder.btnCancel.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView m_nameTxt,qtyTxt,priceTxt;
        private ImageView btnCancel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_nameTxt = itemView.findViewById(R.id.m_nameTxt);
            qtyTxt = itemView.findViewById(R.id.qtyTxt);
            priceTxt = itemView.findViewById(R.id.priceTxt);
            btnCancel = itemView.findViewById(R.id.btnCancel);
        }
    }


    /**
     * The dialog is built on activity because a dialog needs an Activity window. Pressing NO only
     * closes it.
     */
    private void cancelDialog(final int pos, final Datamodel datamodel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("Are you sure you want cancel this item?");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    cancelItem(pos,datamodel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Sends the item's mo_id with the tag "item". A failed or unsuccessful reply leaves the item
     * unchanged, and in the unsuccessful case the server's msg is shown as a toast.
     */
    private void cancelItem(final int pos, final Datamodel datamodel) {
        progressDialog.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().cancelItem(new Global_Methods().Base64Encode(Common.API_KEY),datamodel.getMo_id(),"item");
        Log.d("RU1RU1", "cancelItem= "+Common.BASE_URL + "mobile_app_api/update_order.php?mo_id="+datamodel.getMo_id()+"&tag=item");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                 Data_Model_Array data_model_array = response.body();
                 if (data_model_array.getSuccess().equals("TRUE")){
                     // Writes the server's recalculated order total straight into the parent card,
                     // without the "₹" prefix that the parent adds when binding.
                     total_amt.setText(data_model_array.getTotal_amt());
                     // Changes the shared Datamodel itself, so the cancelled state survives when
                     // the parent rebinds and builds a new sub adapter over the same data2 list.
                     datamodel.setCancelled("1");
                     // pos comes from bind time. It stays correct because this adapter never
                     // removes or inserts items.
                     notifyItemChanged(pos);
                     Log.d("RU1RU1",new Gson().toJson(data_model_array)) ;
                 }
                 else {
                     Toast.makeText(context,data_model_array.getMsg(),Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: "+t.getMessage());
                progressDialog.dismiss();
            }
        });

    }



}
