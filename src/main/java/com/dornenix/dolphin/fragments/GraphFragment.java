/*
 * Shows a fast, slow and non-moving breakdown as a three-bar chart, with a paged list below it of
 * report rows for whichever category card is selected. The chart reads the first element of the
 * weekly or monthly data held in GlobalData, chosen by GlobalData.FSN_TYPE, and that choice also
 * fixes the is_for value sent with every request. Tapping a card sets report_type, recolours the
 * cards and reloads page 1 through getWM_Data, which empties the adapter before filling it.
 * Scrolling to the end then calls getDataNext for later pages, and retryPageLoad asks again for
 * the page that failed. The scroll listener and both request callbacks share currentPage,
 * isLoading, isLastPage and pageCall, and findId must run before any request because it creates
 * the dialog, preferences helper and adapter those requests use.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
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
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaginationAdapterCallback so the list adapter, which is handed this fragment, can
 * reach retryPageLoad.
 */
public class GraphFragment extends Fragment implements PaginationAdapterCallback {
    /**
     * Page number that getWM_Data requests and that every card tap resets currentPage to.
     */
    private static final int PAGE_START = 1;
    CommonTOFNSReports_TwoAdapter commonAdapter;
    /**
     * Set to "0" for weekly and "1" for monthly in findId; if FSN_TYPE matches neither, it stays
     * empty and is sent that way.
     */
    String is_for = "";
    /**
     * Starts at "2", the non-moving report, which matches the non-moving card being highlighted
     * first; the card listeners use "0" for fast and "1" for slow.
     */
    String report_type = "2";
    ShareUtils shareUtils;
    BarChart barChart;
    TextView fastBtn, slowBtn,nonMovingBtn;
    TextView nonMovingText, fastText,slowText;
    CardView fastCard,slowCard,nonMovingCard;
    RecyclerView graphRecyclerView;
    /**
     * Raw list filled with the three BarEntry objects built in findId.
     */
    ArrayList barEntries;
    BarDataSet barDataSet;
    BarData barData;
    ProgressDialog progressDialog;

