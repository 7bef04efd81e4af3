/*
 * Binds each ingot to a recycled or newly inflated list_item_row_small row, writing its name,
 * date, price, time and change. It then picks an arrow image and a text colour from the sign of
 * the change.
 */
package com.selmetor.steeltrade.ProductPage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetor.steeltrade.R;

import java.util.ArrayList;

public class ingotadaptor extends ArrayAdapter<ingot> {
    Context context;
    /**
     * The same list is passed to the ArrayAdapter superclass, which sets the count; getView
     * indexes this reference directly, so both must stay the same list.
     */
    private ArrayList<ingot> ingots;

    public ingotadaptor (Context context, int textViewResourceId, ArrayList<ingot> ingots) {
        super(context, textViewResourceId,ingots);
        this.context = context;
        this.ingots = ingots;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view arrives with the previous row's values, so every field below is
        // rewritten on each call.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_row_small, null);
        }

        ingot ingot1 = ingots.get(position);

        // For a null entry the view is returned untouched, so a recycled view keeps the row it
        // showed last.
        if (ingot1 != null) {
            TextView nameTV = convertView.findViewById(R.id.tv_cityname);
            TextView dateTV = convertView.findViewById(R.id.tv_date);
            TextView priceTV = convertView.findViewById(R.id.tv_price);
            TextView timeTV = convertView.findViewById(R.id.tv_time);
            ImageView indicatorIC = convertView.findViewById(R.id.imageView4);
            TextView diffTV = convertView.findViewById(R.id.textViewdiff);

            nameTV.setText(String.valueOf(ingot1.getName()));
            dateTV.setText(String.valueOf(ingot1.getDate()));
            priceTV.setText(String.valueOf(ingot1.getToday()));
            timeTV.setText(String.valueOf(ingot1.getTime()));

            int diff = ingot1.getDiff();
            diffTV.setText(String.valueOf(ingot1.getDiff()));

            // Exactly one of these three tests matches. A diff of -150 gets the red down arrow and
            // #BF360C, 0 gets the no-change image, and +150 gets the green up arrow. Zero and
            // positive changes both use #00C853.
            if(diff == 0) {
                indicatorIC.setImageResource(R.drawable.nochnge);
                diffTV.setTextColor(Color.parseColor("#00C853"));
            }
            if(diff < 0) {
                indicatorIC.setImageResource(R.drawable.sort_down_red);
                diffTV.setTextColor(Color.parseColor("#BF360C"));
            }
            if(diff > 0) {
                indicatorIC.setImageResource(R.drawable.sort_up_green);
                diffTV.setTextColor(Color.parseColor("#00C853"));
            }
        }
        return convertView;
    }
}
