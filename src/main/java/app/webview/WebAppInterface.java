/*
 * Exposes one method to page JavaScript; because such calls arrive off the main thread, it posts a
 * DispatchRunnable with code 7 to the activity's UI thread.
 */
package app.webview;

import callbacks.DispatchRunnable;

import android.webkit.JavascriptInterface;

import com.asrez.samox.MainActivity;

/**
 * JavaScript interface exposed to the web page.
 */

public final class WebAppInterface {

    public final MainActivity activity;

    public WebAppInterface(MainActivity c) {
        activity = c;
    }

    @JavascriptInterface
    public void showFileChooser(final String flag) {
        activity.runOnUiThread(new DispatchRunnable(7, this));
    }
}
