/*
 * Login screen offering WeChat and QQ sign-in through the Umeng SDK. A button click goes to
 * loginWithThirdParty, which asks Umeng for platform user info. The result arrives in the single
 * UmengAuthListener, which calls back into submitThirdPartyLogin, and that method sends the login
 * request with LoginSuccessListener and LoginErrorListener attached. The policy text under the
 * buttons is a spannable with two clickable spans that open the user protocol and privacy pages.
 * Back navigation pops a fragment, or finishes the host activity unless that activity is
 * MainActivity.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.ClickListenerSpan;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UserLoginFrg extends BaseTitleFrg implements View.OnClickListener {
    /**
     * Log tag, also used by UmengAuthListener.
     */
    static final String TAG = "UserLoginFrg";
    /**
     * One listener per fragment instance; every Umeng request made here reports back to it.
     */
    private UMAuthListener authListener = new UmengAuthListener(this);

    private void initPolicyText(View contentView) {
        TextView policyTv = (TextView) contentView.findViewById(R.id.policy_tv);
        String userProtocol = getString(R.string.protocol_user);
        String privacyProtocol = getString(R.string.protocol_privacy);
        // A format resource with the user protocol and privacy protocol names substituted in that
        // order; the span offsets below are found by searching for those names in the result.
        String loginProtocolText = getString(R.string.login_protocol_text, userProtocol, privacyProtocol);
        SpannableStringBuilder builder = new SpannableStringBuilder(loginProtocolText);
        // each clickable span reaches one character beyond the protocol name on both sides
        builder.setSpan(new ClickListenerSpan(new UserProtocolClickListener(this)), loginProtocolText.indexOf(userProtocol) - 1
                , loginProtocolText.indexOf(userProtocol) + userProtocol.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickListenerSpan(new PrivacyPolicyClickListener(this)),
                loginProtocolText.indexOf(privacyProtocol) - 1
                , loginProtocolText.indexOf(privacyProtocol) + privacyProtocol.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyTv.setText(builder);
        // A transparent highlight keeps a coloured background from flashing over a span when it is
        // tapped.
        policyTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what passes taps in the TextView on to its clickable spans.
        policyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static UserLoginFrg newInstance() {
        UserLoginFrg fragment = new UserLoginFrg();
        // An empty arguments bundle means getArguments() returns a non-null bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View contentView = getInflater().inflate(R.layout.fragment_login, container, false);
        contentView.findViewById(R.id.ry_login_wx).setOnClickListener(this);
        contentView.findViewById(R.id.ry_login_qq).setOnClickListener(this);
        // Sends a page analytics event each time the content view is created.
        UmengInit.Ins_Analytics.sendEvent("EVENT_LOGIN_PAGE");
        initPolicyText(contentView);
        return contentView;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected void goBack() {
        // popFragment returning false means nothing was popped; the host then finishes unless it
        // is MainActivity, which stays open.
        if (!NavigationUtils.popFragment(getHostActivity()) && !(getHostActivity() instanceof MainActivity)) {
            getHostActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_login_wx:
                loginWithThirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ry_login_qq:
                loginWithThirdParty(SHARE_MEDIA.QQ);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading dialog still showing when the fragment resumes, such as when the user
        // returns from the third-party app.
        LoadingDialog.dismissLoading();
    }

    private void loginWithThirdParty(SHARE_MEDIA platform) {
        UMShareConfig umShareConfig = new UMShareConfig();
        // Configures Umeng to authorize when fetching user info; the config is set on the
        // UMShareAPI instance before the request goes out.
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getHostActivity()).setShareConfig(umShareConfig);
        UMShareAPI.get(getHostActivity()).getPlatformInfo(getHostActivity(), platform, authListener);
        UmengInit.Ins_Analytics.sendEvent("EVENT_LOGIN", platform.getName());
    }

    /**
     * Called by UmengAuthListener with the platform type ("weixin" or "qq"), platform uid, name
     * and icon URL. It builds the request through ApiUrls.login and sends it asynchronously.
     */
    protected void submitThirdPartyLogin(String head, String id, String userName, String portraitUrl) {
        ApiRequest apiRequest = ApiUrls.login(head, id, userName, portraitUrl);
        RequestFactory.stringRequest().asyncGet(apiRequest, new LoginSuccessListener(this), new LoginErrorListener(this));
    }
}
