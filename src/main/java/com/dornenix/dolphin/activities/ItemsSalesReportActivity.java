/*
 * Shows a screen whose two cards act as tabs that switch a shared frame between a weekly and a
 * monthly report fragment. onCreate inflates the layout and then findId looks up the views, sets
 * up the toolbar through Global_Methods, paints the weekly card as selected and loads the weekly
 * fragment. Each card's click handler repaints both cards, so exactly one shows the selected
 * colours, and replaces the frame's content with a fresh fragment.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.fragments.ISRMonthlyFragment;
import com.dornenix.dolphin.fragments.ISRWeeklyFragment;

public class ItemsSalesReportActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private LinearLayout progressLayout, dataLayout;
    private LinearLayout access_denied;
    private ShareUtils shareUtils;

    CardView weeklyCard,monthlyCard;
    TextView weeklyText,monthlyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_sales_report);
        findId();
    }

    private void findId() {

        shareUtils = new ShareUtils(getApplicationContext());

        progressLayout = findViewById(R.id.progressLayout);
        access_denied = findViewById(R.id.access_denied);
        dataLayout = findViewById(R.id.dataLayout);

        toolbar = findViewById(R.id.toolbar);
        weeklyCard = findViewById(R.id.weeklyCard);
        weeklyText = findViewById(R.id.weeklyText);
        monthlyCard = findViewById(R.id.monthlyCard);
        monthlyText = findViewById(R.id.monthlyText);

        // The toolbar returned by setupToolbar replaces the one looked up above, so any later use
        // should go through this field.
        toolbar = new Global_Methods().setupToolbar(this,"Top 10 Item Sales Report", toolbar);

        // These starting colours are the same ones the weekly click handler sets, so the first
        // screen looks as if the weekly card had been tapped.
        monthlyText.setTextColor(getResources().getColor(R.color.black));
        monthlyCard.setCardBackgroundColor(getResources().getColor(R.color.white));

        weeklyText.setTextColor(getResources().getColor(R.color.white));
        weeklyCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));

        loadFragment(new ISRWeeklyFragment());


        // Both cards are repainted on every click; setting only the tapped card would leave the
        // other one still looking selected.
        weeklyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthlyText.setTextColor(getResources().getColor(R.color.black));
                monthlyCard.setCardBackgroundColor(getResources().getColor(R.color.white));

                weeklyText.setTextColor(getResources().getColor(R.color.white));
                weeklyCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                loadFragment(new ISRWeeklyFragment());
            }
        });

        monthlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weeklyText.setTextColor(getResources().getColor(R.color.black));
                weeklyCard.setCardBackgroundColor(getResources().getColor(R.color.white));

                monthlyText.setTextColor(getResources().getColor(R.color.white));
                monthlyCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                // A new fragment instance is created on every tap, so switching back and forth
                // rebuilds the report rather than reusing the earlier one.
                loadFragment(new ISRMonthlyFragment());
            }
        });


    }

    /**
     * replace removes whatever fragment already sits in framelayout before adding the new one, so
     * repeated taps never stack fragments. The transaction is not added to the back stack, so Back
     * leaves the activity instead of returning to the other tab.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commit();
    }

}
