package app.webview;

import android.view.View;

import com.asrez.samox.MainActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Reloads the page when the action of the error snackbar is clicked.
 */

public final class RetryClickListener implements View.OnClickListener {

    public final int variant;
    public final MainWebViewClient owner;
    public final Snackbar snackbar;

    public RetryClickListener(MainWebViewClient owner, Snackbar snackbar, int var) {
        variant = var;
        this.owner = owner;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        // Every variant reloads the activity's current url rather than the failed request, then
        // calls dispatchDismiss(3) on the snackbar; variant records which error path made it.
        switch (variant) {
            case 0: {
                final MainActivity activity = owner.activity;
                activity.webView.loadUrl(activity.url);
                snackbar.dispatchDismiss(3);
                break;
                }
            case 1: {
                final MainActivity activity = owner.activity;
                activity.webView.loadUrl(activity.url);
                snackbar.dispatchDismiss(3);
                break;
            }
            default:
                final MainActivity activity = owner.activity;
                activity.webView.loadUrl(activity.url);
                snackbar.dispatchDismiss(3);
                break;
        }
    }
}
