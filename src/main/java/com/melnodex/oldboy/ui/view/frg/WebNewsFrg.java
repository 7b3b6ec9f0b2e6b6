/*
 * Hosts a WebView that loads a fixed page with JavaScript and DOM storage on. onCreateView
 * inflates the layout and sets up the view, the WebViewClient decides for each navigation whether
 * to load it in place, and onDestroyView tears the view down.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseWebViewFrg;

/**
 * Shows a web page. Link taps open BaseWebViewFrg (a web activity) instead of navigating in place.
 */
public class WebNewsFrg extends Fragment {

  private static final String TAG = WebNewsFrg.class.getSimpleName();

  private WebView webView;
  private WebSettings webSettings;

  private String url = "http://cpu.baidu.com/1021/YOUR_APP_ID?chk=1";

  private WebViewClient webViewClient = new WebViewClient() {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // The tapped link, not the home page in the field.
      String url = request.getUrl().toString();
      DebugLog.info(TAG, "override url:" + url);
      // The hit test tells a tap on a link apart from a navigation the page starts by itself.
      WebView.HitTestResult hitTestResult = webView.getHitTestResult();

      if (hitTestResult != null) {
        DebugLog.info(TAG, "hittype:" + hitTestResult.getType());
      }

      // UNKNOWN_TYPE means no tapped element, so the navigation is treated as a redirect and
      // returning false lets the WebView load it in place.
      if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
        DebugLog.info(TAG, "hitType is 0, 认为是302跳转");
        return false;
      }

      DebugLog.info(TAG, "open WebViewActivity, url = " + url);
      // For a real tap, an analytics event is sent and the web activity opens; returning true keeps
      // this view on its page.
      UmengInit.Ins_Analytics.sendEvent("EVENT_READ_NEWS");

      // The tapped URL is passed to BaseWebViewFrg as the "url" extra.
      Intent intent = new Intent(getActivity(), BaseWebViewFrg.class);
      intent.putExtra("url", url);
      getActivity().startActivity(intent);
      return true;
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_webview, container, false);
    initWebView(view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ((ViewGroup) webView.getParent()).removeView(webView);
    webView.destroy();
  }

  private void initWebView(View view) {
    webView = (WebView) view.findViewById(R.id.webview_content);
    configureSettings(webView);
    webView.requestFocus(View.FOCUS_DOWN);
    webView.setWebViewClient(webViewClient);
    webView.loadUrl(url);
  }

  private void configureSettings(WebView webview) {
    webSettings = webview.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // 设置webview推荐使用的窗口。使用html的viewport标签或者是使用wideViewPort属性设置页面布局
    webSettings.setUseWideViewPort(true);
    // 将图片调整至适合webview的大小
    webSettings.setLoadWithOverviewMode(true);
    //不支持缩放
    webSettings.setSupportZoom(false);
    // 设置缩放工具
    webSettings.setBuiltInZoomControls(false);
    webSettings.setDisplayZoomControls(false);
    // DOM storage is enabled alongside JavaScript, so the page's scripts can use local storage.
    webSettings.setDomStorageEnabled(true);
  }
}
