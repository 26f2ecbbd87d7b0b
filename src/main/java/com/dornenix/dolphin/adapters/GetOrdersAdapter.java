/*
 * Lists restaurant orders in a RecyclerView, one card per order, and nests a GetOrdersSubAdapter
 * in each card for that order's items, taken from getData2(). The is_from string passed to the
 * constructor decides which buttons, amounts and comments a card shows. In "vendor" mode it also
 * wires buttons that mark an order prepared or cancel it through Retrofit calls. dataList holds
 * every order and mFilteredList the rows currently shown: the filter swaps mFilteredList, and a
 * successful server reply removes the order from both lists before the view is notified. One
 * ProgressDialog is shown before each request and dismissed when its reply or failure arrives.
 */
package com.dornenix.dolphin.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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

/**
 * Binding and counting both read mFilteredList and never dataList directly, so what getFilter
 * publishes is exactly what the list shows.
 */
public class GetOrdersAdapter extends RecyclerView.Adapter<GetOrdersAdapter.ViewHolder> implements Filterable {
    private final Context context;
    private final ArrayList<Datamodel> dataList;
    /**
     * Starts as the very same ArrayList as dataList, so until a non-empty query is filtered,
     * removing an order from one list removes it from the other. After filtering it is a separate
     * list holding only the matches.
     */
    private ArrayList<Datamodel> mFilteredList;
    /**
     * Compared in onBindViewHolder against "kitchen", "cancelled", "prepared" and "vendor", and
     * handed on unchanged to every sub adapter. Any other value skips the mode switch entirely.
     */
    private final String is_from;
    private SetOnItemClickListener setOnItemClickListener;
    /**
     * Handed to each GetOrdersSubAdapter as well, so order-level and item-level requests show the
     * same dialog.
     */
    private final ProgressDialog progressDialog;
    private final Activity activity;

