/*
 * Feeds a list of strings to an AdapterView such as a spinner. For each position, getView inflates
 * spinner_textview and puts the string at that index into its item_one TextView. getCount and
 * getView both read data, the list passed to the constructor.
 */
package com.dornenix.dolphin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dornenix.dolphin.R;

import java.util.ArrayList;

public class SearchAdapterRplaceCard extends BaseAdapter implements Filterable {
    Context context;
    ArrayList<String> data;
    ArrayList<String> filterdata;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    LayoutInflater inflter;


    public SearchAdapterRplaceCard(Context applicationContext, ArrayList<String> data) {
        this.context = applicationContext;
        this.data = data;
        this.inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // The row count follows the constructor's list directly.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself and not the string, so callers read the text from data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are stable only while the list order stays
        // the same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated without a parent, so layout attributes on the root of spinner_textview are not
        // applied from a parent.
        view= inflter.inflate(R.layout.spinner_textview,null);
        TextView item =view.findViewById(R.id.item_one);
        item.setText(data.get(i));


        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString= constraint.toString();
                if (charString.isEmpty()){
                    filterdata=data;
                }
                else{
                    ArrayList<String> filteredList=new ArrayList<>();
                    for(String s:data){}
                    filterdata=filteredList;
                }
                FilterResults filterResults=new FilterResults();
                filterResults.values=filterdata;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            }
        };
    }
}
