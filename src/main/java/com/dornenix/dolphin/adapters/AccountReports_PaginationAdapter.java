/*
 * Shows account voucher entries page by page, with a footer row that either spins while the next
 * page loads or shows an error with a retry control. The screen feeds pages through addAll and
 * calls addLoadingFooter while a request is running. It calls removeLoadingFooter when the request
 * finishes and showRetry when it fails. The footer is a blank Datamodel kept as the last list
 * element while isLoadingAdded is true. getItemViewType picks the row layout from that flag and
 * the position, and a tap on the error row goes back to the screen through
 * PaginationAdapterCallback.retryPageLoad.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class AccountReports_PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the placeholder footer occupies the last slot of itemList; getItemViewType
     * depends on it.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout instead of the spinner.
     */
    private boolean retryPageLoad = false;
    /**
     * Holds the last non-null message passed to showRetry; while it is null, the footer falls back
     * to the generic unknown-error string.
     */
    private String errorMsg;

    private final PaginationAdapterCallback mCallback;

    ArrayList<Datamodel> itemList;
    public AccountReports_PaginationAdapter(Context context,PaginationAdapterCallback callback) {
        this.context=context;
        mCallback=callback;
        itemList=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.account_listorder_viewpager, parent, false);
                viewHolder = new ViewTypeHolder(viewItem);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.layout_progress_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The item is read for every row type. For the footer it is the blank placeholder and is
        // not used.
        final Datamodel datamodel = itemList.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                ViewTypeHolder itemOneHolder = (ViewTypeHolder) holder;
                itemOneHolder.particular_text.setText(datamodel.getCustomer_name());
                itemOneHolder.date_text.setText(datamodel.getVoucherDate());
                itemOneHolder.payMode_text.setText(datamodel.getMode());

                // The amount rule is the same as for a single-page list: an empty debit shows the
                // credit with Cr, and an empty credit shows the debit with Dr. When both are set,
                // the text is left untouched.
                if(datamodel.getDrAmt().equals(""))
                {
                    itemOneHolder.total_text.setText(datamodel.getCrAmt()+" Cr /-");
                }
                else if(datamodel.getCrAmt().equals(""))
                {
                    itemOneHolder.total_text.setText(datamodel.getDrAmt()+" Dr /-");

                }

                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // In retry mode the spinner is hidden and the error row is shown with the stored
                // message.
                if (retryPageLoad) {

                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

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
        // Only the last position can be the footer, and only while isLoadingAdded is set. With 20
        // entries plus the footer, the size is 21, position 20 is LOADING and positions 0 to 19
        // are ITEM. A new page must therefore be added only after removeLoadingFooter, or a real
        // entry would sit below the placeholder.
        return (position == itemList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }
    /**
     * Appends the item and notifies a single insertion at the new last index, so existing rows are
     * not rebound.
     */
    public void add(Datamodel datamodel) {
        itemList.add(datamodel);
        notifyItemInserted(itemList.size() - 1);
    }

    /**
     * The flag is set before the blank placeholder is appended, so the new last position reports
     * LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Datamodel());
    }

    /**
     * Clears the flag and removes the last element, which is taken to be the placeholder appended
     * by addLoadingFooter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = itemList.size() - 1;
        Datamodel item = getItem(position);

        if (item != null) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }
    public Datamodel getItem(int position) {
        return itemList.get(position);
    }
    /**
     * Refreshes only the last row, where the footer lives. notifyItemChanged schedules the rebind
     * rather than running it here, so the message stored on the next line is the one the footer
     * displays. A null message keeps the previous one.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(itemList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }
    /**
     * Logs the whole page as JSON, then adds it one entry at a time, each with its own insertion
     * notice.
     */
    public void addAll(ArrayList<Datamodel> data) {
        Log.d("CXCX", "addAll: "+new Gson().toJson(data));
        for (Datamodel datamodel : data) {
            add(datamodel);
        }
    }

    private class ViewTypeHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView particular_text,date_text, total_text,payMode_text;
        public ViewTypeHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            particular_text= itemView.findViewById(R.id.particular_text);
            date_text= itemView.findViewById(R.id.date_text);
            total_text= itemView.findViewById(R.id.total_text);
            payMode_text= itemView.findViewById(R.id.payMode_text);
        }
    }
    /**
     * Holds the spinner and error views of the footer row. Both the retry icon and the whole error
     * row route their clicks to onClick.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SpinKitView mProgressBar;
        private final ImageView mRetryBtn;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar =  itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn =  itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt =  itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout =  itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        /**
         * Tapping the retry icon or the error row switches the footer back to its spinner state
         * and asks the screen to load the failed page again.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.loadmore_errorlayout || id == R.id.loadmore_retry) {
                showRetry(false, null);
                mCallback.retryPageLoad();
            }
        }
    }
}
