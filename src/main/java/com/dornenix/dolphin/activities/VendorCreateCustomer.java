/*
 * Collects a new customer's details for an online order and hands them to the online menu screen.
 * onCreate binds the views and installs the save handler, starts an asynchronous fetch of the
 * vendor list, and then sets up the toolbar. When the list arrives, SetVendorList fills the
 * spinner and keeps a parallel list of ids, so each selection writes the matching id into
 * vendor_id. Saving checks vendor, name and mobile in that order. It then stores a Datamodel in
 * GlobalData.createCustomer, clears the form and replaces this screen with
 * VendorMenuItemActivity_online.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorCreateCustomer extends AppCompatActivity {

    /**
     * Set only by the spinner listener: empty for the placeholder row, a vendor's id otherwise,
     * and null until the first selection fires.
     */
    String vendor_id;
    EditText onName,onMobile,onAddress,onEmail;
    Button saveBnt;
    Spinner vendorSpinner;
    RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_create_customer);
        findId();
        getVendorData();
        getToolBar();
    }


    private void findId() {
        toolbar = findViewById(R.id.toolbar);
        vendorSpinner = findViewById(R.id.vendorSpinner);
        onName = findViewById(R.id.onName);
        onMobile = findViewById(R.id.onMobile);
        onAddress = findViewById(R.id.onAddress);
        onEmail = findViewById(R.id.onEmail);
        saveBnt = findViewById(R.id.saveBnt);
        recyclerView = findViewById(R.id.bookedRecyclerView);

        saveBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the placeholder row added in SetVendorList, and -1 an unloaded
                // list, so either means no vendor has been picked.
                if (vendorSpinner.getSelectedItemPosition()<=0){
                    Toast.makeText(VendorCreateCustomer.this, "Please Select Vendor List.!", Toast.LENGTH_SHORT).show();
                }else if (onName.getText().toString().equals("")){
                    Toast.makeText(VendorCreateCustomer.this, "Please Enter Name.!", Toast.LENGTH_SHORT).show();
                }else if (onMobile.getText().toString().equals("")){
                    Toast.makeText(VendorCreateCustomer.this, "Please Enter Mobile No.!", Toast.LENGTH_SHORT).show();
                }else {
                    // Reached only when a vendor, a name and a mobile are set. A name or mobile
                    // made of spaces passes, since only empty text is rejected, and address and
                    // email may be empty.
                    Datamodel user = new Datamodel();
                    user.setVendor_id(vendor_id);
                    user.setName(onName.getText().toString());
                    user.setMobile(onMobile.getText().toString());
                    user.setResi_address(onAddress.getText().toString());
                    user.setEmail_id(onEmail.getText().toString());

                    // The customer leaves this screen through this shared static field, since the
                    // intent below carries no extras.
                    GlobalData.createCustomer = user;

                    Log.d("XXZZ", new Gson().toJson(GlobalData.createCustomer));

                    // The Datamodel already holds the entered values, so clearing the fields here
                    // does not change what was stored.
                    clearData();

                    Intent intent = new Intent(VendorCreateCustomer.this, VendorMenuItemActivity_online.class);
                    startActivity(intent);
                    // finish removes the form from the back stack, so going back from the menu
                    // screen does not return to it.
                    finish();

                }
            }
        });
    }

    private void getVendorData() {
        Global_Methods globalMethods = new Global_Methods();
        String apiKey = globalMethods.Base64Encode(Common.API_KEY) + "";
        // Nothing happens on failure. The spinner then has no adapter, so saving keeps asking for
        // a vendor.
        Retrofit_Call.getApi().getVendorList(apiKey).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModel = response.body();
                SetVendorList(dataModel.getData());
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the spinner's names and the ids at the same indexes, with a placeholder at 0. For
     * vendors A with id 5 and B with id 7, names become Select Vendor, A, B and ids become empty,
     * 5, 7, so picking B at position 2 sets vendor_id to 7.
     */
    private void SetVendorList(ArrayList<Datamodel> data) {
        ArrayList<String> id = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();
        name.add("Select Vendor");
        id.add("");
        for (Datamodel datamodel : data) {
            // A vendor is kept if either its id or its name is set. Both lists are added to
            // together, so their indexes stay aligned even when one value is null.
            if (datamodel.getId() != null || datamodel.getName() != null) {
                name.add(datamodel.getName());
                id.add(datamodel.getId());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.support_simple_spinner_dropdown_item, name);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        vendorSpinner.setAdapter(adapter);
        vendorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vendor_id = id.get(i);
                Log.d("OOPP", vendor_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getToolBar() {
        toolbar.setTitle("Online Order");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    /**
     * super finishes this activity, and then MainActivity is started as a new screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,MainActivity.class));
    }

    private void clearData() {
        // Selecting the placeholder again brings the spinner back to its unpicked state.
        vendorSpinner.setSelection(0);
        onName.setText("");
        onMobile.setText("");
        onAddress.setText("");
        onEmail.setText("");
    }

}
