/*
 * Accounting menu screen with a titled toolbar and two buttons that each only show a "Coming soon"
 * toast.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Global_Methods;

public class AccountingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is set to "Accounting" through the shared toolbar setup.
        new Global_Methods().setupToolbar(AccountingActivity.this, "Accounting", toolbar);
        // Neither button opens anything yet; a tap shows a short toast and the screen stays as it
        // is.
        findViewById(R.id.btnStallLed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AccountingActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btnTransaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AccountingActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
