/*
 * Reacts to WebView page events for the activity: it marks the loading state when a page starts,
 * closes the loading dialog once it finishes, shows a retry snackbar on main-frame and offline
 * HTTP errors, and keeps only the two app hosts inside the WebView while other links go to outside
 * apps. The loading flag is shared with the activity, and the retry listener reloads through the
 * activity's webView and url fields.
 */
package app.webview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.asrez.samox.MainActivity;

import com.google.android.material.snackbar.Snackbar;

public final class MainWebViewClient extends WebViewClient {

    public final MainActivity activity;
    public Dialog loadingDialog;

    public MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
        loadingDialog = new Dialog(activity);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingState = 1;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Only after onPageStarted set the flag does a finish close the dialog; clearing the field
        // afterwards makes later finishes skip it, so the dialog is dismissed at most once.
        if (activity.loadingState == 1) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Handle errors and provide a user-friendly message or retry option
        super.onReceivedError(view, request, error);
        // A failed sub-resource, such as an image, leaves the loaded page as it is.
        if (!request.isForMainFrame()) {
            return;
        }
        // Only a host lookup failure swaps the page for an inline error page; the snackbar below
        // is shown for every main-frame error whatever its code.
        if (error.getErrorCode() == -2) { // -2 corresponds to ERROR_HOST_LOOKUP
            // Load a custom error page or show a message to the user
            String errorMessage = "<html><head><meta name=\"viewport\" " +
                    "content=\"width=device-width, initial-scale=1.0\"></head>" +
                    "<body><h1>خطا در اتصال</h1><p>صفحه وب قابل بارگیری نیست.</p></body></html>";
            view.loadDataWithBaseURL(null, errorMessage, "text/html", "UTF-8", null);
        }
        final MainActivity activity = this.activity;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo;
        // Counts as online only when the service, an active network and a live connection all
        // exist; a missing service or no active network reads as offline.
        boolean isConnected = connectivityManager != null
                && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                && activeNetworkInfo.isConnected();
        Snackbar snackbar;
        // Online errors get a plain error message with retry variant 0, offline ones a connection
        // message with variant 1; both retries reload the activity's current url.
        if (isConnected) {
            snackbar = Snackbar.make(activity.rootView,"خطا");
            snackbar.setAction(new RetryClickListener(this,snackbar,0));
        } else {
            snackbar = Snackbar.make(activity.rootView,"خطا در اتصال");
            snackbar.setAction(new RetryClickListener(this,snackbar,1));
        }
        snackbar.show();
        super.onReceivedError(view, request, error);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        final MainActivity activity = this.activity;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo;
        boolean isConnected = connectivityManager != null
                && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                && activeNetworkInfo.isConnected();
        // HTTP status errors raise a snackbar, with retry variant 2, only when offline; while
        // online they go straight to the base handler.
        if(!isConnected) {
            Snackbar snackbar = Snackbar.make(activity.rootView, "خطا در اتصال");
            snackbar.setAction(new RetryClickListener(this, snackbar, 2));
            snackbar.show();
        }
        super.onReceivedHttpError(view,request,errorResponse);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Allow loading within the WebView for specific URLs
        if (url.startsWith("http://app.webhost.example/") || url.startsWith("https://app.webhost.example/")
                || url.startsWith("http://app-dev.webhost.example/") || url.startsWith("https://app-dev.webhost.example/")) {
            // Load the URL within the WebView
            view.loadUrl(url);
            return true;
        } else {
            // Any other URL goes to an outside app; one that no app can open is dropped.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The page stays as it is.
            }
            // True keeps the WebView from loading it too.
            return true;
        }
    }
}
