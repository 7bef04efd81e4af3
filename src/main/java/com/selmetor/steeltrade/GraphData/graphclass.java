package com.selmetor.steeltrade.GraphData;

/**
 * Holds one entry of a price history: its index and two strings. The graph pages pass the entry's
 * date as the time stamp and its value as the date stamp, so graphadaptor shows the date as the
 * name and the value as the price.
 */
public class graphclass {
    private int position;
    private String timestamp;
    private String datestamp;

    public graphclass(int position, String timestamp, String datestamp) {
        this.position = position;
        this.timestamp = timestamp;
        this.datestamp = datestamp;
    }

    public String getTime() {
        return timestamp;
    }
    public String getDate() {
        return datestamp;
    }
}
