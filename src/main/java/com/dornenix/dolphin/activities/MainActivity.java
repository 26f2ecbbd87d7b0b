/*
 * Wires each button of the admin home layout to start one screen. On creation it saves the
 * messaging token and requests the home data, storing card_option in ShareUtils for later screens.
 * The options menu confirms and logs out, opens password change, or opens printer settings. A
 * FAILED server answer and a confirmed logout both end the same way: all stored preferences are
 * cleared and LoginActivity starts in a cleared task, so Back cannot return to the admin screens.
 */
package com.dornenix.dolphin.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admin home (member type 1). One button per admin screen. On create it stores the Firebase token
 * and the card_option from get_home_data.php, which the admin screens read.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built from the application context in onCreate, and read by every later method, so none of
     * them may run before onCreate.
     */
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        shareUtils = new ShareUtils(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line above.
        // The title is the stored MEMBER_USERNAME.
        getSupportActionBar().setTitle(shareUtils.getStringData("MEMBER_USERNAME"));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        // Each id must exist in activity_main. Otherwise findViewById returns null and onCreate
        // throws.
        open(R.id.btnIssueCard, IssueCardActivity.class);
        open(R.id.btnEnrollCard, EnrollCardActivityLoading.class);
        open(R.id.btnCardType, AddCardTypeActivity.class);
        open(R.id.btnReplaceCard, TransferCardVerifyMobileActivity.class);
        open(R.id.btnDamage, DamagesActvity.class);
        open(R.id.btnReceipt, ReceiptActivity.class);
        open(R.id.btnStall, StallActivity.class);
        open(R.id.btnVendors, VendorsActivity.class);
        open(R.id.btnUsers, ManageUserActivity.class);
        open(R.id.btnMenu, MenuVendorsActivity.class);
        open(R.id.btnSalesEntry, SalesEntryActivity.class);
        open(R.id.btnOnlineOrder, VendorCreateCustomer.class);
        open(R.id.btnReports, ReportsActivity2.class);
        open(R.id.btnAccounting, AccountingActivity.class);
        open(R.id.btnStallLedger, StallLedgerActivity.class);
        open(R.id.btnTodayOrders, TodayOrdersActivity.class);
        open(R.id.btnDailySales, DailySalesActivity.class);

        // IssueCardActivity sends FB_TOKEN to get_ledger.php, as the vendor and kitchen homes do.
        shareUtils.saveString("FB_TOKEN", FirebaseInstanceId.getInstance().getToken());
        // The request is sent asynchronously. The try only keeps an exception from building the
        // call from stopping the screen from opening.
        try {
            getHomeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * screen is captured by the listener, and each tap sends a new Intent for it.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * Saves card_option, which IssueCardActivity reads. "FAILED" logs out, as on the other homes.
     */
    private void getHomeData() {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getHomeData(
                new Global_Methods().Base64Encode(Common.API_KEY), "" + shareUtils.getStringData("USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // An HTTP error status reaches onFailure through Retrofit_Call's interceptor. A
                // null body here still throws inside the try and is only printed.
                Data_Model_Array data_model_array = response.body();
                try {
                    // The constant comes first so that a null success value falls through both
                    // branches without a NullPointerException.
                    if ("FAILED".equals(data_model_array.getSuccess())) {
                        shareUtils.clear();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // Clearing the task removes this activity and any admin screens from the
                        // back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Toast.makeText(MainActivity.this, "" + data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    } else if ("TRUE".equals(data_model_array.getSuccess())) {
                        // Only the first data element is used. An empty list throws, the exception
                        // is caught, and card_option keeps its earlier value.
                        shareUtils.saveString("card_option", data_model_array.getData().get(0).getCard_option());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A network failure or HTTP error status is only logged. The user stays on the
                // home screen and card_option is not updated.
                Log.d("HOMEDATA", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            LogOut();
        } else if (item.getItemId() == R.id.changePass) {
            startActivity(new Intent(MainActivity.this, ChangePassActivity.class));
        } else if (item.getItemId() == R.id.printer) {
            GlobalData.startfrom = "admin";
            Intent intent = new Intent(MainActivity.this, AddPrinter.class);
            intent.putExtra("print", "0");
            startActivity(intent);
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void LogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Are you sure you want to log out ?");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clears all stored preferences, USER_ID and card_option among them, before
                // LoginActivity starts.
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
}
