/*
 * Shows stalls as rows with name, vendor, date, picture and a service switch, and opens a
 * full-screen details dialog when a row is tapped. Two lists are kept: dataList holds every stall,
 * and filterDataList holds the stalls on screen. Both start as the same object, getFilter swaps in
 * a subset matched by name, and a delete removes the stall from both. The dialog's edit button
 * sends the stall's fields to AddStallActivity as a positional string list, while status, delete
 * and service changes go to the server through Retrofit. A change is copied into the shared
 * Datamodel object only when the server answers "TRUE".
 */
package com.dornenix.dolphin.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.activities.AddStallActivity;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StallsAdapter extends RecyclerView.Adapter<StallsAdapter.StallViewHolder> implements Filterable {

    /**
     * Used for Glide, colours, toasts and starting the edit screen; FLAG_ACTIVITY_NEW_TASK lets
     * that start work even when this is not an Activity context.
     */
    private Context context;
    private ArrayList<Datamodel> dataList;
    /**
     * The list on screen; positions given to onBindViewHolder and getItemCount refer to this list,
     * not to dataList.
     */
    private ArrayList<Datamodel> filterDataList;
    /**
     * Supplied by the caller and used only by updateService, which shows it before each request
     * and dismisses it on every response or failure.
     */
    private ProgressDialog progressDialog;


    public StallsAdapter(Context context, ArrayList<Datamodel> dataList, ProgressDialog progressDialog) {
        this.context = context;
        this.filterDataList = dataList;
        this.dataList = dataList;
        this.progressDialog = progressDialog;

    }

    @NonNull
    @Override
    public StallsAdapter.StallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_add_stall, parent, false);
        return new StallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StallsAdapter.StallViewHolder holder, int position) {
        // Data and position are captured by the listeners below, so each click acts on the stall
        // bound here.
        Datamodel data = filterDataList.get(position);
        holder.stallName.setText(data.getStall_name());
        holder.vendorName.setText(data.getVendor_name());
        holder.createdate.setText(data.getCreatedate());

        // The picture URL is Common.STALL_IMAGE followed by the stored file name; the shop
        // placeholder is shown while it loads.
        Glide.with(context).load(Common.STALL_IMAGE + data.getImage())
                .centerCrop()
                .placeholder(R.drawable.shop_placeholder)
                .into(holder.imgStall);


        // Each holder owns one dialog that is reused. The dialog's fields and its edit, delete and
        // status listeners are therefore reset on every opening, using this bind's stall.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.dialog.show();
                holder.dialogEdtBtn.setEnabled(true);

                holder.dialog_stall_name.setText(data.getStall_name());
                holder.dialog_vendor_name.setText(data.getVendor_name());
                holder.dialog_stall_no.setText(data.getStall_no());
                holder.dialog_contact.setText(data.getContact_no());
                holder.dialog_createdate.setText(data.getCreatedate());
                holder.dialog_gst_no.setText(data.getGst_no());
                holder.dialog_gumasta_lic_no.setText(data.getGumasta_no());
                holder.dialog_gumasta_lic_valid.setText(data.getGumasta_validity());
                holder.dialog_per_share.setText(data.getShare_percent() + " %");
                holder.dialog_food_lic_no.setText(data.getFood_lic_no());
                holder.dialog_food_lic_valid.setText(data.getLic_validity());
                holder.dialog_bank.setText(data.getBank_name());
                holder.dialog_acc_holder.setText(data.getHolder_name());
                holder.dialog_acc_no.setText(data.getAcc_no());
                holder.dialog_ifsc.setText(data.getIfsc());

                Global_Methods.setImageGlide(context, holder.gumasta_lic_doc, Common.STALL_IMAGE + data.getGumasta_img(), R.drawable.ic_photo);
                Global_Methods.setImageGlide(context, holder.stall_img, Common.STALL_IMAGE + data.getImage(), R.drawable.shop_placeholder);
                Global_Methods.setImageGlide(context, holder.food_lic_doc, Common.STALL_IMAGE + data.getLic_img(), R.drawable.ic_photo);


                // Only "1" counts as active; any other status value shows "Deactive" and offers
                // "Make Active".
                if (data.getStatus().equals("1")) {
                    holder.dialogStatusBtn.setText("Make Deactive");
                    holder.dialogStatusBtn.setTextSize(13);
                    holder.dialogStatusBtn.setBackgroundResource(R.drawable.btn_style_1);
                    holder.dialog_status.setText("Active");
                    holder.dialog_status.setTextColor(ContextCompat.getColor(context, R.color.order_text_green));
                } else {
                    holder.dialogStatusBtn.setText("Make Active");
                    holder.dialogStatusBtn.setBackgroundResource(R.drawable.btn_style);
                    holder.dialog_status.setText("Deactive");
                    holder.dialog_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                }

                // Disabled on the first tap so a double tap cannot start the edit screen twice;
                // opening the dialog again enables it.
                holder.dialogEdtBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.dialogEdtBtn.setEnabled(false);
                        // The receiver gets a bare list of 21 strings, told apart only by index,
                        // so inserting or reordering an entry shifts every entry after it.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(data.getStall_name());
                        list.add(data.getVendor_name());
                        list.add(data.getImage());
                        list.add(data.getGst_no());
                        list.add(data.getGumasta_no());
                        list.add(data.getGumasta_img());
                        list.add(data.getGumasta_validity());
                        list.add(data.getFood_lic_no());
                        list.add(data.getLic_img());
                        list.add(data.getLic_validity());
                        list.add(data.getShare_percent());
                        list.add(data.getStatus());
                        list.add(data.getKot());
                        list.add(data.getStall_id());
                        list.add(data.getVendor_id());
                        list.add(data.getContact_no());
                        list.add(data.getBank_name());
                        list.add(data.getHolder_name());
                        list.add(data.getAcc_no());
                        list.add(data.getIfsc());
                        list.add(data.getStall_no());
                        Intent intent = new Intent(context, AddStallActivity.class);
                        intent.putStringArrayListExtra("data", list);
                        intent.putExtra("action", "stall_edt");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        holder.dialog.dismiss();
                    }
                });


                holder.dialogDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays disabled until stallDelete's callback turns it back on, so a
                        // second tap cannot send another delete while one is pending.
                        holder.dialogDelete.setEnabled(false);
                        stallDelete(holder, data, position);
                    }
                });

                holder.dialogStatusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.dialogStatusBtn.setEnabled(false);
                        // Toggles: an active stall ("1") is sent "0", and any other status is sent
                        // "1".
                        if (data.getStatus().equals("1")) {
                            stallStatus("0", holder, data, position);
                        } else {
                            stallStatus("1", holder, data, position);
                        }
                    }
                });

            }
        });

        // Set once per bind rather than per opening, because closing needs no stall data.
        holder.dialogBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.dialog.dismiss();
            }
        });

        // The checked state is set before the listener and a click listener is used rather than a
        // checked-change one, so setting the state here during binding never sends a request.
        holder.btnSwitch.setChecked(data.getService().equals("1"));

        holder.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchCompat btnSwitch = (SwitchCompat) v;
                // By the time onClick runs, isChecked already shows the new position, so turning
                // the switch on sends "1" and off sends "0". The model's service value changes
                // only when the server accepts.
                if (btnSwitch.isChecked()) {
                    try {
                        updateService(position, data, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        updateService(position, data, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, matching the positions onBindViewHolder reads.
        return filterDataList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list object itself. Any other query keeps the
                // stalls whose name contains it, ignoring case: "tea" matches "Green Tea Corner".
                String charString = charSequence.toString();
                // A local: the shown list is replaced only in publishResults, on the main thread.
                ArrayList<Datamodel> filterDataList;
                if (charString.isEmpty()) {
                    filterDataList = dataList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel row : dataList) {
                        if (row.getStall_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filterDataList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterDataList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The displayed list is replaced wholesale, so only a full refresh keeps the
                // positions consistent. This runs on the main thread, as the adapter's readers do.
                filterDataList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so it holds no reference to the adapter. Its dialog is built once per holder, full
     * screen with a transparent window, and its views are found once here instead of on each
     * opening.
     */
    public static class StallViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgStall, dialogBackBtn, stall_img, gumasta_lic_doc, food_lic_doc;
        private TextView stallName, vendorName, createdate, dialog_vendor_name,dialog_stall_name, dialog_stall_no, dialogEdtBtn, dialogDelete, dialog_status, dialogStatusBtn
                , dialog_createdate, dialog_gst_no, dialog_gumasta_lic_no, dialog_gumasta_lic_valid, dialog_per_share, dialog_contact, dialog_bank, dialog_acc_holder, dialog_acc_no, dialog_ifsc, dialog_food_lic_no, dialog_food_lic_valid;
        private SwitchCompat btnSwitch;
        private Dialog dialog;
        private SpinKitView dialog_spin;

        public StallViewHolder(@NonNull View itemView) {
            super(itemView);

            imgStall = itemView.findViewById(R.id.imgStall);
            stallName = itemView.findViewById(R.id.stallName);
            vendorName = itemView.findViewById(R.id.vendorName);
            createdate = itemView.findViewById(R.id.createdate);
            btnSwitch = itemView.findViewById(R.id.btnSwitch);

            // The dialog uses the row's own context, so it is tied to the screen that shows the
            // list.
            dialog = new Dialog(itemView.getContext(), R.style.full_screen_dialog);
            dialog.setContentView(R.layout.dialog_stall_action);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogEdtBtn = dialog.findViewById(R.id.dialogEdtBtn);
            dialogDelete = dialog.findViewById(R.id.dialogDelete);
            dialogStatusBtn = dialog.findViewById(R.id.dialogStatusBtn);
            dialog_spin = dialog.findViewById(R.id.dialog_spin);
            dialog_vendor_name = dialog.findViewById(R.id.dialog_vendor_name);
            dialog_stall_name =  dialog.findViewById(R.id.dialog_stall_name);
            dialog_stall_no =  dialog.findViewById(R.id.dialog_stall_no);
            dialog_status =  dialog.findViewById(R.id.dialog_status);
            dialog_createdate =  dialog.findViewById(R.id.dialog_createdate);
            dialogBackBtn = dialog.findViewById(R.id.dialogBackBtn);
            dialog_gst_no =  dialog.findViewById(R.id.dialog_gst_no);
            dialog_gumasta_lic_no =  dialog.findViewById(R.id.dialog_gumasta_lic_no);
            dialog_gumasta_lic_valid =  dialog.findViewById(R.id.dialog_gumasta_lic_valid);
            dialog_per_share =  dialog.findViewById(R.id.dialog_per_share);
            dialog_contact =  dialog.findViewById(R.id.dialog_contact);
            dialog_bank =  dialog.findViewById(R.id.dialog_bank);
            dialog_acc_holder =  dialog.findViewById(R.id.dialog_acc_holder);
            dialog_acc_no =  dialog.findViewById(R.id.dialog_acc_no);
            dialog_ifsc =  dialog.findViewById(R.id.dialog_ifsc);
            dialog_food_lic_no =  dialog.findViewById(R.id.dialog_food_lic_no);
            dialog_food_lic_valid =  dialog.findViewById(R.id.dialog_food_lic_valid);
            stall_img =  dialog.findViewById(R.id.stall_img);
            gumasta_lic_doc =  dialog.findViewById(R.id.gumasta_lic_doc);
            food_lic_doc =  dialog.findViewById(R.id.food_lic_doc);
        }
    }


    /**
     * Sends the new status using tag "status". When the server answers "TRUE", the local model is
     * updated and the row redrawn, so the next dialog opening shows the new state. The server
     * message is shown, the spinner hidden and the status button re-enabled after any response.
     */
    public void stallStatus(String status, StallViewHolder viewHolder, Datamodel data, int pos) {
        // The spinner stays visible until the callback hides it on both the success and failure
        // paths.
        viewHolder.dialog_spin.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi()
                .stall_status(new Global_Methods().Base64Encode(Common.API_KEY), data.getStall_id(), status, "status");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // The message is shown before the success check, so a refusal reaches the user
                // too.
                Toast.makeText(context, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                viewHolder.dialog_spin.setVisibility(View.GONE);
                if (data_model_array.getSuccess().equals("TRUE")) {
                    viewHolder.dialog.dismiss();
                    // The same Datamodel object is held in the lists, so this change is what the
                    // status toggle and the next opening read.
                    data.setStatus(status);
                    notifyItemChanged(pos);
                }
                // Re-enabled after any answer, so the button works again the next time the dialog
                // opens, whether or not the change was accepted.
                viewHolder.dialogStatusBtn.setEnabled(true);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                viewHolder.dialog_spin.setVisibility(View.GONE);
                viewHolder.dialogStatusBtn.setEnabled(true);
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(context, "No Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same endpoint as stallStatus, with tag "delete" and an empty status. On "TRUE" the
     * stall object is removed from dataList and from the shown (maybe filtered) list, and its row
     * is animated out where it is shown now; pos, from the bind, may be stale. The server message
     * is shown whatever the outcome.
     */
    public void stallDelete(StallViewHolder viewHolder, Datamodel data, int pos) {
        viewHolder.dialog_spin.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi()
                .stall_status(new Global_Methods().Base64Encode(Common.API_KEY), data.getStall_id(), "", "delete");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("TRUE")) {
                    viewHolder.dialog.dismiss();
                    // The index is read before removing, because indexOf cannot find the object
                    // afterwards. With [A, B, C] on screen, deleting B gives 1, the lists become
                    // [A, C], and row 1 is animated out.
                    int shownAt = filterDataList.indexOf(data);
                    dataList.remove(data);
                    // When no filter has run, both fields hold the same list, and this second
                    // remove finds nothing more to take out.
                    filterDataList.remove(data);
                    notifyItemRemoved(shownAt);
                }
                // Re-enabled after every answer, so a refused delete can be tried again.
                viewHolder.dialogDelete.setEnabled(true);
                viewHolder.dialog_spin.setVisibility(View.GONE);
                Toast.makeText(context, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                viewHolder.dialog_spin.setVisibility(View.GONE);
                viewHolder.dialogDelete.setEnabled(true);
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(context, "No Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends tag "service" with the stall id and "1" or "0", keeping the shared progress dialog up
     * until the call ends. Only after an HTTP success with "TRUE" is the new value stored, so the
     * next bind's setChecked matches the server.
     */
    private void updateService(int pos, Datamodel data, String service) {

        progressDialog.show();
        Call<Data_Model_Array> modelArrayCall = Retrofit_Call.getApi()
                .updateService(new Global_Methods().Base64Encode(Common.API_KEY), "service", data.getStall_id(), service);
        // This URL is put together only for the log; the request itself is built by the Retrofit
        // call above.
        Log.d("TAG", "updateService: "+Common.BASE_URL + "mobile_app_api/stalls.php?tag=service&stall_id="+data.getStall_id()+"&service="+service);
        modelArrayCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // The body is used only for HTTP success codes, so for other codes no message is
                // shown and the model stays as it was.
                if (response.isSuccessful()) {
                    if (array.getSuccess().equals("TRUE") ) {
                        data.setService(service);
                    }
                    Toast.makeText(context, array.getMsg(), Toast.LENGTH_SHORT).show();

                }
                // Dismissed whatever the answer, so the dialog never stays up after a response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

}
