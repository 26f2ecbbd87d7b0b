/*
 * Builds a screen with a date field, three searchable spinners and a save button, under a toolbar
 * titled "Today Order". findId binds the views and their click listeners, and then getToolbar
 * installs the toolbar as the action bar with a back arrow that closes the screen. Nothing is
 * loaded into the spinners in this file.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class TodayOrdersActivity extends AppCompatActivity {
    SearchableSpinner groupSpinner,sectionSpinner,classSpinner;
    private ShareUtils shareUtils;
    TextView pickDate;
    Button saveBtn;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_orders);
        findId();
        getToolbar();

    }

    private void findId()
    {
        // The preferences helper is built from the activity context here, whereas the other
        // screens use the application context.
        shareUtils=new ShareUtils(this);
        toolbar=findViewById(R.id.toolbar);
        pickDate=findViewById(R.id.pickDate);
        groupSpinner=findViewById(R.id.groupSpinner);
        sectionSpinner=findViewById(R.id.sectionSpinner);
        classSpinner=findViewById(R.id.classSpinner);
        saveBtn=findViewById(R.id.saveBtn);

        pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the date text opens the shared date picker, which is handed pickDate as
                // the view to show the chosen date.
                Global_Methods.pickDate2(TodayOrdersActivity.this,pickDate);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pickDate.getText().equals("")){

                }

            }
        });
    }

    private void getToolbar()
    {
        // getSupportActionBar returns this toolbar only after setSupportActionBar has run, so the
        // title must be set afterwards.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Today Order");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // The navigation icon works as a back button; tapping it calls finish and returns to the
        // previous screen.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });

    }

}
