/*
 * Asserts nothing: it takes MainActivity through its whole start lifecycle and prints the url the
 * WebView last loaded and whether the client's loading dialog is showing.
 */
package com.asrez.samox;

import static org.robolectric.Shadows.shadowOf;

import app.webview.MainWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity in Robolectric, the stand-in for an Android device here, and prints what it
 * shows. Left out of the plain test run; the README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLauncher {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read back from the WebView's shadow because the activity keeps no field for its
        // WebViewClient.
        MainWebViewClient client = (MainWebViewClient) shadowOf(activity.webView).getWebViewClient();
        System.out.println("WebView loads: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("Loading dialog shows: " + client.loadingDialog.isShowing());
    }
}
