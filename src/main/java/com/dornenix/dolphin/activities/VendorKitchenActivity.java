/*
 * Manages the kitchen users of the signed-in vendor's stall: it lists them, adds or edits one
 * through a single reusable dialog, and switches a user on or off. init binds the views and builds
 * the dialog once; start loads the list and wires the add, submit, cancel and swipe-to-refresh
 * handlers. The fields tag and u_id keep the dialog's mode from the click that opens it to the
 * submit that calls setUser, which sends them with the entered name and mobile. Each load that
 * does not fail replaces arrayList, which the adapter callbacks index by position to pick the user
 * to edit or update.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.KitchenUserAdapter;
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

public class VendorKitchenActivity extends AppCompatActivity implements KitchenUserAdapter.SingleItmeClickListener {

    /**
     * placeholder covers the list when the server reports failure or returns no users; in the
     * failure case messageText shows the server's message.
     */
    private LinearLayout progressLayout,placeholder;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private FloatingActionButton addUser;
    private TextView messageText,diaTitle,dilogAddUser;
    private EditText dialogName,dialogMobile;
    private KitchenUserAdapter kitchenUserAdapter;
    private Dialog dialog;
    private FrameLayout dialogAddLayout;
    private ProgressBar dialogProgressBar;
    private ImageView dialogCancel;
    /**
     * Holds the latest list from getUsers. Positions from the adapter index it, so it must match
     * the list the adapter was built on.
     */
    private ArrayList<Datamodel> arrayList;
    /**
     * The mode sent to add_user: set_user when the dialog was opened by the add button, edit when
     * it was opened from a row.
     */
    private String tag = "set_user";
    /**
     * The id of the user last opened for editing. It starts empty and is sent with every add_user
     * call, whatever the mode.
     */
    private String u_id = "";
    private ShareUtils shareUtils;

    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_kitchen);
        init();
        start();
    }

    public void init() {

        shareUtils = new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        Global_Methods.setToolbar(this,"Kitchen", toolbar);

        placeholder = findViewById(R.id.placeholder);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.addUserRecyclerView);
        messageText = findViewById(R.id.messageText);
        recyclerView.setLayoutManager(new LinearLayoutManager(VendorKitchenActivity.this));

        addUser = findViewById(R.id.addUser);
        swipeLayout = findViewById(R.id.swipe_container);

        // One dialog serves both add and edit. Its layout is set before its views are looked up
        // below, and touches outside it do not close it, which leaves the cancel icon or back.
        dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.add_kichen_user_dialog);
        // A transparent window lets the layout's own background show; the width fills the screen
        // and the height fits the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        diaTitle = dialog.findViewById(R.id.diaTitle);
        dialogName = dialog.findViewById(R.id.dialogName);
        dialogMobile = dialog.findViewById(R.id.dialogMobile);
        dilogAddUser = dialog.findViewById(R.id.dilogAddUser);
        dialogAddLayout = dialog.findViewById(R.id.dialogAddLayout);
        dialogProgressBar = dialog.findViewById(R.id.dialogProgressBar);
        dialogCancel = dialog.findViewById(R.id.dialogCancel);

    }

    public void start() {

        // A failure while starting the first load is only printed, so the handlers below are still
        // installed.
        try {
            getUsers();

        } catch (Exception e) {
            e.printStackTrace();
        }

        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the dialog to add mode and empties the fields that an edit may have
                // filled.
                diaTitle.setText("Add Kitchen User");
                dilogAddUser.setText("Add");
                dialogName.setText("");
                dialogMobile.setText("");
                tag = "set_user";
                dialog.show();
            }
        });

        dilogAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name is checked before mobile, so only the first empty field is flagged, and the
                // container shakes as a cue.
                if (dialogName.getText().toString().equals("")) {
                    Global_Methods.setCautionResource(getApplicationContext(),dialogName, "Please Enter Name");
                    dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                } else if (dialogMobile.getText().toString().equals("")) {
                    Global_Methods.setCautionResource(getApplicationContext(),dialogMobile, "Please Enter Number.");
                    dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                } else {
                    setUser(dialogName.getText().toString(), dialogMobile.getText().toString(),tag);
                }

            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After a 1500 ms delay the list is reloaded and the swipe indicator stops at
                // once. The request keeps running, with progressLayout showing until its reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        getUsers();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });


    }

    /**
     * Sends the add or edit request. The submit button is swapped for a progress bar while it
     * runs, so it cannot be tapped again until the reply comes.
     */
    private void setUser(String name, String mobile, String tag) {

        dilogAddUser.setVisibility(View.GONE);
        dialogProgressBar.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi()
                .add_user(new Global_Methods().Base64Encode(Common.API_KEY),tag,name, mobile
                            , shareUtils.getStringData("MEMBER_VENDOR_ID"),
                        shareUtils.getStringData("MEMBER_STALL_ID"), u_id);

        Log.d("RRRRRR2", "?name=" + name + "&mobile=" + mobile + "&tag=add");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array data_model_array = response.body();

                // On success the list is reloaded to show the change, while a refusal shows the
                // server's message. Both cases close the dialog.
                if (data_model_array.getSuccess().equals("TRUE")) {
                    dialogName.setText("");
                    dialogMobile.setText("");
                    getUsers();

                } else {
                    Toast.makeText(VendorKitchenActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                dilogAddUser.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.GONE);

            }

            // On failure the dialog stays open with the typed values, so the user can submit
            // again.
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(VendorKitchenActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                dilogAddUser.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the users of the stored vendor and stall and rebuilds the list view from the reply.
     */
    private void getUsers() {

        progressLayout.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi()
                .getKitchen(new Global_Methods().Base64Encode(Common.API_KEY)
                        ,"get_user", shareUtils.getStringData("MEMBER_VENDOR_ID")
                        , shareUtils.getStringData("MEMBER_STALL_ID"));

        Log.d("RRRRRR3", "?tag=get_card");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array data_model_array = response.body();
                String success = data_model_array.getSuccess();

                // Only the exact string FAILED is treated as an error, which hides the add button
                // and shows the server's message. Any other value is read as a user list.
                if (success.equals("FAILED")) {

                    placeholder.setVisibility(View.VISIBLE);
                    messageText.setText(data_model_array.getMsg());
                    addUser.setVisibility(View.GONE);

                } else {

                    addUser.setVisibility(View.VISIBLE);

                    arrayList = data_model_array.getData();

                    if (arrayList.isEmpty()) {
                        placeholder.setVisibility(View.VISIBLE);
                        // The rows of an earlier load go too, since taps index arrayList.
                        recyclerView.setAdapter(null);

                    } else {
                        placeholder.setVisibility(View.GONE);

                        // A new adapter is built on each load with this activity as its listener,
                        // so row taps index the arrayList it was built on.
                        kitchenUserAdapter = new KitchenUserAdapter(getApplication(), arrayList);
                        kitchenUserAdapter.setOnItemClickListener(VendorKitchenActivity.this);
                        recyclerView.setAdapter(kitchenUserAdapter);
                        kitchenUserAdapter.notifyDataSetChanged();

                    }
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR5", "onFailure: " + t.getMessage());
                Toast.makeText(VendorKitchenActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The off and on buttons send status 0 and 1 for the user at that row.
     */
    @Override
    public void onItemOffClickListener(int position, TextView btnOff) {
        updateStatus("0", arrayList.get(position));
    }

    @Override
    public void onItemOnClickListener(int position, TextView btnOn) {
        updateStatus("1", arrayList.get(position));
    }

    /**
     * Opens the dialog in edit mode, filled with the tapped user's name and mobile; u_id becomes
     * the id that setUser sends.
     */
    @Override
    public void setOnItemViewClickListener(int adapterPosition, View v) {


        Datamodel datamodel = arrayList.get(adapterPosition);

        dialogName.setText(datamodel.getName()) ;
        dialogMobile.setText(datamodel.getMobile()) ;
        diaTitle.setText("Update Kitchen User");
        dilogAddUser.setText("Update");
        tag = "edit";
        u_id = datamodel.getU_id();

        dialog.show();

    }

    /**
     * Sends the new status with the user's u_id under the set_status tag. The row's status is
     * changed in place and the adapter told only after the server answers TRUE. Any other answer
     * just hides the progress layout.
     */
    public void updateStatus(String status, Datamodel datamodel) {
        progressLayout.setVisibility(View.VISIBLE);

        Retrofit_Call.getApi()
                .update_kitchen_status(new Global_Methods().Base64Encode(Common.API_KEY),
                        status,datamodel.getU_id(),"set_status")
                .enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array dataModelArray = response.body();

                if (dataModelArray.getSuccess().equals("TRUE")){

                    // datamodel is the object taken from arrayList, so the list itself now holds
                    // the new status.
                    datamodel.setStatus(status);
                    kitchenUserAdapter.selectedItem();
                    Toast.makeText(VendorKitchenActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();

                }

                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR6", "onFailure: " + t.getMessage());
                Toast.makeText(VendorKitchenActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }


}
