/*
 * Lets the user report a card by its number, with a reason chosen from a spinner and a free-text
 * reason, and posts the report to the server as a "damage" request. The spinner listener turns the
 * chosen position into a status code. onClick checks the three inputs and sends them as a
 * one-element JSON list, together with the stored USER_ID; a "TRUE" reply opens MainActivity. As a
 * TextWatcher, afterTextChanged sends the current card number in a "setprepare" request and stores
 * the card number from the reply in IC_ID.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DamagesActvity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    private EditText dialog_DCardTxt, dialog_DreigionTxt;
    private Button dialogDSubmitbtn;
    private Spinner D_spinnerReason;
    private ShareUtils shareUtils;
    /**
     * IC_ID holds the card number from the last successful setprepare reply. status holds the
     * spinner's code and is null until position 1 or 2 has been picked.
     */
    String IC_ID, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damages_actvity);
        shareUtils = new ShareUtils(getApplicationContext());
        init();
    }

    private void init() {
        dialog_DCardTxt = findViewById(R.id.dialog_DCardTxt);
        dialog_DreigionTxt = findViewById(R.id.dialog_DreigionTxt);
        dialogDSubmitbtn = findViewById(R.id.dialogDSubmitbtn);
        dialogDSubmitbtn.setOnClickListener(this);

        D_spinnerReason = findViewById(R.id.D_spinnerReason);

        D_spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to status "2" and position 2 to "3"; position 0 leaves status
                // unchanged, and onClick refuses to submit while position 0 is selected.
                if (position == 1) {
                    status = "2";
                } else if (position == 2) {
                    status = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.dialogDSubmitbtn:
                // The checks run in order and stop at the first that fails, so each tap shows at
                // most one warning; because the text is compared with "" untrimmed, input made
                // only of spaces passes.
                if (dialog_DCardTxt.getText().toString().equals("")) {
                    MDToast.makeText(getApplicationContext(), "Please enter card no.", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                } else if (D_spinnerReason.getSelectedItemPosition() == 0) {
                    MDToast.makeText(getApplicationContext(), "Select reason here", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                } else if (dialog_DreigionTxt.getText().toString().equals("")) {
                    MDToast.makeText(getApplicationContext(), "Enter vaild reason", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                } else {
                    // The server takes a JSON array even for one card, so the single model built
                    // from the three inputs is wrapped in a list.
                    ArrayList<Datamodel> reqList = new ArrayList<>();
                    Datamodel model = new Datamodel();
                    model.setCard_no(dialog_DCardTxt.getText().toString());
                    model.setStatus(status);
                    model.setReason(dialog_DreigionTxt.getText().toString());
                    reqList.add(model);
                    SendDataToServer(reqList);
                }
                break;
        }
    }

    private void SendDataToServer(ArrayList<Datamodel> reqList) {
        // The arguments are the Base64-encoded API key, the user id saved at login under
        // "USER_ID", the action tag "damage" and the Gson-serialised list.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().Damagecard(new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID"), "damage", new Gson().toJson(reqList));
        Log.d("DDDDD", "" + new Gson().toJson(reqList));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                Log.d("DDDDD", "" + data_model_array.getSuccess());

                // MainActivity is started without finishing this activity, so this screen stays on
                // the back stack beneath it.
                if (data_model_array.getSuccess().equals("TRUE")) {

                    Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(DamagesActvity.this, MainActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // This toast runs after either branch, so the server message is shown twice in a
                // row.
                Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {


        // The request fires for every edit while the text is 16 characters or shorter; typing a
        // 16-digit number one digit at a time sends 16 requests, and longer text sends none.
        if (editable.length() <= 16) {

            ArrayList<Datamodel> reqList = new ArrayList<>();
            Datamodel model = new Datamodel();
            // The card number is read from dialog_DCardTxt, not from the editable passed to this
            // callback.
            model.setCard_no(dialog_DCardTxt.getText().toString());
            reqList.add(model);
            CallSetPreparedApi(reqList);

        }
    }


    private void CallSetPreparedApi(ArrayList<Datamodel> reqList) {
        // The request has the same shape as the damage report, but with the tag "setprepare" and
        // only the card number set.
        Call<Data_Model_Array> call1 = Retrofit_Call.getApi().setPrepared(new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID"), "setprepare", new Gson().toJson(reqList));
        Log.d("PPPPPPP ", "user id  : " + shareUtils.getStringData("USER_ID") + "  tag=setprepare" + new Gson().toJson(reqList));

        call1.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("TRUE")) {
                    // Each row overwrites IC_ID, so it ends up holding the last row's card number;
                    // an empty data list leaves it unchanged.
                    for (int i = 0; i < data_model_array.getData().size(); i++) {
                        Datamodel model = data_model_array.getData().get(i);
                        IC_ID = model.getCard_no();
                    }

                } else if (data_model_array.getSuccess().equals("FALSE")) {
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failed setprepare call only shows a toast; IC_ID keeps its previous value.
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