    public GraphFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Not attached to the container here, since the fragment machinery adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        // Everything else (binding, chart, listeners, adapter and the first request) happens in
        // findId.
        findId(view);
        return view;
    }

    /**
     * The order matters: the dialog and adapter are created before the getWM_Data call at the end,
     * whose callback shows, clears and fills them.
     */
    private void findId(View view) {
        shareUtils = new ShareUtils(getContext());

        barChart = view.findViewById(R.id.BarChart);
        fastBtn = view.findViewById(R.id.fastBtn);
        slowBtn = view.findViewById(R.id.slowBtn);
        nonMovingText = view.findViewById(R.id.nonMovingText);
        fastText = view.findViewById(R.id.fastText);
        slowText = view.findViewById(R.id.slowText);
        fastCard = view.findViewById(R.id.fastCard);
        slowCard = view.findViewById(R.id.slowCard);
        nonMovingCard = view.findViewById(R.id.nonMovingCard);
        nonMovingBtn = view.findViewById(R.id.nonMovingBtn);
        graphRecyclerView = view.findViewById(R.id.graphRecyclerView);
        // One dialog is reused by every getWM_Data call; getDataNext never shows it and relies on
        // the list's loading footer instead.
        progressDialog=new Global_Methods().Loading_Show(getContext());

        // Initial colours: fast is green, slow is yellow and non-moving is view_blue, marking it
        // as selected because report_type starts at "2".
        slowText.setTextColor(getResources().getColor(R.color.white));
        slowCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_yellow));
        fastText.setTextColor(getResources().getColor(R.color.white));
        fastCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_green));
        nonMovingText.setTextColor(getResources().getColor(R.color.white));
        nonMovingCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
        barEntries = new ArrayList<>();
        // Only element 0 of the chosen list is read, so that list must hold at least one item, and
        // each percentage string must parse as a float, or parseFloat throws.
        if (GlobalData.FSN_TYPE.equals("Weekly")) {
            is_for = "0";
            String week_fast_qty=GlobalData.weekly_fsn_data.get(0).getFast_sale_qty_per();
            String week_slow=GlobalData.weekly_fsn_data.get(0).getSlow_sale_qty_per();
            String week_non_moving=GlobalData.weekly_fsn_data.get(0).getNon_moving_qty_per();

            // With x values 3, 2 and 1, non-moving is drawn leftmost and fast rightmost.
            barEntries.add(new BarEntry(3,Float.parseFloat(week_fast_qty)));
            barEntries.add(new BarEntry(2,Float.parseFloat(week_slow)));
            barEntries.add(new BarEntry(1,Float.parseFloat(week_non_moving)));

        } else if (GlobalData.FSN_TYPE.equals("Monthly")) {
            is_for = "1";
            String month_fast_qty=GlobalData.monthly_fsn_data.get(0).getFast_sale_qty_per();
            String month_slow=GlobalData.monthly_fsn_data.get(0).getSlow_sale_qty_per();
            String month_non_moving=GlobalData.monthly_fsn_data.get(0).getNon_moving_qty_per();

            barEntries.add(new BarEntry(3,Float.parseFloat(month_fast_qty)));
            barEntries.add(new BarEntry(2,Float.parseFloat(month_slow)));
            barEntries.add(new BarEntry(1,Float.parseFloat(month_non_moving)));

        }

        // The empty label does not matter because the legend is switched off below.
        barDataSet = new BarDataSet(barEntries, "");

        barData = new BarData(barDataSet);

        // Bars sit one x unit apart, so a width of 0.5 leaves a gap as wide as each bar.
        barData.setBarWidth(0.5F);
        barChart.setData(barData);

        barChart.setDescription(null);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        // Colours are taken from the template by entry index, so fast gets the first colour, slow
        // the second and non-moving the third.
        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        barDataSet.setValueTextColor(Color.BLACK);
        barDataSet.setValueTextSize(16f);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setExtraOffsets(10,10,10,10);

        XAxis axis = barChart.getXAxis();
        axis.setDrawAxisLine(false);
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setTextSize(0);
        axis.setYOffset(5f);
        axis.setDrawLabels(true);
        axis.setGranularityEnabled(true);
        // A granularity of 1 keeps the axis steps on whole x values, the positions of the three
        // bars.
        axis.setGranularity(1f);
        axis.setXOffset(30f);
        axis.setCenterAxisLabels(true);


        // Each card listener follows the same pattern: set report_type, reset the page, turn the
        // tapped card view_blue and give the other two their category colour (fast green, slow
        // yellow, non-moving red), then reload.
        fastCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report_type = "0";
                // After the reset, the first scroll-triggered load for the new report asks for
                // page 2.
                currentPage=PAGE_START;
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
            public void onClick(View view) {
                report_type = "1";
                currentPage=PAGE_START;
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
            public void onClick(View view) {
                report_type = "2";
                currentPage=PAGE_START;
                slowText.setTextColor(getResources().getColor(R.color.white));
                slowCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_yellow));
                fastText.setTextColor(getResources().getColor(R.color.white));
                fastCard.setCardBackgroundColor(getResources().getColor(R.color.fsn_green));
                nonMovingText.setTextColor(getResources().getColor(R.color.white));
                nonMovingCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                getWM_Data(report_type);

            }
        });

            // The adapter built here stays in place for all paging; getWM_Data and getDataNext
            // only clear it, append to it and manage its footer.
            commonAdapter = new CommonTOFNSReports_TwoAdapter(getContext(),this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            graphRecyclerView.setLayoutManager(linearLayoutManager);
            graphRecyclerView.setAdapter(commonAdapter);
            // The listener checks isLoading and isLastPage before it calls loadMoreItems, so these
            // two fields gate every next-page request.
            graphRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Set before the request so that more scroll events cannot start a second
                    // load; getDataNext's onResponse or the next getWM_Data clears it.
                    isLoading = true;
                    // Example: after page 1 is shown, the first trigger raises currentPage to 2
                    // and requests page 2, the next one requests page 3.
                    currentPage++;
                    try {
                        getDataNext(report_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public int getTotalPageCount() {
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


        // The first load fetches page 1 of the non-moving report for the chosen period.
        try {
            getWM_Data(report_type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-paged request that, on a "TRUE" success value, swaps in a fresh layout manager and a
     * CommonToFNSReportAdapter holding the whole list; any other value hides the list and shows a
     * toast.
     */
    private void getWM_FSNData(String report_type) {
        progressDialog.show();
        Call<Data_Model_Array> wm_fsnData_call = Retrofit_Call.getApi().getWM_FSNData("" + new Global_Methods().Base64Encode(Common.API_KEY),
                "" + shareUtils.getStringData("USER_ID"),
                "report",
                "",
                "" + is_for,
                "" + report_type, ""
        );
        Log.d("WECW", "mobile_app_api/fsn_report.php?api_key=" + "***" +
                "&user_id=" + shareUtils.getStringData("USER_ID") +
                "&tag=report" +
                "&stall_id=" + "" +
                "&report_type=" + report_type +
                "&order_by=" + "");
        wm_fsnData_call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array wm_data = response.body();

                // Success is decided by the exact string "TRUE"; any other value, including
                // different casing, takes the else branch.
                if (wm_data.getSuccess().equals("TRUE")) {
                    graphRecyclerView.setVisibility(View.VISIBLE);

                    Log.d("WECW","if:");
                    Log.d("WECW", new Gson().toJson(wm_data.getData_list()));
                    graphRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    graphRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    CommonToFNSReportAdapter wm_fns_adapter = new CommonToFNSReportAdapter(wm_data.getData_list(), getContext());
                    graphRecyclerView.setAdapter(wm_fns_adapter);
                    graphRecyclerView.setNestedScrollingEnabled(false);

                } else {
                    graphRecyclerView.setVisibility(View.GONE);
                    // The response can arrive after the fragment has left its activity, and a
                    // toast needs a context.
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
     * Loads page 1 of the current report_type into the shared adapter and resets paging, so any
     * earlier report's state is discarded.
     */
    private void getWM_Data(String report_type) {
        progressDialog.show();
        // Reset so that a report whose paging ended before can page again once it is reloaded.
        isLastPage = false;
        isLoading = false;
        // Clearing pageCall makes any next-page response still in flight fail the identity check
        // in getDataNext, so rows from the previous report are never appended.
        pageCall = null;

        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSNDataPage("" + new Global_Methods().Base64Encode(Common.API_KEY),
                "" + shareUtils.getStringData("USER_ID"),
                "report",
                "",
                "" + is_for,
                "" + report_type,"",""+PAGE_START);

        Log.d("WECW",Common.BASE_URL+"mobile_app_api/fsn_report.php?api_key="
                +"***" +
                "&user_id="+shareUtils.getStringData("USER_ID") +
                "&tag=report" +
                "&stall_id="+"" +
                "&report_type="+ report_type +
                "&page="+ PAGE_START);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();

                // Cleared before the body is examined, so the previous report's rows disappear
                // even when the new list turns out empty.
                commonAdapter.clear();

                // A null list leaves the adapter empty but keeps isLastPage false; an empty list
                // ends paging for this report.
                if(array.getData_list() != null) {
                    if (!array.getData_list().isEmpty()) {
                        Log.d("WECW", new Gson().toJson(array.getData_list()));
                        ArrayList<Datamodel> arrayList = array.getData_list();
                        commonAdapter.addAll(arrayList);
                        // The footer follows the rows; getDataNext removes it when the next page
                        // answers.
                        commonAdapter.addLoadingFooter();
                    } else {
                        Log.d("WECW",  "else:");
                        isLastPage = true;

                    }
                }

                // Dismissed on both the success and failure paths, so the dialog never outlives
                // the request.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }

                Log.d("WECW", "onFailure: " + t.getMessage());


            }
        });

    }
    /*Pagination Code*/
    private int currentPage = PAGE_START;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    // The next-page call the shown list waits for; an answer to any other call is dropped.
    private Call<Data_Model_Array> pageCall;


    /**
     * Requests currentPage, which loadMoreItems has already advanced, or which a failure left
     * unchanged for retryPageLoad, using the current report_type and is_for.
     */
    private void getDataNext(String report_type) {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSNDataPage("" + new Global_Methods().Base64Encode(Common.API_KEY),
                "" + shareUtils.getStringData("USER_ID"),
                "report",
                "",
                "" + is_for,
                "" + report_type,"",""+currentPage);

        Log.d("WECW",Common.BASE_URL+"mobile_app_api/fsn_report.php?api_key="
                +"***" +
                "&user_id="+shareUtils.getStringData("USER_ID") +
                "&tag=report" +
                "&stall_id="+"" +
                "&report_type="+ report_type +
                "&page="+ currentPage);
        // Recorded as the awaited call so its callbacks pass the identity check; a later
        // getDataNext replaces it and getWM_Data clears it.
        pageCall = call;
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // A page of a report that a card's tap has since reloaded is not this list's.
                if (call != pageCall) return;
                // The old footer goes first so that, after the new rows are added, exactly one
                // footer ends the list.
                commonAdapter.removeLoadingFooter();
                // Clearing this lets the scroll listener ask for the next page.
                isLoading = false;
                Data_Model_Array array = response.body();

                // A null body, a null list or an empty list all end paging. After that, scrolling
                // triggers no further loads until getWM_Data loads another report.
                if(array != null && array.getData_list() != null && !array.getData_list().isEmpty()){
                    Log.d("QEEQ",new Gson().toJson(array.getData_list()));

                    commonAdapter.addAll(array.getData_list());

                    // A new footer is added only when rows arrived, because the next scroll may
                    // bring more.
                    commonAdapter.addLoadingFooter();
                } else {
                    Log.d("WECW",  "else:");
                    isLastPage = true;

                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                if (call != pageCall) return;

                Log.d("WECW", "onFailure: " + t.getMessage());
                // isLoading stays true: the footer's retry asks retryPageLoad for the same page.
                commonAdapter.showRetry(true, null);

            }
        });

    }

    /**
     * Asks again for currentPage, which a failed request left unchanged; isLoading is still true
     * from loadMoreItems, so scrolling starts no competing load meanwhile.
     */
    @Override
    public void retryPageLoad() {
        try {
            getDataNext(report_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
