/*
 * Shows one web page full-screen with a title bar, using a URL, a title and a zoom flag passed in
 * the launching intent. start builds the intent, and onCreate configures the WebView, exposes the
 * activity to page scripts, loads the URL and wires the back and close buttons.
 */
package ll.Ll1l1lI.Ll1l1lI.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.StatusBarUtils;
import com.to.tosdk.R;

public class WebViewActivity extends Activity {

    /**
     * Public so other code can use the URL extra key; the title and zoom keys are used only here.
     */
    public static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUPPORT_ZOOM = "key_support_zoom";

    private WebView webView;

    /**
     * Opens the page with zoom turned off.
     */
    public static void start(Context ctx, String url, String title) {
        start(ctx, url, title, false);
    }

    public static void start(Context ctx, String url, String title, boolean supportZoom) {
        // An empty or null URL launches nothing.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(ctx, WebViewActivity.class);
        // NEW_TASK lets a non-activity context such as the application start this activity; adding
        // it a second time below changes nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUPPORT_ZOOM, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);
        StatusBarUtils.setColor(this, Color.TRANSPARENT, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this);

        webView = findViewById(R.id.web_view);
        WebSettings webSetting = webView.getSettings();


        boolean supportZoom = getIntent().getBooleanExtra(KEY_SUPPORT_ZOOM, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page JavaScript under the name "javatojs"; on API 17 and
            // later only methods annotated @JavascriptInterface can be called from the page.
            webView.addJavascriptInterface(this, "javatojs");
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDatabaseEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheMaxSize(1024 * 1024);
        // Database storage goes under the app-private "cache" directory, which getDir creates if
        // it is absent.
        webSetting.setDatabasePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());

        webSetting.setSupportZoom(supportZoom);
        webSetting.setBuiltInZoomControls(supportZoom);
        // Pinch zoom follows the flag, but the on-screen zoom buttons stay hidden.
        webSetting.setDisplayZoomControls(false);

        webSetting.setSupportMultipleWindows(true);
        webSetting.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself instead of handing it
                // to another app.
                return false;
            }
        });

        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            // Reports the load to the analytics helper after the page has started loading.
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

        String title = getIntent().getStringExtra(KEY_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        // Back and close both finish the activity; neither steps back through the WebView's
        // history.
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (view.getId() == R.id.iv_back) {
                finish();
            } else if (view.getId() == R.id.iv_close) {
                finish();
            }
            // Runs after finish so every click is tracked, whichever button it was.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
