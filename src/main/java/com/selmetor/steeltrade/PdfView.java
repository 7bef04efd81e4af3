/*
 * Builds a viewer address around the PDF's address and loads it in a WebView that keeps navigation
 * inside the app.
 */
package com.selmetor.steeltrade;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows a PDF report through the online viewer: the "url" extra, or without one the latest report.
 */
public class PdfView extends AppCompatActivity {
    static final String LATEST_REPORT = "https://trade-portal.example/mobileapp/report.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = LATEST_REPORT;
        }
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of passing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        try {
            // Encoding turns ':', '/' and '&' into %3A, %2F and %26, so the whole PDF address
            // stays a single url parameter.
            webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
