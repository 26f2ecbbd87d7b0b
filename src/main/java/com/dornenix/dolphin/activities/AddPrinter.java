/*
 * Lets the user add, edit and delete printer rows in the local database through one form above a
 * list of saved printers. The editing field links the list to the Save button: Edit fills the form
 * and sets it, and Save or a delete of that same row sets it back to null. Save inserts when
 * editing is null and updates the edited row otherwise. After every save or delete the form is
 * cleared or kept as needed and the list is reloaded from the database.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.db.printer.DBPrintModal;
import com.dornenix.dolphin.db.printer.DataCreateModals;

import java.util.List;

/**
 * Receipt printer settings, opened from the vendor and admin menus. Rows go to the SQLite
 * Printer_setting table that IssueCardActivity and VendorMenuItemActivity print through: print_name
 * holds the Epson series constant, port the language constant (both integer text), ip the address.
 * DataCreateModals.updatePrinter changes only series and ip, so an edit keeps name and language.
 */
public class AddPrinter extends AppCompatActivity {

    private EditText printerName, printerSeries, printerLang, printerIp;
    private DataCreateModals db;
    /**
     * Rows the adapter reads by position. It is replaced on each loadPrinters, so it only shows
     * database changes after a reload.
     */
    private List<DBPrintModal> printers;
    private RecyclerView printerList;
    /** Row being edited, or null while adding. */
    private DBPrintModal editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_printer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Global_Methods.setToolbar(this, "Printer", toolbar);
        db = new DataCreateModals(this);
        printerName = findViewById(R.id.printerName);
        printerSeries = findViewById(R.id.printerSeries);
        printerLang = findViewById(R.id.printerLang);
        printerIp = findViewById(R.id.printerIp);
        printerList = findViewById(R.id.printerList);
        printerList.setLayoutManager(new LinearLayoutManager(this));
        // Must run after printerList is found and given its layout manager, because loadPrinters
        // sets the adapter on it.
        loadPrinters();

        findViewById(R.id.btnSavePrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = printerName.getText().toString().trim();
                String series = printerSeries.getText().toString().trim();
                String lang = printerLang.getText().toString().trim();
                String ip = printerIp.getText().toString().trim();
                // Series and language are parsed with Integer.parseInt when printing.
                if (name.equals("") || series.equals("") || lang.equals("") || ip.equals("")) {
                    Toast.makeText(AddPrinter.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // insertPrint takes the fields in the order series, ip, lang, name, not the form's
                // order. updatePrinter gets the row id as text.
                if (editing == null) {
                    db.insertPrint(series, ip, lang, name);
                } else {
                    db.updatePrinter(String.valueOf(editing.getId()), series, ip);
                }
                Toast.makeText(AddPrinter.this, "Printer saved", Toast.LENGTH_SHORT).show();
                // Clearing the form also puts editing back to null, so the next Save inserts a new
                // row instead of updating this one again.
                setForm(null);
                loadPrinters();
            }
        });
    }

    private void loadPrinters() {
        printers = db.getAllPrinter();
        // A new adapter is set each time instead of notifying the old one. It reads the printers
        // field, so it shows the list just loaded.
        printerList.setAdapter(new PrinterAdapter());
    }

    /**
     * Fills the form from row (edit) or clears it (add). Name and language are locked while
     * editing, because updatePrinter does not store them.
     */
    private void setForm(DBPrintModal row) {
        editing = row;
        printerName.setText(row == null ? "" : row.getName());
        printerSeries.setText(row == null ? "" : row.getPrint_name());
        printerLang.setText(row == null ? "" : row.getPort());
        printerIp.setText(row == null ? "" : row.getIp());
        // True only while adding. The two fields come back on when setForm(null) runs after a save
        // or after deleting the edited row.
        printerName.setEnabled(row == null);
        printerLang.setEnabled(row == null);
    }

    private class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The listeners below capture this row object rather than the position, so a tap acts
            // on the row that was bound.
            final DBPrintModal row = printers.get(position);
            // Each row shows the name with the ip in parentheses after it.
            holder.printerRowName.setText(row.getName() + " (" + row.getIp() + ")");
            holder.btnEditPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setForm(row);
                }
            });
            holder.btnDeletePrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is compared by id, because loadPrinters builds new row objects.
                    // Clearing the form here means a later Save cannot update a row that no longer
                    // exists.
                    db.deleteNPrinter(row);
                    if (editing != null && editing.getId() == row.getId()) {
                        setForm(null);
                    }
                    loadPrinters();
                }
            });
        }

        @Override
        public int getItemCount() {
            return printers.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These are TextViews that act as the row's Edit and Delete buttons.
             */
            private final TextView printerRowName, btnEditPrinter, btnDeletePrinter;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                printerRowName = itemView.findViewById(R.id.printerRowName);
                btnEditPrinter = itemView.findViewById(R.id.btnEditPrinter);
                btnDeletePrinter = itemView.findViewById(R.id.btnDeletePrinter);
            }
        }
    }
}