    public GetOrdersAdapter(Context context, ArrayList<Datamodel> dataList, String is_from, ProgressDialog progressDialog, Activity activity) {
        this.context = context;
        this.dataList = dataList;
        this.is_from = is_from;
        this.mFilteredList = dataList;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_main, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Datamodel datamodel = mFilteredList.get(position);
        holder.customer_name.setText(datamodel.getCustomer_name());
        holder.order_id.setText(datamodel.getOrder_no());

        // The discount row is hidden only when dis_amt is exactly the string "0". A value such as
        // "0.00" fails equals("0") and keeps the row visible.
        if (datamodel.getDis_amt().equals("0")) {
            holder.discLayout.setVisibility(View.GONE);
        } else {
            holder.discLayout.setVisibility(View.VISIBLE);
        }


        // Each order_through code gets its own labels: "1" shows the card number plus a table
        // line, "2" shows the online vendor name with no table line, and "3" shows the card number
        // with no table line. Any other code sets none of these views, so they keep whatever text
        // the recycled holder last showed.
        if (datamodel.getOrder_through().equals("1")) {
            holder.vender_lebal.setText("Card no. ");
            holder.cardNoTxt.setText(datamodel.getCard_no());
            holder.net_amt.setText("₹" + datamodel.getNet_amt());
            holder.discount_amt.setText("₹" + datamodel.getDis_amt());
            holder.order_table.setText("Table No. " + datamodel.getTable_no());
            holder.order_table.setVisibility(View.VISIBLE);

        } else if (datamodel.getOrder_through().equals("2")) {
            //data from online vendor
            holder.vender_lebal.setText("Online vendor name. ");
            holder.cardNoTxt.setText(datamodel.getOnline_vendor_name());
            holder.net_amt.setText("₹" + datamodel.getNet_amt());
            holder.discount_amt.setText("₹" + datamodel.getDis_amt());
            holder.order_table.setVisibility(View.GONE);
        } else if (datamodel.getOrder_through().equals("3")) {
            holder.vender_lebal.setText("Card no. ");
            holder.order_table.setVisibility(View.GONE);
            holder.net_amt.setText("₹" + datamodel.getNet_amt());
            holder.discount_amt.setText("₹" + datamodel.getDis_amt());
            holder.cardNoTxt.setText(datamodel.getCard_no());
        }


        // Holders are reused across rows, so any view a branch below does not set keeps the state
        // left by the row this holder last showed.
        switch (is_from) {
            case "kitchen":
                holder.cancelLayout.setVisibility(View.GONE);
                holder.btn_call.setVisibility(View.GONE);
                holder.amtLayout.setVisibility(View.GONE);
                // Kitchen mode relabels serveBtn but attaches no listener to it here.
                holder.serveBtn.setText("Order Completed");
                holder.comments.setVisibility(View.GONE);
                holder.net_amt.setText("₹" + datamodel.getNet_amt());
                holder.discount_amt.setText("₹" + datamodel.getDis_amt());

                break;
            case "cancelled":
                holder.cancelLayout.setVisibility(View.GONE);
                holder.btn_call.setVisibility(View.GONE);
                holder.amtLayout.setVisibility(View.VISIBLE);
                holder.total_amt.setText("₹" + datamodel.getTotal_amt());
                holder.serveBtn.setText("Order Cancelled");
                holder.comments.setVisibility(View.GONE);
                holder.net_amt.setText("₹" + datamodel.getNet_amt());
                holder.discount_amt.setText("₹" + datamodel.getDis_amt());
                break;
            case "prepared":
                holder.cancelLayout.setVisibility(View.GONE);
                // Prepared mode swaps the serve button for the call button, and shows the order
                // comment only when it is non-empty.
                holder.serveBtn.setVisibility(View.GONE);
                holder.amtLayout.setVisibility(View.VISIBLE);
                holder.total_amt.setText("₹" + datamodel.getTotal_amt());
                holder.net_amt.setText("₹" + datamodel.getNet_amt());
                holder.discount_amt.setText("₹" + datamodel.getDis_amt());
                holder.btn_call.setVisibility(View.VISIBLE);
                if (!datamodel.getComment().equals("")) {
                    holder.comments.setVisibility(View.VISIBLE);
                    holder.comments.setText(datamodel.getComment());
                } else {
                    holder.comments.setVisibility(View.GONE);
                }
                holder.btn_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so no call permission is needed.
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when context is not
                        // an Activity.
                        if (datamodel.getCustomer_mob() != null) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + datamodel.getCustomer_mob()));
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);

                        }

                    }
                });
                break;
            case "vendor":
                holder.cancelLayout.setVisibility(View.VISIBLE);
                holder.serveBtn.setVisibility(View.GONE);
                holder.amtLayout.setVisibility(View.VISIBLE);
                holder.total_amt.setText("₹" + datamodel.getTotal_amt());
                holder.net_amt.setText("₹" + datamodel.getNet_amt());
                holder.discount_amt.setText("₹" + datamodel.getDis_amt());
                holder.btn_call.setVisibility(View.VISIBLE);
                // When paid_status is "0", the button reads "Payment not done" and only shows a
                // toast. Any other value makes it "Set Prepared", wired to updateOrder. Both
                // branches clear the compound drawables with zeros so no icon shows beside the
                // text.
                if (datamodel.getPaid_status().equals("0")) {
                    holder.btn_call.setText("Payment not done");
                    holder.btn_call.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (!datamodel.getComment().equals("")) {
                        holder.comments.setVisibility(View.VISIBLE);
                        holder.comments.setText(datamodel.getComment());
                    } else {
                        holder.comments.setVisibility(View.GONE);
                    }
                    holder.btn_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Toast.makeText(v.getContext(), "Waiting for response", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    holder.btn_call.setText("Set Prepared");
                    holder.btn_call.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (!datamodel.getComment().equals("")) {
                        holder.comments.setVisibility(View.VISIBLE);
                        holder.comments.setText(datamodel.getComment());
                    } else {
                        holder.comments.setVisibility(View.GONE);
                    }
                    holder.btn_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                updateOrder(datamodel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and holder.total_amt are captured at bind time; the removed
                        // row is looked up afresh once the cancellation succeeds.
                        cancelDialog(position, datamodel, holder.total_amt);
                    }
                });

                break;
        }


        holder.order_time.setText(datamodel.getCreatedate());

        // A fresh layout manager and sub adapter are made on every bind, so item-level state must
        // live in the Datamodel objects of data2 and not in the sub adapter, which is thrown away
        // on rebind.
        holder.subMenuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        Log.d("WEFFEW", "Data List : " + new Gson().toJson(datamodel.getData2()));


        // holder.total_amt is passed down so that an item cancelled in the nested list can write
        // the order's new total into this card.
        GetOrdersSubAdapter subAdapter = new GetOrdersSubAdapter(context, datamodel.getData2(), is_from, progressDialog, activity, holder.total_amt);
        holder.subMenuRecyclerView.setAdapter(subAdapter);


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A row matches when its lowercased customer name, its raw customer name or its
                // card number contains the query. For example "ra" matches "Ravi" through the
                // lowercased name. An empty query publishes dataList itself, which restores every
                // order.
                String word = charSequence.toString();
                // Built here off the UI thread, but only publishResults shows it.
                ArrayList<Datamodel> shown;
                if (word.isEmpty()) {
                    shown = dataList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel datamodel : dataList) {
                        if (datamodel.getCustomer_name().toLowerCase().contains(word) ||
                                datamodel.getCustomer_name().contains(word) ||
                                datamodel.getCard_no().contains(word)) {
                            filteredList.add(datamodel);
                        }
                    }
                    shown = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so swapping the list and refreshing every row here cannot
                // race with binding.
                mFilteredList = (ArrayList<Datamodel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public interface SetOnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView cardNoTxt, customer_name, order_time, order_id, total_amt, serveBtn, btn_call, cancelOrder, comments, discount_amt, net_amt, vender_lebal, order_table;
        private final LinearLayout cancelLayout, amtLayout, card_layout, discLayout;
        private final RecyclerView subMenuRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardNoTxt = itemView.findViewById(R.id.cardNoTxt);
            customer_name = itemView.findViewById(R.id.customer_name);
            order_time = itemView.findViewById(R.id.order_time);
            order_id = itemView.findViewById(R.id.order_id);
            total_amt = itemView.findViewById(R.id.total_amt);
            subMenuRecyclerView = itemView.findViewById(R.id.subMenuRecyclerView);
            serveBtn = itemView.findViewById(R.id.serveBtn);
            amtLayout = itemView.findViewById(R.id.amtLayout);
            btn_call = itemView.findViewById(R.id.btn_call);
            cancelLayout = itemView.findViewById(R.id.cancelLayout);
            cancelOrder = itemView.findViewById(R.id.cancelOrder);
            card_layout = itemView.findViewById(R.id.card_layout);
            comments = itemView.findViewById(R.id.comments);
            discount_amt = itemView.findViewById(R.id.discount_amt);
            net_amt = itemView.findViewById(R.id.net_amt);
            vender_lebal = itemView.findViewById(R.id.vender_lebal);
            order_table = itemView.findViewById(R.id.order_table);
            discLayout = itemView.findViewById(R.id.discLayout);
        }

        @Override
        public void onClick(View v) {
            // Forwards the holder's current adapter position together with itemView. That position
            // is -1 (NO_POSITION) while the row is being removed.
            setOnItemClickListener.onItemClick(getAdapterPosition(), itemView);
        }
    }

    /**
     * Stores the listener that ViewHolder.onClick calls. It has to be set before a click reaches
     * onClick.
     */
    public void setOnItemClick(SetOnItemClickListener onItemClick) {
        this.setOnItemClickListener = onItemClick;
    }


    /**
     * Sends the order id with the tag "prepared" and the Base64-encoded API key. A successful
     * reply drops the order from this list, since it is no longer waiting to be prepared.
     */
    private void updateOrder(final Datamodel datamodel) {
        progressDialog.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().update_order(new Global_Methods().Base64Encode(Common.API_KEY), datamodel.getO_id(), "prepared");
        Log.d("TAG", "updateOrder: " + Common.BASE_URL + "mobile_app_api/update_order.php?o_id=" + datamodel.getO_id() + "&tag=prepared");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // Only the exact string "TRUE" counts as success. Any other reply leaves both
                // lists untouched and shows no message.
                if (response.body().getSuccess().equals("TRUE")) {
                    // Removal is by object rather than index, so it still works if positions have
                    // shifted since bind; a filtered list shown loses the order too.
                    dataList.remove(datamodel);
                    mFilteredList.remove(datamodel);
                    // A full refresh is used here because the order's row index is not looked up,
                    // unlike cancelOrder, which animates only the removed row.
                    notifyDataSetChanged();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });


    }


    /**
     * The dialog is built on activity rather than context because a dialog needs an Activity
     * window to attach to.
     */
    private void cancelDialog(final int pos, final Datamodel datamodel, TextView total_amt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("Are you sure you want cancel this order?");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If starting the request throws, the stack trace is printed and the dialog
                    // just closes, leaving the order in place.
                    cancelOrder(pos, datamodel, total_amt);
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
     * Sends the order id with the tag "order". On success the order is removed from both lists.
     * Otherwise the server's msg is shown as a toast and the row stays.
     */
    private void cancelOrder(final int pos, final Datamodel datamodel, TextView total_amt) {
        progressDialog.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().cancelOrder(new Global_Methods().Base64Encode(Common.API_KEY), datamodel.getO_id(), "order");
        Log.d("OROROR", datamodel.getO_id() + "  " + "order");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("TRUE")) {
                    // The row is found where it shows now: earlier removals or a filter may have
                    // moved it since bind, so the bind-time pos may be stale.
                    int shown = mFilteredList.indexOf(datamodel);
                    dataList.remove(datamodel);
                    mFilteredList.remove(datamodel);
                    // Notifying only the removed index lets RecyclerView animate that single row
                    // instead of rebinding the whole list.
                    notifyItemRemoved(shown);
                    Log.d("OROROR", new Gson().toJson(data_model_array.getData()));
                } else {
                    Toast.makeText(context, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }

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
