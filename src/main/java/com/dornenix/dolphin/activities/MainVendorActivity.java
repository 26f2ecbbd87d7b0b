/*
 * Runs the vendor home screen. It shows today's order counts from a dashboard API, sends taps on
 * its tiles to other screens, and starts taking an order from a customer card, either by scanner
 * or by typing the card number in a dialog. onCreate calls init, which builds the dialog and looks
 * up views, and then start, which wires every listener. onResume and pull-to-refresh both read the
 * Firebase token, store it, and call getTodayOrders. That response fills the counters, saves
 * "card_option" and switches scanCardTxt between "Take Order" and "Service Disabled"; the click
 * handler on scanCardTxt reads both the label and "card_option" later. Shared state lives in
 * ShareUtils preferences and in static fields on Common and GlobalData.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.printer.DataCreateModals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainVendorActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView  toolTitle,user_type;
    SwipeRefreshLayout swipeLayout;
    private LinearLayout btnPrepared,btnPending,btnCancelled,ordersLayout,salesLayout;
    private LinearLayout menuLayout,kitchenLayout,preparedFoodLayout,cancelledOrder;
    private TextView currentDate,totalOrder,totalPrepared,totalPending,totalCancelled,scanCardTxt,serviceText;
    private LinearLayout scannerBtnLayout,manuallyBtnLayout;
    private ImageView dialogCancel;
    /**
     * Card-entry dialog, built once by setScannerDialog. The fields from scannerBtnLayout down to
     * cardNoTxt are views inside this dialog, not inside the activity layout.
     */
    private Dialog dialog;
    private LinearLayout cardNoLayout,optionLayout;
    private FrameLayout cardVerifyBtn;
    private TextView cardNo;
    private EditText cardNoTxt;
    private ProgressBar progressBar;
    private DataCreateModals db;
    private ShareUtils shareUtils;
    /**
     * Replaced by the data list of each customer lookup response; only its first element is read.
     */
    private ArrayList<Datamodel> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vendor);
        init();
        start();
    }

    /**
     * setScannerDialog must run before the dialog.findViewById calls further down, because they
     * need dialog to exist. shareUtils must be created before user_type reads the stored username.
     */
    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        setScannerDialog();
        toolbar = findViewById(R.id.toolbar);
        db = new DataCreateModals(MainVendorActivity.this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolTitle = findViewById(R.id.toolTitle);
        user_type = findViewById(R.id.user_type);
        toolTitle.setText(R.string.app_name);
        user_type.setText(shareUtils.getStringData("MEMBER_USERNAME"));
        swipeLayout = findViewById(R.id.swipe_container);
        currentDate=findViewById(R.id.currentDate);
        totalOrder=findViewById(R.id.totalOrder);
        totalPrepared=findViewById(R.id.totalPrepared);
        totalPending=findViewById(R.id.totalPending);
        totalCancelled=findViewById(R.id.totalCancelled);
        btnPrepared=findViewById(R.id.btnPrepared);
        btnPending=findViewById(R.id.btnPending);
        btnCancelled=findViewById(R.id.btnCancelled);
        ordersLayout=findViewById(R.id.ordersLayout);
        salesLayout=findViewById(R.id.salesLayout);
        menuLayout=findViewById(R.id.menuLayout);
        kitchenLayout=findViewById(R.id.kitchenLayout);
        preparedFoodLayout=findViewById(R.id.preparedFoodLayout);
        cancelledOrder=findViewById(R.id.cancelledOrder);
        scanCardTxt=findViewById(R.id.scanCardTxt);
        serviceText=findViewById(R.id.serviceText);
        scannerBtnLayout=dialog.findViewById(R.id.scannerBtnLayout);
        manuallyBtnLayout=dialog.findViewById(R.id.manuallyBtnLayout);
        dialogCancel=dialog.findViewById(R.id.dialogCancel);
        cardNoLayout=dialog.findViewById(R.id.cardNoLayout);
        optionLayout=dialog.findViewById(R.id.optionLayout);
        cardVerifyBtn=dialog.findViewById(R.id.cardVerifyBtn);
        cardNo=dialog.findViewById(R.id.cardNo);
        progressBar=dialog.findViewById(R.id.progressBar);
        cardNoTxt=dialog.findViewById(R.id.cardNoTxt);
        dataList=new ArrayList<>();
    }

    /**
     * Sets the toolbar, shows the date and attaches all click and refresh listeners; it expects
     * init to have filled every view field.
     */
    private void start() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(shareUtils.getStringData("MEMBER_USERNAME"));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // The pattern gives day, month and four-digit year joined by hyphens, in the device's
        // default locale and time zone; the next line wraps it in parentheses.
        String today=new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        currentDate.setText("( "+today+" )");
        btnPrepared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainVendorActivity.this, VendorPreparedOrdersActivity.class);
                startActivity(intent);
            }
        });
        btnCancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainVendorActivity.this,CancelledOrderActivity.class));
            }
        });
        // The Pending button and the Orders tile open the same search screen with the same
        // "is_from" extra, so that screen cannot tell them apart.
        btnPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainVendorActivity.this,SearchOrdersActivity.class);
                intent.putExtra("is_from","MainVendorActivity");
                startActivity(intent);
            }
        });
        ordersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainVendorActivity.this,SearchOrdersActivity.class);
                intent.putExtra("is_from","MainVendorActivity");
                startActivity(intent);
            }
        });
        // These static fields keep their values after this activity, until some code assigns them
        // again.
        salesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.SALES_FROM="stall";
                Common.STALL_ID=shareUtils.getStringData("MEMBER_STALL_ID");
                Intent intent=new Intent(MainVendorActivity.this,SaleReportActivity2.class);
                startActivity(intent);
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainVendorActivity.this,VendorMenuActivity.class);
                startActivity(intent);
            }
        });

        kitchenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainVendorActivity.this,VendorKitchenActivity.class);
                startActivity(intent);            }
        });

        preparedFoodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainVendorActivity.this,VendorPreparedOrdersActivity.class);
                startActivity(intent);
            }
        });
        // The label is set only by a successful dashboard response. Until then, or while the
        // service is disabled, the text is not "Take Order" and the tap does nothing. A stored
        // "card_option" of "0" opens the choice dialog; any other value opens the scanner
        // directly.
        scanCardTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanCardTxt.getText().toString().equals("Take Order")){
                    // "0" lets the vendor choose between scanning and typing the card number
                    if (shareUtils.getStringData("card_option").equals("0")){
                        dialog.show();
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ScannerViewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Puts the dialog back in its first state (options shown, card entry hidden) before
        // closing, so the next opening starts at the choice again.
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardNoLayout.setVisibility(View.GONE);
                optionLayout.setVisibility(View.VISIBLE);
                manuallyBtnLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        // Dismissed after startActivity, so the dialog is closed when the user comes back.
        scannerBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),ScannerViewActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // The manual path swaps the manual button for the card-number entry; the scanner option
        // stays visible.
        manuallyBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manuallyBtnLayout.setVisibility(View.GONE);
                cardNoLayout.setVisibility(View.VISIBLE);
            }
        });
        // Sends the raw text as typed, even when empty; the response decides whether the card is
        // valid.
        cardVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNo=cardNoTxt.getText().toString();
                getCustomerDetails(cardNo,dialog,cardNoTxt);
            }
        });
        cancelledOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainVendorActivity.this,CancelledOrderActivity.class));
            }
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        // The fetch runs 1500 ms after the pull. setRefreshing(false) runs right after the request
        // is queued, so the spinner stops before the counters change.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getToken may return null while no token exists yet; the log line and
                        // getTodayOrders then carry the text "null".
                        String token= FirebaseInstanceId.getInstance().getToken();
                        Log.d("FB_TOKEN", ""+token);
                        shareUtils.saveString("FB_TOKEN",token);
                        try {
                            getTodayOrders(token);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);

            }
        });
    }

    /**
     * Also runs right after onCreate, so the first dashboard load happens here, and it repeats
     * each time the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String token= FirebaseInstanceId.getInstance().getToken();
        Log.d("FB_TOKEN", ""+token);
        shareUtils.saveString("FB_TOKEN",token);
        try {
            getTodayOrders(token);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super call at the end runs for every item, handled or not.
        if(item.getItemId() == R.id.logout)
        {
           LogOut();
        }
        else if(item.getItemId() == R.id.changePass)
        {
            startActivity(new Intent(MainVendorActivity.this,ChangePassActivity.class));

        }
        else if(item.getItemId() == R.id.printer)
        {
            // GlobalData.startfrom stays set after this screen; AddPrinter gets "print" = "0" as
            // an extra.
            GlobalData.startfrom="vendor";
            Intent intent = new Intent(MainVendorActivity.this,AddPrinter.class);
            intent.putExtra("print","0");
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the Base64-encoded API key and the stored member, vendor, stall and phone values. Each
     * value is prefixed with "" so a null turns into the text "null" and is never passed as null.
     */
    private void getTodayOrders(String token) {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_dashboard_statistics(
                new Global_Methods().Base64Encode(Common.API_KEY),""+shareUtils.getStringData("MEMBER_ID"),
                ""+shareUtils.getStringData("MEMBER_VENDOR_ID"),""+shareUtils.getStringData("MEMBER_STALL_ID"),
                ""+shareUtils.getStringData("MEMBER_PHONE") ,""+token);

        // Logs the full request URL with the API key masked as "***"; the member ids and the token
        // are logged in plain text.
        Log.d("WDVFRq", "" +" getTodayOrders= "+Common.BASE_URL+"mobile_app_api/vendor_dashboard.php?" +
                "api_key=***"+"&u_id="+shareUtils.getStringData("MEMBER_ID")+"" +
                "&vendor_id="+shareUtils.getStringData("MEMBER_VENDOR_ID")+"" +
                "&stall_id="+shareUtils.getStringData("MEMBER_STALL_ID")+"" +
                "&phone="+shareUtils.getStringData("MEMBER_PHONE")+"&firebase_token="+token);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // Only two success values change the screen: "FAILED" clears the session, "TRUE"
                // fills the dashboard. Any other value leaves the screen as it was.
                Data_Model_Array data_model_array=response.body();
                ArrayList<Datamodel> data=  data_model_array.getData();
                // "FAILED" means the session is no longer valid: log the user out
                if (data_model_array.getSuccess().equals("FAILED")){
                    // Clearing the preferences removes every stored member value. The new-task and
                    // clear-task flags remove this activity from the back stack, so Back cannot
                    // return here after logout.
                    shareUtils.clear();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(MainVendorActivity.this, ""+data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                else if (data_model_array.getSuccess().equals("TRUE")){
                    // All counts come from the first element of the data list; any further
                    // elements are ignored.
                    totalOrder.setText(data.get(0).getTotal());
                    totalPrepared.setText(data.get(0).getDone());
                    totalPending.setText(data.get(0).getPending());
                    totalCancelled.setText(data.get(0).getCancelled());
                    // Saved here so the scanCardTxt click handler can choose between the dialog
                    // and the scanner without another request.
                    shareUtils.saveString("card_option",data.get(0).getCard_option());
                    // A service value of "0" disables order taking: the label changes, so the
                    // "Take Order" check fails, and the server message is shown. Any other value
                    // turns it back on.
                    if (data.get(0).getService().equals("0")){
                        scanCardTxt.setText("Service Disabled");
                        scanCardTxt.setBackgroundResource(R.drawable.background);
                        serviceText.setVisibility(View.VISIBLE);
                        serviceText.setText(data.get(0).getService_msg());
                    }
                    else {
                        scanCardTxt.setText("Take Order");
                        scanCardTxt.setBackgroundResource(R.drawable.bg_green);
                        serviceText.setVisibility(View.GONE);
                    }
                }
            }
            // Only logs the failure; the counters and the button keep whatever the last successful
            // response set.
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: "+t.getMessage());
            }
        });
    }

    /**
     * A transparent window background lets the dialog layout draw its own shape. The window fills
     * the screen width and fits its content's height. Touches outside do not close it, so closing
     * needs dialogCancel or a finished lookup.
     */
    private void setScannerDialog() {
        dialog=new Dialog(MainVendorActivity.this);
        dialog.setContentView(R.layout.dialog_scan_card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

    }
    /**
     * Hides the card label and shows the progress bar while the request runs. The request sends
     * the tag "get_customer" and the mode "mannual", spelled as shown. The dialog and editText
     * parameters point to the same dialog and cardNoTxt that the caller owns.
     */
    public void getCustomerDetails(String card_no, final Dialog dialog, final EditText editText) {
        cardNo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call= Retrofit_Call.getApi().get_customer_details(new Global_Methods().Base64Encode(Common.API_KEY),
                "get_customer",""+card_no,"mannual");
        Log.d("WDCCDW", "?tag=getcustomer&card_no"+card_no);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array=response.body();
                dataList=data_model_array.getData();
                // On success the first customer record goes to the menu screen as extras.
                // "security_deposit" takes getBalance, while "balance_in_card" takes
                // getBalance_in_card, so the two extra names do not carry the same value.
                if (data_model_array.getSuccess().equals("TRUE")){
                    Intent intent=new Intent(getApplicationContext(),VendorMenuItemActivity.class);
                    intent.putExtra("card_no",dataList.get(0).getCard_no());
                    intent.putExtra("ce_id",dataList.get(0).getCe_id());
                    intent.putExtra("createdate",dataList.get(0).getCreatedate());
                    intent.putExtra("customer_name",dataList.get(0).getCustomer_name());
                    intent.putExtra("customer_mob",dataList.get(0).getCustomer_mob());
                    intent.putExtra("security_deposit",dataList.get(0).getBalance());
                    intent.putExtra("ct_id",dataList.get(0).getCt_id());
                    intent.putExtra("ic_id",dataList.get(0).getIc_id());
                    intent.putExtra("card_type_name",dataList.get(0).getCardType());
                    intent.putExtra("balance_in_card",dataList.get(0).getBalance_in_card());
                    intent.putExtra("security_amt",dataList.get(0).getSecurity_amt());
                    intent.putExtra("min_amt",dataList.get(0).getMin_amt());
                    startActivity(intent);
                    // The dialog closes and the input is cleared only on success; a rejected card
                    // number stays in the field.
                    dialog.dismiss();
                    editText.setText("");
                }
                else {
                    Toast.makeText(MainVendorActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes. It puts the dialog back to showing the manual button with
                // the entry hidden, so after a rejection the user taps manual again to see the
                // kept text.
                cardNo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                manuallyBtnLayout.setVisibility(View.VISIBLE);
                cardNoLayout.setVisibility(View.GONE);
            }

            // On network failure the label and progress bar are restored, but the entry stays
            // open, so the user can retry at once.
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: "+t.getMessage());
                cardNo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for confirmation first. "YES" clears all stored preferences and opens the login screen
     * as a new task, which removes this screen from the back stack. "NO" only closes the prompt.
     */
    private void LogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainVendorActivity.this);
        builder.setTitle(R.string.app_name );
        builder.setMessage("Are you sure you want to log out ?");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                shareUtils.clear();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    /**
     * Back never leaves at once; it always goes through the confirmation prompt.
     */
    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    /**
     * "YES" finishes only this activity. What the user sees next depends on the rest of the back
     * stack; after login, as started by this code's own flows, it is usually empty.
     */
    private void backButtonHandler() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainVendorActivity.this);
        builder.setTitle(R.string.app_name );
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
