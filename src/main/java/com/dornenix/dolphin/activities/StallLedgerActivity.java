/*
 * Shows the activity_stall_ledger layout and nothing more; no data is loaded or bound in this
 * class.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.dolphin.R;

public class StallLedgerActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stall_ledger);
    }
}
