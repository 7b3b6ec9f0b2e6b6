/*
 * Feedback screen. The user enters a message and an optional contact; submitting sends them,
 * together with app, OS, device, network and carrier details, as one JSON string in a form post to
 * the log endpoint. The submit handler checks only that the message is non-empty. It then shows a
 * success toast and pops the fragment without looking at any request result.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.DeviceUtils;

import com.melnodex.duonewslib.util.StringUtils2;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFrg extends BaseTitleFrg {

  private EditText suggestEdt;
  private EditText contactEdt;

  private void initViews(View view) {
    suggestEdt = view.findViewById(R.id.suggest_edt);
    contactEdt = view.findViewById(R.id.contact_edt);
    view.findViewById(R.id.submit_btn).setOnClickListener(v -> {
      // Both fields are trimmed, so input made only of whitespace counts as empty for the check
      // below.
      String suggest = suggestEdt.getText().toString().trim();
      String contact = contactEdt.getText().toString().trim();
      if (StringUtils2.isEmpty(suggest)) {
        CustomToast.showShort("请输入您的反馈信息");
      } else {
        submitFeedback(suggest, contact);
        CustomToast.showShort("反馈成功");
        NavigationUtils.popFragment(getHostActivity());
      }
    });
  }

  /**
   * Sets an empty argument bundle; nothing here reads arguments back.
   */
  public static FeedbackFrg attachContent() {
    FeedbackFrg fragment = new FeedbackFrg();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected String getTitle() {
    return "意见反馈";
  }

  @Override
  protected View createContentView(ViewGroup parent) {
    View contentView = getInflater().inflate(R.layout.fragment_feedback, parent, false);
    initViews(contentView);
    return contentView;
  }

  private void submitFeedback(String suggest, String contact) {
    JSONObject postObj = new JSONObject();
    // Missing values become empty strings, so each key is present. A JSONException is only
    // printed, and the keys put before it are still sent.
    try {
      postObj.put("AppId", 216);
      postObj.put("SVer", StringUtils2.withDefault(AppConfig.VERSION_NAME, ""));
      postObj.put("Ver", StringUtils2.withDefault(AppConfig.VERSION_CODE, ""));
      postObj.put("OSVer", StringUtils2.withDefault(Build.VERSION.RELEASE, ""));
      postObj.put("Brand", StringUtils2.withDefault(DeviceUtils.getBrandName(), ""));
      NetworkInfo networkInfo = DeviceUtils.getNetworkInfo();
      // With no network info the type name is sent as an empty string.
      postObj.put("Network", networkInfo == null ? "" : networkInfo.getTypeName());
      postObj.put("YYS", StringUtils2.withDefault(DeviceUtils.getCarrierName(), ""));
      postObj.put("Msg", StringUtils2.withDefault(suggest, ""));
      postObj.put("Contact", StringUtils2.withDefault(contact, ""));
      postObj.put("Device", StringUtils2.withDefault(DeviceUtils.getModel(), ""));
      postObj.put("Uid", URLEncoder.encode(AppConfig.ANDROID_ID));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The JSON travels as the value of the data form field, next to act=fb.
    HashMap<String, String> params = new HashMap<>();
    params.put("act", "fb");
    params.put("data", postObj.toString());
    RequestFactory.stringRequest().asyncPost(ApiUrls.createLogRequest(), params);
  }
}
