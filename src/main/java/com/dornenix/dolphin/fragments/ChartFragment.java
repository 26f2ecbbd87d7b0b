/*
 * Shows a pie chart of the fast, slow and non-moving sales shares and, below it, a paged list of
 * report rows for the category picked by tapping one of three cards. findId runs once from
 * onCreateView. It binds the views, builds the chart from the first weekly or monthly record in
 * GlobalData, picks is_for from GlobalData.FSN_TYPE, wires the card taps and the scroll listener,
 * then loads page 1 of the non-moving category. getWM_Data restarts a category at page 1,
 * getDataNext appends later pages as the list scrolls, and retryPageLoad asks for a failed page
 * again. These paths and the scroll listener share report_type, currentPage, isLoading, isLastPage
 * and pageCall.
 */
package com.dornenix.dolphin.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.CommonTOFNSReports_TwoAdapter;
import com.dornenix.dolphin.adapters.CommonToFNSReportAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.common.pagging.PaginationScrollListener;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.PieChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartFragment extends Fragment implements PaginationAdapterCallback{
    /**
     * The chart that findId fills with the three FSN percentages.
     */
    Chart pieChart;
    PieDataSet pieDataSet;
    PieData pieData;
    PieChartView pieChartView;
    TextView fastBtn,slowBtn,nonMovingBtn,fastText,nonMovingText,slowText;
    CardView fastCard,nonMovingCard,slowCard;
    RecyclerView chartRecyclerView;
    ProgressDialog progressDialog;
    /**
     * Raw list of three PieEntry values in the order fast, slow, non-moving, built in findId only
     * when FSN_TYPE is Weekly or Monthly.
     */
    ArrayList pieEntries;
    CommonTOFNSReports_TwoAdapter commonAdapter;
    ShareUtils shareUtils;
    /**
     * Sent with every report request: "0" when GlobalData.FSN_TYPE is Weekly and "1" when Monthly.
     * It is set once in findId and is not changed by the card taps.
     */
    String is_for = "0";
    /**
     * Category whose list is shown: "0" is fast, "1" slow and "2" non-moving, the default loaded
     * first. Each card tap sets it before reloading, and getDataNext and retryPageLoad reuse it.
     */
    String report_type = "2";
    private static final int PAGE_START = 1;
    /**
     * Page last requested. Card taps reset it to PAGE_START, and loadMoreItems raises it before
     * calling getDataNext, so the first scroll load asks for page 2.
     */
    private int currentPage = PAGE_START;
    /**
     * True while a next page is in flight; the scroll listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back empty. The scroll listener reads it through isLastPage(), and
     * only getWM_Data clears it.
     */
    private boolean isLastPage = false;
    // The next-page call the shown list waits for; an answer to any other call is dropped.
    private Call<Data_Model_Array> pageCall;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View v=inflater.inflate(R.layout.fragment_chart, container, false);
        // findId does all the setup and starts the first request, so the view returned here is
        // already waiting on page 1.
        findId(v);
        return v;
    }

    private void findId(View v) {
        shareUtils=new ShareUtils(getContext());
        pieChart = v.findViewById(R.id.pieChart);
        fastBtn = v.findViewById(R.id.fastBtn);
        slowBtn = v.findViewById(R.id.slowBtn);
        nonMovingBtn = v.findViewById(R.id.nonMovingBtn);
        chartRecyclerView = v.findViewById(R.id.chartRecyclerView);
        progressDialog = new Global_Methods().Loading_Show(getContext());
        nonMovingText = v.findViewById(R.id.nonMovingText);
        fastText = v.findViewById(R.id.fastText);
        slowText = v.findViewById(R.id.slowText);
        fastCard = v.findViewById(R.id.fastCard);
        slowCard = v.findViewById(R.id.slowCard);
        nonMovingCard = v.findViewById(R.id.nonMovingCard);
        progressDialog = new Global_Methods().Loading_Show(getContext());
        try {
            // FSN_TYPE picks which global list the chart reads and which is_for goes to the
            // server. Only element 0 of that list is used, and each percentage string is parsed to
            // a float, so "42.5" gives a slice of 42.5.
            if (GlobalData.FSN_TYPE.equals("Weekly")) {
                Log.d("RRWE", "Weekly");

                is_for = "0";
                String fastTxt = GlobalData.weekly_fsn_data.get(0).getFast_sale_qty_per();
                String slowTxt = GlobalData.weekly_fsn_data.get(0).getSlow_sale_qty_per();
                String NonMovingTxt = GlobalData.weekly_fsn_data.get(0).getNon_moving_qty_per();
                Log.d("RRWE", fastTxt + " / " + slowTxt + " / " + NonMovingTxt);
                pieEntries = new ArrayList();
                pieEntries.add(new PieEntry(Float.parseFloat(fastTxt), 0));
                pieEntries.add(new PieEntry(Float.parseFloat(slowTxt), 0));
                pieEntries.add(new PieEntry(Float.parseFloat(NonMovingTxt), 0));
            } else if (GlobalData.FSN_TYPE.equals("Monthly")) {
                Log.d("RRWE", "Monthly");
                is_for = "1";
                Log.d("RRWE", GlobalData.monthly_fsn_data.get(0).getFast_sale_qty_per());
                String fastTxt = GlobalData.monthly_fsn_data.get(0).getFast_sale_qty_per();
                String slowTxt = GlobalData.monthly_fsn_data.get(0).getSlow_sale_qty_per();
                String NonMovingTxt = GlobalData.monthly_fsn_data.get(0).getNon_moving_qty_per();
                Log.d("RRWE", fastTxt + " // " + slowTxt + " // " + NonMovingTxt);
                pieEntries = new ArrayList();
                pieEntries.add(new PieEntry(Float.parseFloat(fastTxt), 0));
                pieEntries.add(new PieEntry(Float.parseFloat(slowTxt), 0));
                pieEntries.add(new PieEntry(Float.parseFloat(NonMovingTxt), 0));
            }
            // Any exception in this block, such as from an unparsable percentage or an empty
            // global list, is caught below and logged. The cards and the list are then still set
            // up even when the chart is not.
            pieDataSet = new PieDataSet(pieEntries, "");
            pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            pieChart.setDescription(null);
            pieChart.getLegend().setEnabled(false);
            // MATERIAL_COLORS are applied to the slices in entry order, so fast, slow and
            // non-moving take the first three colours.
            pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            pieDataSet.setSliceSpace(0);
            pieDataSet.setValueTextColor(Color.WHITE);
            pieDataSet.setValueTextSize(12);
        }catch (Exception e){
            Log.d("Exception"," Exception  : "+e.getMessage());
        }

        // The initial card colours match the default report_type "2", with non-moving as the
        // highlighted view_blue card.
        slowText.setTextColor(getResources().getColor(R.color.white));
        slowCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_yellow));
        fastText.setTextColor(getResources().getColor(R.color.white));
        fastCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_green));
        nonMovingText.setTextColor(getResources().getColor(R.color.white));
        nonMovingCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
        // Each card tap sets report_type and resets currentPage to PAGE_START. It then shows its
        // own card in view_blue, gives the other two their category colours and reloads page 1
        // through getWM_Data.
        fastCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report_type = "0";
                currentPage = PAGE_START;
                slowText.setTextColor(getResources().getColor(R.color.white));
                slowCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_yellow));
                nonMovingText.setTextColor(getResources().getColor(R.color.white));
                nonMovingCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_red));
                fastText.setTextColor(getResources().getColor(R.color.white));
                fastCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                getWM_Data(report_type);
            }
        });
        slowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report_type = "1";
                currentPage = PAGE_START;
                fastText.setTextColor(getResources().getColor(R.color.white));
                fastCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_green));
                nonMovingText.setTextColor(getResources().getColor(R.color.white));
                nonMovingCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_red));
                slowText.setTextColor(getResources().getColor(R.color.white));
                slowCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                getWM_Data(report_type);
            }
        });
        nonMovingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report_type = "2";
                currentPage = PAGE_START;
                            slowText.setTextColor(getResources().getColor(R.color.white));
                            slowCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_yellow));
                            fastText.setTextColor(getResources().getColor(R.color.white));
                            fastCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_green));
                            nonMovingText.setTextColor(getResources().getColor(R.color.white));
                nonMovingCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                getWM_Data(report_type);
            }
        });
        // The adapter gets this fragment as its PaginationAdapterCallback, which is how the
        // footer's retry reaches retryPageLoad.
        commonAdapter = new CommonTOFNSReports_TwoAdapter(getContext(), ChartFragment.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        chartRecyclerView.setLayoutManager(linearLayoutManager);
        chartRecyclerView.setAdapter(commonAdapter);
        // The listener pulls further pages through loadMoreItems and reads currentPage, isLastPage
        // and isLoading through the three getters below.
        chartRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the request so a second scroll event does not start
                // the same page. currentPage is raised first so that getDataNext reads the new
                // number: 1 becomes 2, and page=2 is requested.
                isLoading = true;
                currentPage += 1;
                try {
                    getDataNext(report_type);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public int getTotalPageCount() {
                // Returns the current page as the total, so the count runs one page ahead of each
                // load instead of coming from the server.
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
        // Loads page 1 of the default non-moving category as soon as the view is built.
        try {
            getWM_Data(report_type);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches a category's whole report in one unpaged request and shows it with its own
     * CommonToFNSReportAdapter, which replaces commonAdapter and its paging footer in
     * chartRecyclerView. If the success flag is anything other than "TRUE", the list is hidden and
     * a toast is shown instead.
     */
    private void getWM_FSNData(String report_type) {
        progressDialog.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSNData("" +
                        new Global_Methods().Base64Encode(Common.API_KEY)
                , "" + shareUtils.getStringData("USER_ID")
                , "report"
                , "",
                ""+is_for
                , ""+report_type
                ,"");
        // The log shows the API key as *** instead of its value.
        Log.d("WECW","mobile_app_api/fsn_report.php?api_key=***"
                +"&user_id="+ shareUtils.getStringData("USER_ID")+"&tag=report&stall_id=&report_type="+report_type
                +"&order_by=");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if(data_model_array.getSuccess().equals("TRUE"))
                {
                    chartRecyclerView.setVisibility(View.VISIBLE);
                    Log.d("WECW","if:");
                    Log.d("WECW",new Gson().toJson(data_model_array.getData_list()));
                    chartRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    chartRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    CommonToFNSReportAdapter adapter = new CommonToFNSReportAdapter(data_model_array.getData_list(), getContext());
                    chartRecyclerView.setAdapter(adapter);
                    chartRecyclerView.setNestedScrollingEnabled(false);
                }
                else {
                    chartRecyclerView.setVisibility(View.GONE);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
                    }
                }
                Log.d("WECW","else:");
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("WECW", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Starts a category over. It clears the paging flags and sets pageCall to null, so a next-page
     * reply for the previous category fails the check in getDataNext and is dropped. It always
     * asks for page "1" and leaves currentPage to the caller.
     */
    private void getWM_Data(String report_type) {
        progressDialog.show();
        isLastPage = false;
        isLoading = false;
        pageCall = null;
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSNDataPage(""
                +new Global_Methods().Base64Encode(Common.API_KEY)
                ,""+shareUtils.getStringData("USER_ID")
                , "report"
                ,""
                , ""+is_for
                , ""+report_type
                , ""
                ,"1");
       Log.d("WECW",Common.BASE_URL+"mobile_app_api/fsn_report.php?api_key=***"
                +"&user_id="+shareUtils.getStringData("USER_ID")+"&tag=report&stall_id=&report_type="+report_type+"&page=1");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // The adapter is cleared before anything is added, so a reply replaces the earlier
                // category's rows. A missing data_list leaves the list empty with isLastPage still
                // false.
                commonAdapter.clear();
                if (array.getData_list() != null) {
                    if (!array.getData_list().isEmpty()) {
                        Log.d("QWER", new Gson().toJson(array.getData_list()));
                        commonAdapter.addAll(array.getData_list());
                        // The footer goes after each non-empty page, and getDataNext removes it
                        // before appending, so it stays after the last row.
                        commonAdapter.addLoadingFooter();
                    } else {
                        Log.d("WECW", "else:");
                        // An empty first page ends paging at once.
                        isLastPage = true;
                    }

                }
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }
                Log.d("WECW", "onFailure: " + t.getMessage());
            }
        });
    }
    /**
     * Requests page currentPage of report_type and stores the call in pageCall before enqueueing
     * it, so only the newest such call's reply is applied. A retry of the same page replaces
     * pageCall, and the older call's reply is then ignored.
     */
    private void getDataNext(String report_type) {

        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSNDataPage(""
                        +new Global_Methods().Base64Encode(Common.API_KEY)
                ,""+shareUtils.getStringData("USER_ID")
                , "report"
                ,""
                , ""+is_for
                , ""+report_type
                , ""
                ,""+currentPage);
        Log.d("OIPI",Common.BASE_URL+"mobile_app_api/fsn_report.php?api_key=***"
                +"&user_id="+shareUtils.getStringData("USER_ID")+"&tag=report&stall_id=&report_type="+report_type
                +"&page="+currentPage);
        pageCall = call;
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // A page of a list that a card's tap has since reloaded is not this list's.
                if (call != pageCall) return;
                commonAdapter.removeLoadingFooter();
                // Cleared when a response arrives or getWM_Data loads another category. On failure
                // isLoading stays true and currentPage keeps the failed page number, so no further
                // scroll load starts until the footer's retry has retryPageLoad request that same
                // page again.
                isLoading = false;
                Data_Model_Array array = response.body();
                if (array.getData_list() != null && !array.getData_list().isEmpty()) {
                    Log.d("IOOI", new Gson().toJson(array.getData_list()));
                    commonAdapter.addAll(array.getData_list());
                    commonAdapter.addLoadingFooter();
                } else {
                    Log.d("IOOI", "else:");
                    // An empty or missing page marks the end of the list, until getWM_Data loads
                    // another category.
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                if (call != pageCall) return;
                Log.d("WECW", "onFailure: " + t.getMessage());
                // Switches the footer to its retry state instead of removing it; a failure of a
                // call that has since been replaced is ignored, as in onResponse.
                commonAdapter.showRetry(true, null);
            }
        });
    }

    @Override
    public void retryPageLoad() {
        try {
            getDataNext(report_type);


        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
