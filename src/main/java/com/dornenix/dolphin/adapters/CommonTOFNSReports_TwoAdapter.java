/*
 * Shows sold menu items (image, upper-cased name, quantity and amount) in a list that grows one
 * page at a time, with a single footer row at the end that shows either a spinner or an error with
 * retry. The footer is an empty Datamodel placeholder appended by addLoadingFooter, and
 * getItemViewType treats the last position as the footer only while isLoadingAdded is set. The
 * caller adds a page with addAll, then calls addLoadingFooter, and calls removeLoadingFooter
 * before the next addAll; a footer left in the middle would be bound as an ordinary item row.
 * showRetry switches the footer between spinner and error, and tapping the error state calls back
 * through PaginationAdapterCallback.retryPageLoad.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;
import java.util.Locale;

public class CommonTOFNSReports_TwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding rows.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    Context context;
    ArrayList<Datamodel> itemList;
    private final PaginationAdapterCallback mCallback;
    /**
     * Last non-null message passed to showRetry; a later call with null keeps it.
     */
    private String errorMsg;
    /**
     * True while the last entry of itemList is the placeholder footer rather than a real item.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout instead of the spinner.
     */
    private boolean retryPageLoad = false;

    public CommonTOFNSReports_TwoAdapter(Context context,PaginationAdapterCallback mCallback) {
        this.context = context;
        this.mCallback = mCallback;
        itemList = new ArrayList<Datamodel>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v2 = inflater.inflate(R.layout.commontofsnretport_viewpager, parent, false);
                viewHolder = new ViewTypeHolder(v2);
                break;
            case LOADING:
                View v3 = inflater.inflate(R.layout.layout_progress_loading, parent, false);
                viewHolder = new LoadingVH(v3);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for every position, the footer too; for the footer it is the empty placeholder
        // and goes unused.
        Datamodel result = itemList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                ViewTypeHolder holder1 = (ViewTypeHolder) holder;
                // The image URL is the shared Common.MENU_IMAGE prefix followed by the item's
                // image name, and the placeholder drawable shows until it loads.
                Glide.with(context).load(Common.MENU_IMAGE + result.getM_img())
                        .centerCrop()
                        .placeholder(R.drawable.food_ph)
                        .into(holder1.items_img);
                // Locale.ROOT keeps the upper-casing the same whatever the device language is, so
                // letters such as "i" do not change with a Turkish locale.
                holder1.isr_itemName.setText(result.getM_name().toUpperCase(Locale.ROOT));
                holder1.isr_itemQty.setText("Qty : " + result.getTotal_sale_qty());
                // The amount is shown with a "/-" suffix, so 250 shows as "250/-".
                holder1.isr_itemAmount.setText(result.getTotal_sale_amount() + "/-");
                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    // Falls back to the generic error string when showRetry has never been given a
                    // message.
                    loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items plus the footer the size is 11, so position 10 is LOADING; once
        // removeLoadingFooter clears the flag, the last row is an ITEM again.
        return (position == itemList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(Datamodel r) {
        itemList.add(r);
        // Each insert is announced separately, so addAll produces one notification per item.
        notifyItemInserted(itemList.size() - 1);
    }

    public void addAll(ArrayList<Datamodel> moveResults) {
        // Logs the whole incoming page as JSON under the tag "CXCX" on every call.
        Log.d("CXCX", "addAll: "+new Gson().toJson(moveResults));
        for (Datamodel result : moveResults) {
            add(result);
        }
    }

    public void addLoadingFooter() {
        // The flag is set before the placeholder is added, so the row is already typed LOADING
        // when it is bound.
        isLoadingAdded = true;
        add(new Datamodel());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Assumes the footer is the last entry; on an empty list this is -1 and getItem throws.
        int position = itemList.size() - 1;
        Datamodel result = getItem(position);

        // The placeholder is a new Datamodel and not null, so this only skips removal if the last
        // stored entry is null.
        if (result != null) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datamodel getItem(int position)
    {
        return itemList.get(position);
    }

    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Only the last row is rebound, and that happens on the next layout pass, so the message
        // stored after this call is still the one shown.
        notifyItemChanged(itemList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    public void clear() {
        // The size is taken before clearing so that the whole old range can be reported as
        // removed.
        int size = itemList.size();
        // A new list starts with a spinning footer, not the retry of the list it replaces.
        retryPageLoad = false;
        itemList.clear();
        notifyItemRangeRemoved(0, size);
    }


    /**
     * Holds the image and three text views of one item row so binding does not look them up again.
     */
    private class ViewTypeHolder extends RecyclerView.ViewHolder {
        ImageView items_img;
        TextView isr_itemName, isr_itemQty, isr_itemAmount;

        public ViewTypeHolder(View itemView) {
            super(itemView);
            items_img = itemView.findViewById(R.id.items_img);

            isr_itemName = itemView.findViewById(R.id.isr_itemName);

            isr_itemQty = itemView.findViewById(R.id.isr_itemQty);

            isr_itemAmount = itemView.findViewById(R.id.isr_itemAmount);

        }

    }

    /**
     * Footer row. Tapping the retry icon or the error area switches it back to the progress
     * spinner and asks the callback to load the page again.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SpinKitView mProgressBar;
        private final ImageView mRetryBtn;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            // The retry icon and the whole error area share one listener, so tapping either one
            // retries.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.loadmore_retry || id == R.id.loadmore_errorlayout) {
                // Switches the footer back to the spinner and keeps the stored message, and then
                // asks the callback to load the page again.
                showRetry(false, null);
                mCallback.retryPageLoad();
            }
        }
    }
}
