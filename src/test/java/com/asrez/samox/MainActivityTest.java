/*
 * Robolectric tests of MainActivity and the WebView clients it wires up. @Before builds the
 * activity and reads the MainWebViewClient back from the WebView's shadow. Each test then drives
 * the clients' callbacks directly and checks the shadow's last loaded url, the intents started,
 * the snackbar views in the content frame, or the answers a callback received. A custom shadow
 * supplies FileChooserParams.parseResult, and helpers fake requests, errors, chooser params and
 * going offline, and find the last snackbar.
 */
package com.asrez.samox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import app.webview.WebAppInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ShadowWebView web;
    private MainWebViewClient client;

    @Before
    public void start() {
        // setup() runs create through resume, so onCreate has already loaded the url and shown the
        // dialog.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf(activity.webView);
        client = (MainWebViewClient) web.getWebViewClient();
    }

    @Test
    public void startLoadsTheAppBehindTheLoadingDialog() {
        assertEquals("https://app.webhost.example/", web.getLastLoadedUrl());
        assertTrue(web.getWebChromeClient() instanceof MainWebChromeClient);
        assertTrue(web.getJavascriptInterface("Android") instanceof WebAppInterface);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        Dialog dialog = client.loadingDialog;
        assertTrue(dialog.isShowing());
        // A finish with no onPageStarted before it leaves the dialog up; only a finish that
        // follows a start dismisses it.
        client.onPageFinished(activity.webView, activity.url);
        assertTrue(dialog.isShowing());
        client.onPageStarted(activity.webView, activity.url, null);
        client.onPageFinished(activity.webView, activity.url);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appLinksStayInTheWebViewAndOthersOpenOutside() {
        // The dev host is loaded by the client itself into the same WebView, and returning true
        // keeps the WebView from loading it a second time.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://app-dev.webhost.example/page"));
        assertEquals("http://app-dev.webhost.example/page", web.getLastLoadedUrl());
        // A host that begins like the app's but ends in another suffix counts as outside and goes
        // to an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://app.webhost.example.org/"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://app.webhost.example.org/"), intent.getData());
        // From here Robolectric fails to start an activity when no activity resolves the intent,
        // so the unknown scheme must be handled without a crash: true is returned and nothing new
        // is loaded.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "unknown:link"));
        assertEquals("http://app-dev.webhost.example/page", web.getLastLoadedUrl());
    }

    @Test
    public void loadErrorsShowTheSnackbarWhoseRetryReloads() {
        // A sub-frame error is ignored: there is no error page, and the content frame still holds
        // only the WebView.
        client.onReceivedError(activity.webView, request(false), error(-2));
        assertNull(web.getLastLoadDataWithBaseURL());
        assertEquals(1, ((ViewGroup) activity.rootView).getChildCount());
        // A main-frame error replaces the page with error html through loadDataWithBaseURL and
        // adds a snackbar.
        client.onReceivedError(activity.webView, request(true), error(-2));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("خطا در اتصال"));
        ViewGroup bar = bar();
        // While a network is up, the bar shows the short message; after goOffline, a main-frame
        // error shows the longer one.
        assertEquals("خطا", ((TextView) bar.getChildAt(0)).getText().toString());
        // Loads another url first, so the check below proves that retry loads activity.url and
        // does not just reload the last url.
        activity.webView.loadUrl("https://app.webhost.example/other");
        bar.getChildAt(1).performClick();
        assertEquals(activity.url, web.getLastLoadedUrl());
        // Retry also dismisses the bar, detaching it from the content frame.
        assertNull(bar.getParent());

        goOffline();
        client.onReceivedError(activity.webView, request(true), error(-6));
        assertEquals("خطا در اتصال", ((TextView) bar().getChildAt(0)).getText().toString());
    }

    @Test
    public void httpErrorsShowTheSnackbarOnlyOffline() {
        WebResourceResponse response = new WebResourceResponse("text/html", "UTF-8", 500, "Error", Map.of(), null);
        ViewGroup root = (ViewGroup) activity.rootView;
        // A 500 on the main frame while online adds nothing; HTTP errors bring the snackbar only
        // when no network is active.
        client.onReceivedHttpError(activity.webView, request(true), response);
        assertEquals(1, root.getChildCount());
        goOffline();
        client.onReceivedHttpError(activity.webView, request(true), response);
        assertEquals("خطا در اتصال", ((TextView) bar().getChildAt(0)).getText().toString());
    }

    /**
     * Robolectric has no WebView provider, which parses a chooser's result on a device: this
     * reads the picked URIs from the result's clip data as that does.
     */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // A cancel or a missing intent gives null, which the activity passes on to the page's
            // callback.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return null;
            }
            // Each clip item's uri becomes one array entry, in order, which is how several picked
            // files arrive together.
            ClipData clip = data.getClipData();
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserHandsThePickedFilesOrACancelToThePage() {
        List<Uri[]> results = new ArrayList<>();
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        MainWebChromeClient chrome = (MainWebChromeClient) web.getWebChromeClient();
        // Returning true takes over the request; the params' own intent is started with request
        // code 1, the code onActivityResult waits for.
        assertTrue(chrome.onShowFileChooser(activity.webView, results::add, params(chooser)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertSame(chooser, started.intent);
        assertEquals(1, started.requestCode);
        Uri a = Uri.parse("content://files/a");
        Uri b = Uri.parse("content://files/b");
        ClipData clip = ClipData.newRawUri(null, a);
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // receiveResult goes through onActivityResult: both clip uris reach the callback as one
        // array, and the pending callback is cleared.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[] {a, b}, results.get(0));
        assertNull(activity.filePathCallback);

        // A second chooser gets a fresh callback; a cancel with no data is still delivered, as
        // null, so the page is not left waiting.
        chrome.onShowFileChooser(activity.webView, results::add, params(chooser));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(2, results.size());
        assertNull(results.get(1));
    }

    @Test
    public void bridgeOpensThePickerOnTheMainThread() throws InterruptedException {
        WebAppInterface bridge = (WebAppInterface) web.getJavascriptInterface("Android");
        // Calls the bridge off the main thread, as WebView calls JavaScript interfaces, and joins
        // it before checking.
        Thread js = new Thread(() -> bridge.showFileChooser("any"));
        js.start();
        js.join();
        // Nothing has started yet, because the bridge only queued work on the main looper.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        // Running the main looper's queued work starts the picker, with an any-type, openable
        // ACTION_GET_CONTENT intent and request code 1.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("*/*", started.intent.getType());
        assertTrue(started.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(1, started.requestCode);
    }

    @Test
    public void geolocationIsGrantedToTheAppsHttpsHostsAlone() {
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        // This client, built with the extra int argument 0, answers prompts; the one made from the
        // activity alone, at the end, never calls the callback.
        MainWebChromeClient prompts = new MainWebChromeClient(activity, 0);
        for (String origin : Arrays.asList("https://app.webhost.example", "https://app-dev.webhost.example",
                "http://app.webhost.example", "https://other.example", null)) {
            prompts.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        // Only https origins of the app's hosts are allowed, and no answer is retained; plain
        // http, another domain and a null origin are denied without throwing.
        assertEquals(Arrays.asList("https://app.webhost.example true false", "https://app-dev.webhost.example true false",
                "http://app.webhost.example false false", "https://other.example false false", "null false false"), answers);
        new MainWebChromeClient(activity).onGeolocationPermissionsShowPrompt("https://app.webhost.example", callback);
        assertEquals(5, answers.size());
    }

    private ViewGroup bar() {
        ViewGroup root = (ViewGroup) activity.rootView;
        // The snackbar is the last child, because the stub's show() appends its bar to the content
        // frame.
        return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
    }

    private void goOffline() {
        // With no active network info, the activity sees no connection, which picks the longer
        // message and lets HTTP errors show the bar.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "failed";
            }
        };
    }

    /**
     * A fake request for the start url; only isForMainFrame varies between calls.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://app.webhost.example/"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Params whose createIntent hands back the given intent, so the test can check that the very
     * same object was started.
     */
    private static WebChromeClient.FileChooserParams params(Intent intent) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return intent; }
        };
    }
}
