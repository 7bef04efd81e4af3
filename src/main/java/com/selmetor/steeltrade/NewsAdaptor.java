/*
 * Adapter that binds each NewsClass entry to a list_news_row view, showing only its title and
 * date.
 */
package com.selmetor.steeltrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills list_news_row rows with the title and date of each news entry.
 */
public class NewsAdaptor extends ArrayAdapter<NewsClass> {
    Context context;
    private ArrayList<NewsClass> news;

    public NewsAdaptor(Context context, int textViewResourceId, ArrayList<NewsClass> news) {
        super(context, textViewResourceId, news);
        this.context = context;
        // The same list object is handed to ArrayAdapter, so the adapter's count and news.get
        // refer to the same entries.
        this.news = news;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row is reused as is, so scrolling does
        // not build new row layouts.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_news_row, null);
        }

        NewsClass item = news.get(position);
        if (item != null) {
            ((TextView) convertView.findViewById(R.id.news_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.news_date)).setText(item.getDate());
        }
        return convertView;
    }
}
