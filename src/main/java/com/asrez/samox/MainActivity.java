/*
 * Hosts the web app in a single WebView. onCreate builds the view, enables JavaScript, attaches
 * MainWebViewClient, MainWebChromeClient and a WebAppInterface that pages see as Android, shows
 * the client's loading dialog, then loads url. A chooser opened through those clients leaves its
 * ValueCallback in filePathCallback, and onActivityResult completes it and clears it.
 */
package com.asrez.samox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import app.webview.WebAppInterface;

/**
 * The app's start: a WebView showing the web app, with the loading dialog, the error snackbar
 * and the file chooser.
 */
public class MainActivity extends Activity {

    public WebView webView;
    public String url = "https://app.webhost.example/";
    public int loadingState;
    public View rootView;
    /**
     * Holds the callback of the chooser that is open; the tests show it is null again once a
     * result has been delivered.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // The content frame, where the error snackbar shows.
        rootView = findViewById(android.R.id.content);
        webView.getSettings().setJavaScriptEnabled(true);
        MainWebViewClient client = new MainWebViewClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new MainWebChromeClient(this));
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // Shown until the client dismisses it when the first page finishes.
        client.loadingDialog.setContentView(new ProgressBar(this));
        client.loadingDialog.show();
        // Called last, so the dialog is already up and every client is attached before the first
        // page events arrive.
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser's; a cancel hands null to the page.
        if (requestCode == 1 && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result with code 1 and no open chooser is not delivered to a
            // callback that was already answered.
            filePathCallback = null;
        }
    }
}
