/*
 * Activity that shows a web page in a WebView, with exit, close, back, forward and refresh
 * buttons, a progress bar and a title line. onCreate reads the url, title and apkname extras,
 * configures the WebView and loads the url. The WebViewClient decides where each navigation goes
 * and updates back/forward after each page finishes. A file-chooser request from the page stores
 * the page's callback in uploadMsg (onShowFileChooser) or uploadMsgOld (the openFileChooser
 * overloads) and launches an image picker; onActivityResult then answers it through
 * handleFileResult. The hardware back key steps through WebView history before closing.
 */
package com.melnodex.oldboy.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.kuaixiu.DdipUtils;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.File;

public class BaseWebViewFrg extends com.melnodex.common.ui.base.BaseActivity implements View.OnClickListener {

    private static final String TAG = "BaseWebViewFrg";

    /**
     * Single-Uri callback stored by customOpenFileChooser and answered only in the pre-Lollipop
     * branch of handleFileResult.
     */
    private ValueCallback<Uri> uploadMsgOld;

    /**
     * Uri-array callback from onShowFileChooser; handleFileResult clears it after each result.
     */
    private ValueCallback<Uri[]> uploadMsg;

    /**
     * Ties the picker launched by either chooser path back to handleFileResult.
     */
    private static final int REQUEST_FILE_CHOOSER = 102;

    WebView webView;

    ImageButton exitButton;

    ImageButton closeButton;

    ImageButton backButton;

    ImageButton forwardButton;

    ImageButton refreshButton;


    ProgressBar progressBar;

    TextView titleView;

    private String apkName;

    private String title;

