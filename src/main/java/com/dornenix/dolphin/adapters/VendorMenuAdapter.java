/*
 * Shows menu items with name, price, description, image and an in-stock switch, and filters them
 * by name through getFilter. The full list and the shown list begin as the same object, and
 * publishResults replaces only menuFilteredList, so every filter pass searches dataList. Flipping
 * a switch calls updateStock, which shows the shared ProgressDialog and sends the new value
 * through Retrofit_Call. On reply it either stores the value in the model or rebinds the row to
 * restore the switch, and then dismisses the dialog.
 */
package com.dornenix.dolphin.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorMenuAdapter extends RecyclerView.Adapter<VendorMenuAdapter.MenuViewHolder> implements Filterable {
    /**
     * Unfiltered source list that every filter pass reads from.
     */
    ArrayList<Datamodel> dataList;
    private final ProgressDialog progressDialog;
    /**
     * The list rows are bound from. It is the same object as dataList until a non-empty query
     * publishes a new list.
     */
    ArrayList<Datamodel> menuFilteredList;
    Context context;

    public VendorMenuAdapter(Context context, ArrayList<Datamodel> dataList, ProgressDialog progressDialog) {
        this.context = context;
        this.dataList = dataList;
        this.progressDialog = progressDialog;
        this.menuFilteredList = dataList;
    }


    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_menu_items,parent,false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        // Reads the filtered list, so position counts shown rows, not entries of dataList.
        final Datamodel datamodel=menuFilteredList.get(position);
        holder.title.setText(datamodel.getM_name());
        holder.priceTxt.setText("₹ "+datamodel.getPrice());
        holder.desc.setText(datamodel.getM_desc());
        // The image URL is Common.MENU_IMAGE followed by the item's image name, and food_ph is the
        // placeholder handed to Global_Methods.setImageGlide.
        Global_Methods.setImageGlide(context,holder.img, Common.MENU_IMAGE+datamodel.getM_img(),R.drawable.food_ph);
        // Only stock "1" is checked. setChecked does not fire an OnClickListener, so binding a row
        // never sends an update.
        holder.btnSwitch.setChecked(datamodel.getStock().equals("1"));

        // Only user taps reach this listener. By the time onClick runs the switch already shows
        // its new state, which is what isChecked reads.
        holder.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((SwitchCompat) view).isChecked()){
                    // The position passed on is the index captured at bind time, and it is the row
                    // notified when the reply arrives.
                    updateStock(position,datamodel,"1");
                }else{
                    updateStock(position,datamodel,"0");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return menuFilteredList.size();
    }

    @Override
    public Filter getFilter() {
       return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Both the name and the query are lower-cased, so "PIZ" matches "Veg Pizza".
                String charString=charSequence.toString();
                // Built here off the UI thread, but only publishResults shows it.
                ArrayList<Datamodel> shown;
                if(charString.isEmpty()){
                    // An empty query publishes dataList itself, not a copy.
                    shown=dataList;
                }else{
                    ArrayList<Datamodel> filterdList=new ArrayList<>();
                    for(Datamodel data:dataList){
                        if(data.getM_name().toLowerCase().contains(charString.toLowerCase())){
                            filterdList.add(data);
                        }
                    }
                    shown=filterdList;
                }

                FilterResults filterResults=new FilterResults();
                filterResults.values=shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the main thread, and swapping the list right before
                // notifyDataSetChanged keeps the row count and the contents in step.
                menuFilteredList=(ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The class is static, so it holds no reference to the adapter, and all binding and listeners
     * are set in onBindViewHolder.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView title;
        private final TextView desc;
        private final TextView priceTxt;
        private final SwitchCompat btnSwitch;
        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            title=itemView.findViewById(R.id.title);
            desc=itemView.findViewById(R.id.desc);
            priceTxt=itemView.findViewById(R.id.priceTxt);
            btnSwitch=itemView.findViewById(R.id.btnSwitch);

        }
    }

    /**
     * stock is "1" or "0" from the switch. The request carries a Base64 form of Common.API_KEY,
     * the action "stock", the item's id and the new value.
     */
    private void updateStock(final int pos,final Datamodel datamodel,final String stock) {
        // Shown before enqueue and dismissed in both callbacks, so the dialog stays up until the
        // request ends either way.
        progressDialog.show();
        Global_Methods global_methods=new Global_Methods();
        String apiKey=global_methods.Base64Encode(Common.API_KEY);
        Call<Data_Model_Array> call= Retrofit_Call.getApi().updateStock(apiKey,"stock",datamodel.getM_id(),stock);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                // Only a success value of exactly "TRUE" updates the model. On any other reply the
                // model keeps its old value, and the row is bound again to set the switch back.
                if (response.body().getSuccess().equals("TRUE")) {
                    datamodel.setStock(stock);
                    // The payload is ignored because this adapter overrides only the two-argument
                    // onBindViewHolder, so the row is fully rebound and reads the newly stored
                    // stock.
                    notifyItemChanged(pos,datamodel);
                } else {
                    notifyItemChanged(pos);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On failure the model's stock value stays as it was, and the row is bound again
                // to set the switch back.
                Log.d("RU1RU1", "onFailure: " +t.getMessage());
                notifyItemChanged(pos);
                progressDialog.dismiss();
            }
        });
    }

}
