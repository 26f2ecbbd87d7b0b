/*
 * Shows account payment entries fetched from the server for a date range and keyword, with debit,
 * credit and closing-balance totals above the list. The two date cards open pickers that fill
 * from_date and to_date. Show checks that both dates were picked and calls getData, which loads
 * page 1 into a new paged adapter and resets the paging state. Scrolling near the end runs
 * loadMoreItems, which raises currentPage and calls getFetchNextData to append the next page,
 * until an empty page sets isLastPage. Typing in the search box calls searchOrder instead, and
 * clearing the box goes back to getData.
 */
package com.dornenix.dolphin.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.AccountListOrderTwoAdapter;
import com.dornenix.dolphin.adapters.AccountReports_PaginationAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.common.pagging.PaginationScrollListener;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the PaginationAdapterCallback, so the paged adapter can call retryPageLoad when a page
 * load fails.
 */
public class AccountActivity extends AppCompatActivity implements PaginationAdapterCallback {
    private LinearLayout access_denied;
    CardView from_dateCard;
    CardView to_dateCard;
    CardView showCardBtn;
    RelativeLayout r_2;
    TextView drAmount;
    TextView crAmount;
    TextView total_drCr;
    /**
     * Dates as picked, in unpadded day-month-year form with a 1-based month, sent to the server as
     * they are; both are empty until a date is picked.
     */
    String from_date = "";
    String to_date = "";
    /**
     * These show the zero-padded form of the picked dates, and the Show button checks these texts
     * rather than from_date and to_date.
     */
    TextView toText, fromText;
    AccountReports_PaginationAdapter adapter;
    EditText searchView;
    ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private LinearLayout dataLayout;
    private LinearLayout progressLayout;
    private Toolbar toolbar;
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Paging state. The first page is 1. currentPage grows in loadMoreItems; getData starts all
     * three over. isLoading blocks repeat triggers while a page request is in flight. isLastPage
     * stops further loads once the server returns an empty page.
     */
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findId, since each findViewById there looks up views in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findId();
    }

    /**
     * Looks up the views and wires the list, the scroll listener and the click and text listeners.
     * No data is requested here: the list stays empty until Show is pressed or the search text
     * changes.
     */
    private void findId() {
        // One dialog serves the whole screen: getData shows it, and the response and failure
        // callbacks dismiss it.
        progressDialog = new Global_Methods().ProgressDialog(AccountActivity.this);
        shareUtils = new ShareUtils(getApplicationContext());
        progressLayout = findViewById(R.id.progressLayout);
        access_denied = findViewById(R.id.access_denied);
        dataLayout = findViewById(R.id.dataLayout);
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.SearchView);
        toText = findViewById(R.id.toText);
        fromText = findViewById(R.id.fromText);
        drAmount = findViewById(R.id.drAmount);
        crAmount = findViewById(R.id.crAmount);
        total_drCr = findViewById(R.id.total_drCr);
        r_2 = findViewById(R.id.r_2);


        // The return value of setupToolbar replaces the toolbar found above.
        toolbar = new Global_Methods().setupToolbar(AccountActivity.this, "Account", toolbar);

        from_dateCard = findViewById(R.id.from_dateCard);
        to_dateCard = findViewById(R.id.to_dateCard);
        showCardBtn = findViewById(R.id.showCardBtn);

        recyclerView = findViewById(R.id.recyclerView);
        // This first adapter stays empty until getData replaces it with a new one on each page-1
        // load.
        adapter = new AccountReports_PaginationAdapter(this, AccountActivity.this);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The listener watches linearLayoutManager, which getData puts back on the list, so paging
        // works again after a search has set another layout manager.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page number rises before the request, so getFetchNextData asks for the new
                // page; after page 1 the first trigger asks for page 2. It is not lowered if the
                // request fails.
                isLoading = true;
                currentPage += 1;
                try {
                    getFetchNextData(from_date, to_date, searchView.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getTotalPageCount() {
                // Reports the highest page asked for so far as the page count.
                return currentPage;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        from_dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDate();
            }
        });

        to_dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openToDate();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchView.getText().toString().equals("")) {
                    Log.d("CDMN", "CD");
                    getData(from_date, to_date, searchView.getText().toString());
                } else {
                    Log.d("CDMN", "CID");
                    searchOrder(searchView.getText().toString());
                }

            }
        });

        showCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A date counts as missing if its text is empty or still equals the literal " From
                // " or " To ". The from date is checked first, so only one toast shows at a time.
                if (fromText.getText().toString().equals("") || fromText.getText().toString().equals(" From ")) {
                    fromText.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please Select Form Date!", Toast.LENGTH_SHORT).show();
                } else if (toText.getText().toString().equals("") || toText.getText().toString().equals(" To ")) {
                    toText.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please Select To Date!", Toast.LENGTH_SHORT).show();
                } else {
                    // The current search text goes along as the keyword, so Show filters by dates
                    // and keyword together.
                    getData(from_date, to_date, searchView.getText().toString());
                }

            }
        });

    }

    /**
     * Sends the keyword alone, with no dates or page, and puts the whole result in a non-paged
     * list. The adapter declared inside the callback is local, so the adapter field still holds
     * the paged adapter.
     */
    private void searchOrder(String keyword) {

        Call<Data_Model_Array> call = Retrofit_Call.getApi().getAccountSearchFilter("" + new Global_Methods().Base64Encode(Common.API_KEY), "account_payment",
                "" + keyword);
        Log.d("WOIU", Common.BASE_URL + "mobile_app_api/account_payment_details.php?api_key=***" + "&tag=account_payment" + "&keyword=" + keyword);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array responder = response.body();

                // Success is the exact string "True"; anything else hides the totals row and shows
                // a no-match toast.
                if (responder.getSuccess().equals("True")) {
                    r_2.setVisibility(View.VISIBLE);
                    Log.d("WOIU", " Total - " + new Gson().toJson(responder.getTotal()));
                    recyclerView.setLayoutManager(new LinearLayoutManager(AccountActivity.this));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    AccountListOrderTwoAdapter adapter = new AccountListOrderTwoAdapter(responder.getData(), AccountActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);

                    // The totals are written only if the box is still non-empty when the response
                    // arrives; if it was cleared meanwhile, the list is still replaced but the
                    // totals are left as they were.
                    if (!searchView.getText().toString().equals("")) {
                        drAmount.setText("Dr.  :  " + responder.getTotal().get(0).getTotal_dr_amount() + " /-");
                        crAmount.setText("Cr.  :  " + responder.getTotal().get(0).getTotal_cr_amount() + " /-");

                        // Closing balance is debit minus credit: debit "500" and credit "750" give
                        // -250.0, shown as 250.0 with " Cr". A zero or positive result keeps the "
                        // /-" suffix here rather than " Dr.".
                        float result = (Float.parseFloat(responder.getTotal().get(0).getTotal_dr_amount())) - (Float.parseFloat(responder.getTotal().get(0).getTotal_cr_amount()));
                        String onward = " /-";
                        if (result < 0) {
                            onward = " Cr";
                            result = -result;
                        }
                        total_drCr.setText("Closing Balance  :  " + result + onward);
                        Log.d("CDCD", String.valueOf(result));
                    }

                } else {

                    r_2.setVisibility(View.GONE);
                    Toast.makeText(AccountActivity.this, "No match found!", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on both branches, although searchOrder does not show it.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("WOIU", t.getMessage());
                Toast.makeText(AccountActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the same date and keyword filter as getData but without a page number, and shows the
     * result in a non-paged list. It neither shows nor dismisses the progress dialog, and on
     * failure it only logs.
     */
    private void getDataTwo(String fromDate, String toDate, String keyword) {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getAccountDateFilterTwo("" + new Global_Methods().Base64Encode(Common.API_KEY), "account_payment",
                "" + fromDate, "" + toDate, "" + keyword);
        Log.d("OIUY", "mobile_app_api/account_payment_details.php?api_key=***" + "&tag=account_payment" + "&from_date=" + fromDate + "&to_date=" + toDate + "&keyword=" + keyword);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array responder = response.body();

                // On a reply other than "True", the server's message is shown as the toast.
                if (responder.getSuccess().equals("True")) {
                    r_2.setVisibility(View.VISIBLE);
                    Log.d("OIUY", new Gson().toJson(responder.getData()));
                    Log.d("OIUY", " Total - " + new Gson().toJson(responder.getTotal()));
                    recyclerView.setLayoutManager(new LinearLayoutManager(AccountActivity.this));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    AccountListOrderTwoAdapter adapter = new AccountListOrderTwoAdapter(responder.getData(), AccountActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);

                    drAmount.setText("Dr.  :  " + responder.getTotal().get(0).getTotal_dr_amount() + " /-");
                    crAmount.setText("Cr.  :  " + responder.getTotal().get(0).getTotal_cr_amount() + " /-");

                    // Debit "1200.5" and credit "200" give 1000.5 with " Dr."; a negative result
                    // is negated and gets " Cr.".
                    float result = (Float.parseFloat(responder.getTotal().get(0).getTotal_dr_amount())) - (Float.parseFloat(responder.getTotal().get(0).getTotal_cr_amount()));
                    String onward = " Dr.";
                    if (result < 0) {
                        onward = " Cr.";
                        result = -result;
                    }
                    total_drCr.setText("Closing Balance  :  " + result + onward);
                    Log.d("CDCD", String.valueOf(result));

                } else {
                    r_2.setVisibility(View.GONE);
                    Toast.makeText(AccountActivity.this, responder.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("OIUY", t.getMessage());
            }
        });
    }

    /**
     * Loads page 1 for the given filter and, once data arrives, starts the paged list over. The
     * page is always sent as "1" here, whatever currentPage holds.
     */
    private void getData(String fromDate, String toDate, String keyword) {

        progressDialog.show();

        Call<Data_Model_Array> call = Retrofit_Call.getApi().getAccountDateFilter("" + new Global_Methods().Base64Encode(Common.API_KEY), "account_payment",
                "" + fromDate, "" + toDate, "" + keyword, "1");
        Log.d("OIUY", Common.BASE_URL + "mobile_app_api/account_payment_details.php?api_key=***" + "&tag=account_payment" + "&from_date=" + fromDate + "&to_date=" + toDate + "&keyword=" + keyword + "&page=1");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array responder = response.body();

                // A response without a data list changes nothing on screen but the dialog: the old
                // list and paging state stay.
                if (responder.getData() != null) {
                    // page 1 again: start the paged list over, on the layout manager the scroll listener watches
                    adapter = new AccountReports_PaginationAdapter(AccountActivity.this, AccountActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(adapter);
                    currentPage = PAGE_START;
                    isLastPage = false;
                    isLoading = false;

                    if (!responder.getData().isEmpty()) {
                        r_2.setVisibility(View.VISIBLE);

                        Log.d("OIUY", " Total - " + new Gson().toJson(responder.getTotal()));
                        // The footer goes after the rows; getFetchNextData removes it when the
                        // next page answers and adds a new one if that page has rows.
                        adapter.addAll(responder.getData());
                        adapter.addLoadingFooter();

                        drAmount.setText("Dr.  :  " + responder.getTotal().get(0).getTotal_dr_amount() + " /-");
                        crAmount.setText("Cr.  :  " + responder.getTotal().get(0).getTotal_cr_amount() + " /-");

                        // Same rule as the other loaders: debit 300 and credit 100 give "200.0
                        // Dr.", and debit 100 with credit 300 give "200.0 Cr.".
                        float result = (Float.parseFloat(responder.getTotal().get(0).getTotal_dr_amount())) - (Float.parseFloat(responder.getTotal().get(0).getTotal_cr_amount()));
                        String onward = " Dr.";
                        if (result < 0) {
                            onward = " Cr.";
                            result = -result;
                        }
                        total_drCr.setText("Closing Balance  :  " + result + onward);
                        Log.d("CDCD", String.valueOf(result));
                    } else {
                        Log.d("OIUY", "else:");
                        // An empty first page marks the end, so scrolling requests no more pages,
                        // and hides the totals of an earlier load.
                        isLastPage = true;
                        r_2.setVisibility(View.GONE);
                    }

                }
                // Dismissed whether or not the data list was present.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("OIUY", t.getMessage());
                Toast.makeText(AccountActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Requests currentPage, which loadMoreItems has already raised. The dates and keyword are read
     * at call time, so a search text changed since page 1 is sent as the filter for this page.
     */
    private void getFetchNextData(String fromDate, String toDate, String keyword) {

        // The list the page is for; Show or a cleared keyword may put a new one up meanwhile.
        final AccountReports_PaginationAdapter pageAdapter = adapter;
        Retrofit_Call.getApi().getAccountDateFilter("" + new Global_Methods().Base64Encode(Common.API_KEY), "account_payment",
                "" + fromDate, "" + toDate, "" + keyword, "" + currentPage)
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        // A page of a list no longer shown is dropped.
                        if (pageAdapter != adapter) {
                            return;
                        }

                        // The old footer comes off first, so at most one footer ends the list once
                        // the new rows are added.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        Data_Model_Array responder = response.body();

                        // A non-empty page gets a new footer. An empty page or one without a data
                        // list sets isLastPage and gets no footer, which ends paging.
                        if (responder.getData() != null && !responder.getData().isEmpty()) {
                            // The totals row is shown again in case a search had hidden it.
                            r_2.setVisibility(View.VISIBLE);
                            Log.d("QEEQ", new Gson().toJson(responder.getData()));
                            adapter.addAll(responder.getData());

                            adapter.addLoadingFooter();

                            // Each page's response overwrites the totals, so they show what the
                            // latest page reported.
                            drAmount.setText("Dr.  :  " + responder.getTotal().get(0).getTotal_dr_amount() + " /-");
                            crAmount.setText("Cr.  :  " + responder.getTotal().get(0).getTotal_cr_amount() + " /-");

                            float result = (Float.parseFloat(responder.getTotal().get(0).getTotal_dr_amount())) - (Float.parseFloat(responder.getTotal().get(0).getTotal_cr_amount()));
                            String onward = " Dr.";
                            if (result < 0) {
                                onward = " Cr.";
                                result = -result;
                            }
                            total_drCr.setText("Closing Balance  :  " + result + onward);
                            Log.d("CDCD", String.valueOf(result));
                        } else {
                            Log.d("WECW", "else:");
                            isLastPage = true;
                        }
                        progressDialog.dismiss();
                    }

                    // On failure the footer turns to its retry row and isLoading stays true. A
                    // further page is requested only through retryPageLoad, from that row.
                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        Log.d("IOIO", t.getMessage());
                        pageAdapter.showRetry(true, null);
                    }
                });
    }

    /**
     * Opens a picker at today's date, with days after today blocked by the maximum date.
     */
    private void openFromDate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is 0-based, so 1 is added before it is written out.
                        monthOfYear = monthOfYear + 1;

                        String m_day = "";
                        // from_date keeps the unpadded form; only the displayed text is padded
                        // below.
                        from_date = dayOfMonth + "-" + monthOfYear + "-" + year;

                        m_day = dayOfMonth + "-" + monthOfYear + "-" + year;

                        // pad single-digit day and month with a leading zero for display
                        if (m_day.charAt(1) == '-') {
                            // Day 5, month 3, year yyyy gives "5-3-yyyy"; index 1 is '-', so it
                            // becomes "05-3-yyyy".
                            m_day = "0" + dayOfMonth + "-" + monthOfYear + "-" + year;
                        }
                        if (m_day.charAt(4) == '-') {
                            // Once the day has two digits, a single-digit month leaves '-' at
                            // index 4: "05-3-yyyy" becomes "05-" + "0" + "3-yyyy", that is
                            // "05-03-yyyy". A two-digit month such as 11 puts a digit there and is
                            // left alone.
                            m_day = m_day.substring(0, 3) + "0" + m_day.substring(3);
                        }
                        fromText.setText("" + m_day);
                    }
                }, year, month, day);
        // setMaxDate takes milliseconds, so the current time blocks every later day.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }

    /**
     * Works the same as openFromDate, but writes to_date and toText. Each picker caps at today on
     * its own, and neither reads the date chosen in the other.
     */
    private void openToDate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        monthOfYear = monthOfYear + 1;
                        String m_day;
                        to_date = dayOfMonth + "-" + monthOfYear + "-" + year;

                        m_day = dayOfMonth + "-" + monthOfYear + "-" + year;

                        // pad single-digit day and month with a leading zero for display
                        if (m_day.charAt(1) == '-') {
                            m_day = "0" + dayOfMonth + "-" + monthOfYear + "-" + year;
                        }
                        // Day 12, month 9 gives "12-9-yyyy": index 1 is '2', so the day is not
                        // padded, and index 4 is '-', so the month becomes "09".
                        if (m_day.charAt(4) == '-') {
                            m_day = m_day.substring(0, 3) + "0" + m_day.substring(3);
                        }
                        toText.setText("" + m_day);
                    }
                }, year, month, day);
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }

    @Override
    public void retryPageLoad() {
        try {
            getFetchNextData(from_date, to_date, searchView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
