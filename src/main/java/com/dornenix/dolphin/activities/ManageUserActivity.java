/*
 * Screen that lists users fetched from a remote API and lets the operator add a user through a
 * dialog, switch a user's status on or off, and set or update a per-user opening amount through a
 * second, full-screen dialog. onCreate builds the views and both dialogs in init, then process
 * wires the listeners and starts the first load. getUsers replaces arrayList and the adapter on
 * each successful response, and the adapter's row callbacks index into that same list by position.
 * setUser, updateStatus and addOpening enqueue asynchronous Retrofit calls. Their callbacks run on
 * the main thread and restore the buttons and progress views that were hidden before each call.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.UserListAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's listener for the three per-row actions. It is registered again on every
 * adapter that getUsers builds.
 */
public class ManageUserActivity extends AppCompatActivity implements UserListAdapter.SingleItmeClickListener {

    private Toolbar toolbar;
    private LinearLayout progressLayout;
    private FloatingActionButton addBtn;
    private RecyclerView recyclerView;
    private UserListAdapter userListAdapter;
    /**
     * Holds the current user rows. Each successful getUsers replaces it entirely, so a position
     * reported by the adapter indexes into the latest fetched list.
     */
    private  ArrayList<Datamodel> arrayList;
    private ShareUtils shareUtils;
    private LinearLayout access_denied;

    private FrameLayout dialogAddLayout;
    private EditText dialogName,dialogMobile;
    private TextView dilogAddUser,diaLabel;
    private ProgressBar dialogProgressBar;
    /**
     * Add-user dialog, created once and reused. Its name and mobile fields keep their text between
     * showings unless a successful add clears them.
     */
    private Dialog dialog;
    /**
     * Opening-amount dialog shared by all rows. onAddOnClickListener refills its texts and
     * replaces btnAdd's listener each time it is opened.
     */
    private Dialog opening_dialog;
    private ImageView dialogCancel;
    SwipeRefreshLayout swipeLayout;
    private TextView openingDate;

