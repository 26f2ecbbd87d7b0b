/*
 * Shows a paged, searchable list of enrolled cards in a RecyclerView, with an optional loading or
 * retry footer as the last row. Pages arrive through add or addAll, and addLoadingFooter and
 * removeLoadingFooter bracket each page request; a tap on the footer's retry calls back into the
 * hosting context. Two list fields share state: cardFilterList holds every loaded row and dataList
 * holds the rows on screen. They are the same list object until a non-empty search swaps dataList
 * for a filtered copy. Taps on a card or on its on/off buttons go to the SetOnEnrollCardListener
 * together with the list currently shown.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class EnrollcardAdapterloading extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Rows currently displayed; every position the RecyclerView uses indexes into this list,
     * including the footer placeholder when one is present.
     */
    ArrayList<Datamodel> dataList;
    private final Context context;
    /**
     * True while the last row of dataList is the placeholder added by addLoadingFooter, which
     * makes getItemViewType report that row as LOADING.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout instead of the spinner; it is set through
     * showRetry.
     */
    private boolean retryPageLoad = false;

    private final PaginationAdapterCallback mCallback;

    private String errorMsg;
    SetOnEnrollCardListener setOnEnrollCardListener;
    /**
     * Full set of loaded rows that searches filter from; it is the same object as dataList unless
     * a non-empty query is showing.
     */
    ArrayList<Datamodel> cardFilterList;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public EnrollcardAdapterloading(Context context) {
        this.context = context;
        // The context must implement PaginationAdapterCallback, otherwise this cast throws
        // ClassCastException when the adapter is built; the footer's retry calls it.
        this.mCallback = (PaginationAdapterCallback) context;
        // Starting both fields on one list object lets add and removeLoadingFooter detect an
        // active search by comparing references.
        this.cardFilterList = this.dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType only ever returns ITEM or LOADING, so the null holder is not returned
        // for view types this adapter produces.
        switch (viewType) {
            case ITEM:
                View view = inflater.inflate(R.layout.layout_enroll_card, parent, false);
                holder = new ViewTypeHolder(view);
                break;
            case LOADING:
                View progress = inflater.inflate(R.layout.layout_progress_loading, parent, false);
                holder = new LoadingVH(progress);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Fetched before the type check, so the footer's empty placeholder is read here as well.
        Datamodel datamodel = dataList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ViewTypeHolder cardVH = (ViewTypeHolder) holder;

                // Each listener reads getAdapterPosition at tap time rather than the bound
                // position, so it stays right after inserts and removals. It passes dataList as it
                // is at that moment, which is the filtered copy during a search. The listener must
                // be set through setOnEnrollCard before any tap, as these lambdas call it
                // directly.
                cardVH.btnOn.setOnClickListener(v -> setOnEnrollCardListener.setOnItemActiveViewClickListener(cardVH.getAdapterPosition(), dataList, cardVH.btnOn));
                cardVH.btnOff.setOnClickListener(v -> setOnEnrollCardListener.setOnItemDeactiveViewClickListener(cardVH.getAdapterPosition(), dataList, cardVH.btnOff));
                cardVH.cardll.setOnClickListener(v -> setOnEnrollCardListener.setOnItemViewClickListener(cardVH.getAdapterPosition(), dataList, v));
                cardVH.card_no.setText(datamodel.getCard_no());
                cardVH.card_cat.setText(datamodel.getCard_type_name());
                cardVH.enroll_date.setText(datamodel.getCreatedate());
                // Values other than "1" and "0" leave the label as the recycled holder last showed
                // it.
                if (datamodel.getIs_issued().equals("1")) {
                    cardVH.is_issued.setBackgroundResource(R.drawable.corner_grey_style_light);
                    cardVH.is_issued.setText("Issued");
                } else if (datamodel.getIs_issued().equals("0")) {
                    cardVH.is_issued.setBackgroundResource(R.drawable.bg_green);
                    cardVH.is_issued.setText("Available");
                }

                // "1" highlights the On button and greys Off, and "0" does the reverse. "2" and
                // "3" leave the buttons alone and instead overwrite the issued label set just
                // above, so an issued card with status "2" reads Damaged, not Issued.
                switch (datamodel.getStatus()) {

                    case "1":
                        cardVH.btnOff.setBackgroundResource(R.drawable.off_bg_style);
                        cardVH.btnOff.setTextColor(ContextCompat.getColor(context, R.color.light_weight_gray));
                        cardVH.btnOn.setBackgroundResource(R.drawable.non_veg_bg_style);
                        cardVH.btnOn.setTextColor(ContextCompat.getColor(context, R.color.white));

                        break;
                    case "0":
                        cardVH.btnOff.setBackgroundResource(R.drawable.off_bg_style_black);
                        cardVH.btnOff.setTextColor(ContextCompat.getColor(context, R.color.white));
                        cardVH.btnOn.setBackgroundResource(R.drawable.on_bg_style_black);
                        cardVH.btnOn.setTextColor(ContextCompat.getColor(context, R.color.black));
                        break;

                    case "2":
                        cardVH.is_issued.setBackgroundResource(R.drawable.red_bg);
                        cardVH.is_issued.setText("Damaged");

                        break;
                    case "3":
                        cardVH.is_issued.setBackgroundResource(R.drawable.bg_yellow);
                        cardVH.is_issued.setText("Lost");

                        break;
                }
                break;
            case LOADING:

                LoadingVH loadingVH = (LoadingVH) holder;


                // showRetry flips this flag and rebinds the last row, so the same footer row
                // toggles between the spinner and the error message.
                if (retryPageLoad) {

                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);


                    // Falls back to the generic string when showRetry has never been given a
                    // message.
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
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be the footer. For example, ten cards plus a footer give size 11,
        // so position 10 is LOADING and positions 0 to 9 are ITEM; with isLoadingAdded false,
        // position 10 would bind as a card.
        return (position == dataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
       Helpers
       _________________________________________________________________________________________________
    */

    public void add(Datamodel mc) {
        dataList.add(mc);
        // While a search shows a filtered copy, the full list takes the row too.
        if (cardFilterList != dataList) cardFilterList.add(mc);
        // Each insert is announced on its own, so existing rows keep their views.
        notifyItemInserted(dataList.size() - 1);
    }

    public void addAll(ArrayList<Datamodel> addAllResults) {
        Log.d("OIOIOI", "addAll: " + addAllResults);
        // Rows go in one at a time through add, so each gets its own insert notification and,
        // during a search, also lands in the full list.
        for (Datamodel result : addAllResults) {
            add(result);
        }
    }

    public void addLoadingFooter() {
        // The flag is set before the insert so that the bind triggered by notifyItemInserted
        // already sees the new last row as LOADING.
        isLoadingAdded = true;
        add(new Datamodel());
    }

    public void removeLoadingFooter() {
        // Cleared first so any rebind after the removal treats the new last row as a card. This
        // removes whatever row is last, so call it only after addLoadingFooter; on an empty list
        // getItem(-1) throws IndexOutOfBoundsException.
        isLoadingAdded = false;

        int position = dataList.size() - 1;
        Datamodel result = getItem(position);

        if (result != null) {
            dataList.remove(position);
            // The full list behind a search ends with the footer too.
            if (cardFilterList != dataList) cardFilterList.remove(cardFilterList.size() - 1);
            notifyItemRemoved(position);
        }
    }

    public Datamodel getItem(int position) {
        return dataList.get(position);
    }

/*
   View Holders
   _________________________________________________________________________________________________
*/

    /**
     * Main list's content ViewHolder
     */
    public static class ViewTypeHolder extends RecyclerView.ViewHolder {

        private final TextView card_no;
        private final TextView card_cat;
        private final TextView enroll_date;
        private final TextView is_issued;
        private final TextView btnOff;
        private final TextView btnOn;
        SetOnEnrollCardListener setOnEnrollCardListener;
        ArrayList<Datamodel> cardFilterList;
        private final CardView cardll;


        public ViewTypeHolder(View itemView) {
            super(itemView);

            cardll = itemView.findViewById(R.id.cardll);
            card_no = itemView.findViewById(R.id.card_no);
            card_cat = itemView.findViewById(R.id.card_cat);
            btnOff = itemView.findViewById(R.id.btnOff);
            btnOn = itemView.findViewById(R.id.btnOn);
            is_issued = itemView.findViewById(R.id.is_issued);
            enroll_date = itemView.findViewById(R.id.enroll_date);

        }
    }

    /**
     * Non-static so its click handler can reach showRetry and mCallback of the enclosing adapter.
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

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the retry icon and the error area clear the retry state and ask the callback for
            // the page again. Passing null keeps the stored message.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built here on the filter's thread; only publishResults shows it.
                ArrayList<Datamodel> shown;
                // An empty query hands back the full list object itself, which makes dataList and
                // cardFilterList one object again, so later adds stop inserting twice.
                if (charString.isEmpty()) {
                    shown = cardFilterList;
                } else {
                    ArrayList<Datamodel> filteredList = new ArrayList<>();
                    for (Datamodel row : cardFilterList) {

                        // match on card number, case-insensitive
                        Toast.makeText(context, row.getCard_no(), Toast.LENGTH_SHORT).show();
                        // Substring match, so the query "ab" keeps card "XAB12" but not "A1B".
                        if (row.getCard_no().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is replaced and every row redrawn, since filtered positions do
                // not line up with the previous ones.
                dataList = (ArrayList<Datamodel>) results.values;
                notifyDataSetChanged();
            }
        };

    }


    /**
     * Displays Pagination retry footer view along with appropriate errorMsg
     *
     * @param show     whether the retry footer is shown
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Rebinds the last row of the full list, which is where the footer sits when no search is
        // active.
        notifyItemChanged(cardFilterList.size() - 1);

        // A null message keeps the earlier one, which the footer's retry click relies on.
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Callbacks for card taps. Each gets the tapped position, the list shown at tap time and the
     * view tapped, so the handler can restyle that button itself.
     */
    public interface SetOnEnrollCardListener {
        void setOnItemDeactiveViewClickListener(int position, ArrayList<Datamodel> items, TextView menu);

        void setOnItemViewClickListener(int position, ArrayList<Datamodel> items, View menu);

        void setOnItemActiveViewClickListener(int position, ArrayList<Datamodel> items, TextView menu);
    }

    public void setOnEnrollCard(SetOnEnrollCardListener setOnEnrollcardListener) {
        this.setOnEnrollCardListener = setOnEnrollcardListener;
    }
}
