/*
 * Turns a list of graphclass entries into ListView rows, inflating list_item_row2 only when no
 * recycled view is passed in. The constructor hands the list to ArrayAdapter and also keeps its
 * own reference, and getView reads entries by position from that reference.
 */
package com.selmetor.steeltrade.GraphData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetor.steeltrade.R;

import java.util.ArrayList;

public class graphadaptor extends ArrayAdapter<graphclass> {

    Context context;
    private ArrayList<graphclass> ingots;

    public graphadaptor(Context context, int resourceID , ArrayList<graphclass> ingots)
    {
        super(context,resourceID,ingots);
        this.context = context;
        this.ingots = ingots;

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is, and only a null view leads to inflation. The new row
        // is inflated without a parent.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.list_item_row2, null);
        }

        graphclass data = ingots.get(position);

        if (data != null) {
            TextView cityname = view.findViewById(R.id.tv_cityname);
            TextView date = view.findViewById(R.id.tv_date);
            TextView price = view.findViewById(R.id.tv_price);
            TextView time = view.findViewById(R.id.tv_time);
            ImageView image = view.findViewById(R.id.imageView4);
            TextView pricediff = view.findViewById(R.id.textViewdiff);

            // Six views are looked up, but only price and cityname receive text here: the entry's
            // getDate and getTime results, turned to strings with String.valueOf.
            price.setText(String.valueOf(data.getDate()));
            cityname.setText(String.valueOf(data.getTime()));


        }

        return view;

    }

}
