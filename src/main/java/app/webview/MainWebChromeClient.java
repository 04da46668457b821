/*
 * Routes WebView prompts by mode: mode 1, the one-argument default, hands file choosing to the
 * activity, and mode 0 answers geolocation prompts for the two app hosts. Other modes fall back to
 * the base WebChromeClient, so in mode 1 geolocation prompts get the base behavior.
 */
package app.webview;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.asrez.samox.MainActivity;

/**
 * Opens the file chooser or grants geolocation prompts, depending on the mode.
 */

public final class MainWebChromeClient extends WebChromeClient {

    public int mode;
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        this(activity,1);
    }

    public MainWebChromeClient(MainActivity activity,int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        switch (mode) {
            case 1:
                // The activity keeps this callback and has to invoke it with the picked files when
                // request code 1 returns; returning true tells the WebView the app owns that
                // reply.
                activity.filePathCallback = filePathCallback;
                activity.startActivityForResult(fileChooserParams.createIntent(), 1);
                return true;
            default:
                return super.onShowFileChooser(mWebView,filePathCallback,fileChooserParams);
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        switch (mode) {
            case 0:
                // Grants only the app hosts over https, and with retain false the answer is not
                // remembered, so each later prompt asks again.
                callback.invoke(origin, isAppOrigin(origin), false);
                break;
            default:
                super.onGeolocationPermissionsShowPrompt(origin,callback);
                break;
        }

    }

    private static boolean isAppOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri uri = Uri.parse(origin);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && ("app.webhost.example".equalsIgnoreCase(host)
                || "app-dev.webhost.example".equalsIgnoreCase(host));
    }
}