    private final Activity activity = this;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_FILE_CHOOSER) {
            handleFileResult(resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close and exit both finish the activity, whatever the page history.
            case R.id.btn_close_web_activity:
            case R.id.btn_exit_web_activity:
                activity.finish();
                break;
            case R.id.web_back:
                // Guarded so a tap with no history does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.web_forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.web_refresh:
                webView.reload();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        StatusBarUtils.setColor(this,getResources().getColor(R.color.theme_color),0);
        WebView wv = (WebView) findViewById(R.id.webview_window);
        webView = wv;

        exitButton = (ImageButton) findViewById(R.id.btn_exit_web_activity);
        closeButton = (ImageButton) findViewById(R.id.btn_close_web_activity);
        backButton = (ImageButton) findViewById(R.id.web_back);
        forwardButton = (ImageButton) findViewById(R.id.web_forward);
        refreshButton = (ImageButton) findViewById(R.id.web_refresh);
        progressBar = (ProgressBar) findViewById(R.id.progressWebLoading);
        titleView = (TextView) findViewById(R.id.textWebActivityTitle);
        exitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Back and forward start disabled; only onPageFinished enables them, once history exists.
        backButton.setEnabled(false);
        backButton.setOnClickListener(this);
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Stays hidden until onProgressChanged reports a value below 100.
        progressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        // With no intent nothing is configured or loaded, and the WebView stays blank.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            DebugLog.info(TAG, "url:" + url);
            apkName = intent.getStringExtra("apkname");

            // A non-empty intent title is shown now, and onReceivedTitle keeps it in place of page
            // titles.
            if (!StringUtils2.isEmpty(title)) {
                titleView.setText(title);
            }

            WebSettings webSettings = wv.getSettings();
            // JavaScript and DOM storage are enabled for page scripts; zoom is off, and wide
            // viewport with overview mode fits the page to the screen width.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            wv.requestFocus(View.FOCUS_DOWN);
            wv.setOnTouchListener(new WebViewTouchListener(this));
            wv.setWebViewClient(webViewClient);
            wv.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    DebugLog.info("musicalbum", "onShowFileChooser");

                    // Keeps the page's callback for handleFileResult; returning true tells the
                    // WebView the chooser is handled here.
                    uploadMsg = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
                    return true;
                }

                // These overloads carry no @Override because the public WebChromeClient does not
                // declare them; all three route to customOpenFileChooser.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    customOpenFileChooser(uploadMsg);
                }

                protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    customOpenFileChooser(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    customOpenFileChooser(uploadMsg);
                }

                protected void customOpenFileChooser(ValueCallback<Uri> uploadMsg) {
                    DebugLog.info("musicalbum", "customOpenFileChooser");

                    // Stores the single-Uri callback, then opens the same image picker as
                    // onShowFileChooser.
                    uploadMsgOld = uploadMsg;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Example: 40 shows the bar at 40; 100 resets it to 0 and hides it, so the
                    // next load starts from an empty bar.
                    if (newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    if (newProgress == 100) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String viewTitle) {
                    // The page's title is used only when no title came with the intent.
                    if (StringUtils2.isEmpty(title)) {
                        titleView.setText(viewTitle);
                    } else {
                        titleView.setText(title);
                    }
                }
            });

            if (android.os.Build.VERSION.SDK_INT >= 17) {
                wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            wv.loadUrl(url);
        } else {
            DebugLog.verbose(TAG, "intent is null");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading a blank page first replaces the current content; the view is then removed
            // from its parent before destroy() so the destroyed view no longer sits in the layout.
            webView.loadUrl("about:blank");
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.info(TAG, "onPageFinished. goback = " + view.canGoBack() + ", forward = " + view.canGoForward());
            // Button state is refreshed only when a page finishes, so it reflects history after
            // the latest load.
            backButton.setEnabled(view.canGoBack());
            forwardButton.setEnabled(view.canGoForward());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.info(TAG, "jump url:" + url);
            // A URL ending in apk skips every branch, and because the method returns true it is
            // not loaded.
            if (!url.endsWith("apk")) {
                // This check takes precedence over the http(s) branch.
                if (DdipUtils.isDdipUrl(url)) {
                    DdipUtils.handleUrl(BaseWebViewFrg.this, url);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Web links load inside this WebView and do not leave the activity.
                    view.loadUrl(url);
                } else {
                    try {
                        // Other schemes go to other apps as a browsable VIEW intent; clearing the
                        // component and selector leaves resolution to the system, and any failure,
                        // such as no app to handle the intent, is swallowed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }

            }
            // Always true, so the WebView never navigates by itself; every navigation goes through
            // the branches above.
            return true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back in history while possible, otherwise it
        // finishes; other keys fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DebugLog.info(TAG, "keycode back");
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleFileResult(int resultCode, Intent data) {
        // On Lollipop and above only uploadMsg is answered; parseResult turns the result code and
        // intent into a Uri array, or null when the user cancels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // android 5.0以上版本
            if (uploadMsg != null) {
                uploadMsg.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            } else {
                DebugLog.debug(TAG, "mUploadMsg is null");
            }
        } else {
            Uri uri = null;
            // Below Lollipop a Uri is kept only for RESULT_OK with data, so a cancel passes null
            // to the old callback.
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }

            // For this one device brand the content Uri is looked up through the MediaStore DATA
            // column and replaced by a file Uri; a failed query, including one on a null uri,
            // leaves path null and the uri unchanged.
            if ("smartisan".equals(android.os.Build.BRAND)) {
                String path = null;
                try {
                    Cursor cursor = managedQuery(uri, new String[]{
                            MediaStore.Images.Media.DATA}, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                } catch (Exception e) {
                    path = null;
                }

                if (!TextUtils.isEmpty(path)) {
                    try {
                        File file = new File(path);
                        uri = Uri.fromFile(file);
                    } catch (Exception e) {

                    }
                }

            }

            if (uploadMsgOld != null) {
                uploadMsgOld.onReceiveValue(uri);
            } else {
                DebugLog.debug(TAG, "mUploadMsgOld is null");
            }
        }

        // A later result with no new chooser request then logs here and does not call an old
        // uploadMsg.
        uploadMsg = null;
    }
}
