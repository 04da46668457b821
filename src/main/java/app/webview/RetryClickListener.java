package app.webview;

import android.view.View;

import com.asrez.samox.MainActivity;

import z1.o_2;

/**
 * Reloads the page when the action of the error snackbar is clicked.
 */

public final class RetryClickListener implements View.OnClickListener {

    public final int variant;
    public final MainWebViewClient owner;
    public final o_2 snackbar;

    public RetryClickListener(MainWebViewClient owner, o_2 snackbar, int var) {
        variant = var;
        this.owner = owner;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        // Every variant reloads the activity's current url rather than the failed request, then
        // calls a(3) on the snackbar; variant records which error path made it.
        switch (variant) {
            case 0: {
                final MainActivity activity = owner.activity;
                activity.webView.loadUrl(activity.url);
                snackbar.a(3);
                break;
                }
            case 1: {
                final MainActivity activity = owner.activity;
                activity.webView.loadUrl(activity.url);
                snackbar.a(3);
                break;
            }
            default:
                final MainActivity activity = owner.activity;
                activity.webView.loadUrl(activity.url);
                snackbar.a(3);
                break;
        }
    }
}
