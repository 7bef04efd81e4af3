/*
 * Holds one parsed price row: the index from its first cell, a name, a whole-number rate, the
 * change from the previous rate, and the time and date as preformatted strings.
 */
package com.selmetor.steeltrade.ProductPage;

public class ingot {
    private int position;
    private String name;
    /**
     * processJson fills this with getInt, so a fractional value in the sheet is truncated toward
     * zero.
     */
    private int today;
    private String timestamp;
    private String datestamp;
    private int difference;

    /**
     * The parameters run difference, timestamp, datestamp, while the sheet holds the date before
     * the time; swapping the last two arguments would put the date where the time belongs.
     */
    public ingot(int position, String name, int today, int difference,String timestamp, String datestamp ) {
        this.setPosition(position);
        this.setName(name);
        this.setToday(today);
        this.setDiff(difference);
        this.setTime(timestamp);
        this.setDate(datestamp);
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getToday() {
        return today;
    }
    public void setToday(int today) {
        this.today = today;
    }
    public int getDiff() { return difference; }
    public void setDiff(int difference) { this.difference = difference; }
    public String getTime() {
        return timestamp;
    }
    public void setTime(String timestamp) {
        this.timestamp = timestamp;
    }
    public String getDate() {
        return datestamp;
    }
    public void setDate(String datestamp) {
        this.datestamp = datestamp;
    }


}