    private EditText diaAmount;
    private TextView btnAdd;
    private SpinKitView spin_kit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_user);
        init();
        process();
    }

    /**
     * Must run before process, because process attaches listeners to the views and dialogs found
     * here.
     */
    private void init() {
        arrayList = new ArrayList<>();
        shareUtils = new ShareUtils(getApplicationContext());
        access_denied = findViewById(R.id.access_denied);
        swipeLayout = findViewById(R.id.swipe_container);
        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recyclerView);
        progressLayout=findViewById(R.id.progressLayout);
        addBtn=findViewById(R.id.addBtn);
        dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.add_kichen_user_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not dismiss it. dialogCancel and a server response from
        // setUser are the code paths that close it.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.diaTitle)).setText("Add User");
        dialogName=dialog.findViewById(R.id. dialogName);
        dialogMobile=dialog.findViewById(R.id.dialogMobile);
        dilogAddUser=dialog.findViewById(R.id.dilogAddUser);
        dialogAddLayout=dialog.findViewById(R.id.dialogAddLayout);
        dialogProgressBar=dialog.findViewById(R.id.dialogProgressBar);
        dialogCancel=dialog.findViewById(R.id.dialogCancel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


        opening_dialog = new Dialog(this, R.style.full_screen_dialog);
        opening_dialog.setContentView(R.layout.add_opening_dialog);
        opening_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        opening_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        opening_dialog.setCanceledOnTouchOutside(false);

        diaLabel=opening_dialog.findViewById(R.id.diaLabel);
        openingDate=opening_dialog.findViewById(R.id.openingDate);
        diaAmount=opening_dialog.findViewById(R.id.amount);
        btnAdd=opening_dialog.findViewById(R.id.btnAdd);
        spin_kit=opening_dialog.findViewById(R.id.spin_kit);

        // Pattern is day-month-four-digit-year joined by dashes. The label is set once, when the
        // activity is created, and is not refreshed later.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy");
        Date date =new Date();
        openingDate.setText(simpleDateFormat.format(date));

    }

    private void process() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Manage User");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

        // Catches only exceptions thrown while building or enqueuing the request. Errors inside
        // the asynchronous callbacks are not caught here.
        try {

        getUsers();


        }catch (Exception e) {
            e.printStackTrace();
        }



        dilogAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The name is checked before the mobile, so when both are blank only the name
                    // gets the caution and the shake. Both checks compare with "" without
                    // trimming, so whitespace-only input passes.
                    if (dialogName.getText().toString().equals("")) {
                        Global_Methods.setCautionResource(getApplicationContext(),dialogName,"Please Enter Name");
                        dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake_error));
                    }

                    else if (dialogMobile.getText().toString().equals("")) {
                        Global_Methods.setCautionResource(getApplicationContext(),dialogMobile,"Please Enter Number.");
                        dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake_error));
                    }
                    else{


                        // Sends the raw, untrimmed field text.
                        setUser(dialogName.getText().toString(),dialogMobile.getText().toString());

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

        // Reloads after a 1500 ms delay and stops the swipe spinner right after enqueueing. The
        // spinner therefore stops before the response arrives, while progressLayout stays visible
        // until getUsers' callback hides it.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getUsers();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });


    }

    /**
     * Hides the add button and shows the progress bar for the length of the request, so the form
     * cannot be submitted twice. The creator is identified by the "MEMBER_ID" preference.
     */
    private void setUser(String name, String contact_no) {
        dilogAddUser.setVisibility(View.GONE);
        dialogProgressBar.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().admin_user
                (new Global_Methods().Base64Encode(Common.API_KEY),
                        "set_user",
                        name,
                        contact_no,
                        shareUtils.getStringData("MEMBER_ID")
                );
        // Logs an equivalent query URL for debugging. The actual request is built by the Retrofit
        // interface, not from this string.
        Log.d("TAG", "setUser: "+Common.BASE_URL +"mobile_app_api/admin_user.php?" +
                "tag=set_user"+"&name="+name
                +"&mobile="+contact_no
                +"&user_id="+shareUtils.getStringData("MEMBER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();

               // Only the exact string "TRUE" counts as success. Then the fields are cleared and
               // the list is reloaded so the new user appears.
               if (data_model_array.getSuccess().equals("TRUE"))
               {
                   dialogName.setText("");
                   dialogMobile.setText("");
                   getUsers();
               }


                // The server message is shown and the dialog closed on every server response,
                // whether or not it succeeded. Only on a network failure does the dialog stay open
                // with the typed values.
                Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                dilogAddUser.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                dilogAddUser.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Three outcomes, keyed on the success string. "FAILED" shows the access-denied panel and
     * leaves the current list as it is. "TRUE" rebuilds the list and adapter. Any other value
     * hides the panel and toasts the server message. progressLayout is hidden on every path,
     * including failure.
     */
    private void getUsers() {
        progressLayout.setVisibility(View.VISIBLE);

        // Queries by the "USER_ID" preference, while setUser sends "MEMBER_ID".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_user(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_user",
                shareUtils.getStringData("USER_ID")
        );

        Log.d("CDGF","mobile_app_api/admin_user.php?" +
        "tag=get_user&user_id=" +
                shareUtils.getStringData("USER_ID"));

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("FAILED")) {
                    access_denied.setVisibility(View.VISIBLE);
                } else {

                access_denied.setVisibility(View.GONE);


                    if (data_model_array.getSuccess().equals("TRUE")) {

                        // A new adapter is built instead of updating the old one. That is why the
                        // click listener has to be set again before the adapter is attached.
                        arrayList = data_model_array.getData();
                        userListAdapter=new UserListAdapter(getApplicationContext(),arrayList);
                        userListAdapter.setOnItemClickListener(ManageUserActivity.this);
                        recyclerView.setAdapter(userListAdapter);

                    } else {
                        Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Requests status "0" for the row at this position. The row object is passed along so that
     * updateStatus can change it in place once the server confirms.
     */
    @Override
    public void onItemOffClickListener(int position, TextView textView) {
        Datamodel datamodel = arrayList.get(position);
        updateStatus(arrayList.get(position).getU_id(),"0",datamodel);
    }

    /**
     * Same as the off action, but requests status "1".
     */
    @Override
    public void onItemOnClickListener(int position, TextView textView) {
        Datamodel datamodel = arrayList.get(position);
        updateStatus(arrayList.get(position).getU_id(),"1",datamodel);
    }

    /**
     * The row object is captured as final so the button listener below acts on this row even if
     * the dialog is reused for another one later.
     */
    @Override
    public void onAddOnClickListener(int position, TextView textView) {
       final Datamodel datamodel = arrayList.get(position);
       // An opening amount of "0" means none has been set yet. For example, "0" gives the "Add"
       // labels and an empty field, while "250" prefills 250 with the "Update" labels.
       if(datamodel.getOpening_amt().equals("0")){
           diaLabel.setText("Add Opening Amount");
           btnAdd.setText("Add Amount");
           diaAmount.setText("");
       }else{
           diaAmount.setText(datamodel.getOpening_amt());
           diaLabel.setText("Update Opening Amount");
           btnAdd.setText("Update Amount");
       }

       // Replaces any listener left from an earlier row, so only the row chosen this time is
       // submitted.
       btnAdd.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // "0" or a blank entry asks for an amount, and any other text starting with "0",
               // such as "05", asks for a valid amount. An entry like "120" passes and is sent
               // trimmed.
               if(diaAmount.getText().toString().trim().equals("0") || diaAmount.getText().toString().trim().equals("")){
                   Toast.makeText(ManageUserActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
               }else if(diaAmount.getText().toString().startsWith("0")){
                   Toast.makeText(ManageUserActivity.this, "Please enter valid amount", Toast.LENGTH_SHORT).show();
               }else{
                   // Only synchronous errors from starting the request are caught. The dialog
                   // stays open in that case.
                   try {
                       addOpening(datamodel.getU_id(), diaAmount.getText().toString().trim(), datamodel);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
       });
        opening_dialog.show();
    }

    /**
     * Changes the local row only after the server answers "TRUE". Any other answer hides the
     * progress view with no message and leaves the row unchanged.
     */
    public void updateStatus(String uid, final String status, final Datamodel datamodel) {
        progressLayout.setVisibility(View.VISIBLE);
        Retrofit_Call.getApi().userStatus(
                new Global_Methods().Base64Encode(Common.API_KEY),
                status,
                uid+"",
                "set_status")
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        Data_Model_Array model = response.body();
                        if (model.getSuccess().equals("TRUE")) {
                            datamodel.setStatus(status);
                            // Redraws every row from the same objects, which now include the
                            // updated status.
                            userListAdapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        Log.d("RRRRRR6", "onFailure: " + t.getMessage());
                        Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        progressLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Reloads only while Common.reload is true, and this method does not reset the flag. onResume
     * also runs right after onCreate, so a true flag at launch requests the list a second time.
     */
    @Override
    protected void onResume() {

        if(Common.reload){
            try {
                getUsers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    /**
     * Disables and hides btnAdd and shows the spinner, so the amount cannot be submitted twice.
     * The request sends the current "USER_ID" preference, the amount and the target row's id.
     */
    public void addOpening(String uid, final String amount, final Datamodel datamodel) {
        btnAdd.setEnabled(false);
        spin_kit.setVisibility(View.VISIBLE);
        btnAdd.setVisibility(View.GONE);
        Retrofit_Call.getApi().addOpening(
                new Global_Methods().Base64Encode(Common.API_KEY),
                shareUtils.getStringData("USER_ID"),
                amount,
                uid,
                "set_opening")
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                        Data_Model_Array model = response.body();
                        // On success the field is cleared, the dialog is closed and the row's
                        // opening amount is updated locally. Reopening that row then shows the
                        // "Update" labels without a reload.
                        if (model.getSuccess().equals("TRUE")) {
                            diaAmount.setText("");
                            opening_dialog.dismiss();
                            datamodel.setOpening_amt(amount);
                            userListAdapter.notifyDataSetChanged();
                        }
                        // The server message is shown for any response. The button is restored in
                        // both callbacks. On failure the dialog stays open with the entered
                        // amount.
                        Toast.makeText(getApplicationContext(), model.getMsg(), Toast.LENGTH_SHORT).show();
                        spin_kit.setVisibility(View.GONE);
                        btnAdd.setVisibility(View.VISIBLE);
                        btnAdd.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        Log.d("RRRRRR6", "onFailure: " + t.getMessage());
                        Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        spin_kit.setVisibility(View.GONE);
                        btnAdd.setVisibility(View.VISIBLE);
                        btnAdd.setEnabled(true);
                    }
                });
    }
}
