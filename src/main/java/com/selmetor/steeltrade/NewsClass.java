package com.selmetor.steeltrade;

/**
 * Holds one news row of the sheet: its index, title, date and full text.
 */
public class NewsClass {
    private int position;
    private String title;
    private String date;
    private String text;

    public NewsClass(int position, String title, String date, String text) {
        this.position = position;
        this.title = title;
        this.date = date;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }
    public String getDate() {
        return date;
    }
    public String getText() {
        return text;
    }
}
