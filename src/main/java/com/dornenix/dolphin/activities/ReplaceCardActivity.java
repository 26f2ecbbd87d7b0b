/*
 * Replaces a customer's card with a newly scanned one. The current card and customer come from
 * entry 0 of the shared Common.issueCardDetail list, which must be non-empty before this activity
 * starts. The new card's number and id arrive as the "cardno" and "ce_id" Intent extras, and
 * "flag" decides what the scan field shows. The user picks a reason in the spinner, which sets
 * status, and pressing replace builds one Datamodel from the old card, the new card and that
 * status and sends it to the server as JSON. On a "TRUE" reply the button is hidden and a panel
 * shows the replaced card's details.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplaceCardActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView customer_name,customer_mob, deposit_amount;
    private TextView infoTxt;
    private Button replaceBtn;

    /**
     * status stays "" until the spinner picks position 1 or 2, and the replace button refuses to
     * send while it is "". flag is read from the Intent in onCreate before init uses it.
     */
    private String status="",flag;

    private AutoCompleteTextView searchCustomerName;
    private Spinner spinnerReason;
    LinearLayout hideWhenSuccess;
    /**
     * Number and id of the newly scanned card, taken from the Intent; they become card_no2 and
     * ce_id2 in the request.
     */
    private String Scan_card_val,Scan_card_id;
    String cardId="",cardNo="";
    private ArrayList<Datamodel> resList;

    private TextView replaceCardCustomerName, replaceCardCustomerMob, replaceCardDepositAmount, replaceCardNo;

    /**
     * Holds a single request entry at send time, because it is cleared and refilled on each valid
     * press.
     */
    private ArrayList<Datamodel> reqList;
    private TextView card_no;
    public TextView scan_card_id;
    private LinearLayout progressLayoutSmall, dataLayout, placeholderLayout;
    private ShareUtils shareUtils;
    private LinearLayout replaceCardDetailLayout;

    private final String catId = "";

    private LinearLayout search_ll;

    private ArrayList<Datamodel> searchedDataList;
    private ArrayList<Datamodel> customerDataList;
    private ArrayList<String> cardNoList, cardIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_card);

        // get intent
        Scan_card_val = getIntent().getStringExtra("cardno");
        Scan_card_id = getIntent().getStringExtra("ce_id");
        flag = getIntent().getStringExtra("flag");

        shareUtils = new ShareUtils(getApplicationContext());

        // init reads flag and Scan_card_val to choose the scan field's text, so the Intent extras
        // above must be read before it runs.
        init();

        start();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        customer_name = findViewById(R.id.customer_name);
        customer_mob = findViewById(R.id.customer_mob);
        deposit_amount = findViewById(R.id.deposit_amount);
        card_no = findViewById(R.id.card_no);
        searchCustomerName = findViewById(R.id.searchCustomerName);
        hideWhenSuccess=findViewById(R.id.hideWhenSuccess);
        scan_card_id=findViewById(R.id.scan_card_id);
        // With flag "1" the field shows the scanned number. Otherwise it shows a prompt to scan
        // when flag is "0" or either extra is empty, and in any other case the layout's own text
        // stays; for example, flag "2" with both extras set changes nothing.
        if(flag.equals("1"))
        {
            scan_card_id.setText(Scan_card_val);
        }
        else if(flag.equals("0") || Scan_card_val.equals("") || Scan_card_id.equals(""))
        {
            scan_card_id.setText("Scan Card No");
        }
        search_ll = findViewById(R.id.search_ll);
        spinnerReason=findViewById(R.id.spinnerReason);
        replaceBtn=findViewById(R.id.replaceBtn);
        replaceCardCustomerName = findViewById(R.id.replaceCardCustomerName);
        replaceCardNo = findViewById(R.id.replaceCardNo);
        replaceCardCustomerMob = findViewById(R.id.replaceCardCustomerMob);
        replaceCardDepositAmount = findViewById(R.id.replaceCardDepositAmount);
        replaceCardDetailLayout = findViewById(R.id.replaceCardDetailLayout);

        progressLayoutSmall = findViewById(R.id.progressLayoutSmall); dataLayout = findViewById(R.id.dataLayout); placeholderLayout = findViewById(R.id.placeholderLayout);

        infoTxt = findViewById(R.id.infoTxt);

        searchedDataList = new ArrayList<>();
        reqList = new ArrayList<>();
        customerDataList = new ArrayList<>();
    }

    private void start()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Replace Card");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {

                       finish();
                   }
               }
        );

        replaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order, a missing new card number first and then a missing reason;
                // the request is built only when both pass.
                if(Scan_card_val.equals("")) {
                    scan_card_id.setText("Scan New Replace Card No.");
                    Toast.makeText(ReplaceCardActivity.this, "Scan New Replace Card No.", Toast.LENGTH_SHORT).show();
                } else if(status.equals("")) {
                    Toast.makeText(ReplaceCardActivity.this, "Select Reason.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("oooooo", "card_no"+Scan_card_val+"  "+Scan_card_id);
                    Datamodel datamodel = new Datamodel();
                    // The old-card fields are copied from entry 0 of Common.issueCardDetail, the
                    // same entry that setInfoData shows.
                    datamodel.setCustomer_name(Common.issueCardDetail.get(0).getCustomer_name());
                    datamodel.setCustomer_mob(Common.issueCardDetail.get(0).getCustomer_mob());
                    datamodel.setBalance(Common.issueCardDetail.get(0).getBalance());
                    datamodel.setCard_no(Common.issueCardDetail.get(0).getCard_no());
                    datamodel.setCe_id(Common.issueCardDetail.get(0).getCe_id());
                    datamodel.setCt_id(Common.issueCardDetail.get(0).getCt_id());
                    datamodel.setIc_id(Common.issueCardDetail.get(0).getIc_id());
                    datamodel.setCard_no2(Scan_card_val);
                    datamodel.setCe_id2(Scan_card_id);
                    datamodel.setStatus(status);

                    // Each press sends only its own entry.
                    reqList.clear();
                    reqList.add(datamodel);

                    customerReplaceCard(reqList);
                }

            }
        });

        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 1 maps to status "2" and position 2 to "3". Position 0 or any other
                // position leaves status unchanged, so resetting the spinner to 0 after a success
                // keeps the previous reason in status.
                if(i==1){
                    status="2";
                }else if(i==2){
                    status="3";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scan screen with request code 100 and closes this one at once.
                final Intent intent = new Intent(ReplaceCardActivity.this, MyScanCard.class);
                startActivityForResult(intent, 100);
                ReplaceCardActivity.this.finish();
            }
        });

        // Fills the current-card fields; it runs at the end of start, after init has bound all
        // views.
        setInfoData();

    }

    private void customerReplaceCard(final ArrayList<Datamodel> reqList) {
        progressLayoutSmall.setVisibility(View.VISIBLE);
        // The request list is serialized with Gson and sent with the user id from ShareUtils and
        // the fixed tag "replace_card".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().replaceCard(new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID"), "replace_card", ""+new Gson().toJson(reqList));
        Log.d("FDVFDV", "?tag=replace_card&data="+new Gson().toJson(reqList));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                resList = data_model_array.getData();
                Log.d("Fffff", "msg data "+data_model_array.getSuccess()+"\n"+data_model_array.getMsg());
                if(data_model_array.getSuccess().equals("TRUE")) {
                    replaceBtn.setVisibility(View.GONE);
                    replaceCardDetailLayout.setVisibility(View.VISIBLE);
                    spinnerReason.setSelection(0);
                    // setReplaceCardInfo writes the balance into replaceCardDepositAmount and the
                    // next line then replaces it with the server's message, so this order decides
                    // which value is shown.
                    setReplaceCardInfo(reqList);
                    replaceCardDepositAmount.setText("₹ "+data_model_array.getMsg());
                }
                else
                    Toast.makeText(ReplaceCardActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();

                progressLayoutSmall.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RTRTRT", "onFailure: "+t.getMessage());
                // Any failure is shown as a connection problem; the button stays visible so the
                // request can be sent again.
                Toast.makeText(ReplaceCardActivity.this, "Please Connect Internet.", Toast.LENGTH_SHORT).show();
                progressLayoutSmall.setVisibility(View.GONE);
            }
        });
    }

    private void setInfoData(){
        // Each field comes from entry 0 of Common.issueCardDetail, so an empty list makes get(0)
        // throw here, during start.
        customer_name.setText(Common.issueCardDetail.get(0).getCustomer_name());
        customer_mob.setText(Common.issueCardDetail.get(0).getCustomer_mob());
        deposit_amount.setText("₹ "+Common.issueCardDetail.get(0).getBalance());
        card_no.setText(Common.issueCardDetail.get(0).getCard_no());
    }

    /**
     * Shows entry 0 of the list, the request of the last press.
     */
    private void setReplaceCardInfo(ArrayList<Datamodel> reqList){
        // Also hides hideWhenSuccess, which swaps the input section for the result panel.
        replaceCardDetailLayout.setVisibility(View.VISIBLE);
        hideWhenSuccess.setVisibility(View.GONE);
        replaceCardCustomerName.setText(reqList.get(0).getCustomer_name());
        replaceCardCustomerMob.setText(reqList.get(0).getCustomer_mob());
        replaceCardDepositAmount.setText("₹ "+reqList.get(0).getBalance());
        replaceCardNo.setText(reqList.get(0).getCard_no2());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then started, so back
        // always leads to the main screen.
        super.onBackPressed();
        Intent intent = new Intent(ReplaceCardActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
