/*
 * Builds the About screen. It shows the app name with its version code and channel, and a policy
 * sentence in which three protocol names become tappable links. Each link hands a click to its own
 * listener, which is given this fragment.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.widget.ClickListenerSpan;

/**
 * Description:关于~
 * <p>
 */
public class AboutFrg extends BaseTitleFrg
{

    @Override
    protected View createContentView( ViewGroup parent )
    {
        // The view is inflated against the parent for layout params, but it is not attached; the
        // base class places it.
        View view = getInflater().inflate( R.layout.fragment_about, parent, false );

        TextView tv = view.findViewById( R.id.about_app_name );
        // The name label is set only when the layout contains it.
        if ( tv != null )
        {
            // The label reads as name, then the version code and channel joined by an underscore
            // in parentheses.
            tv.setText( String.format( "%s(%s_%s)", AppConfig.getStringRes( R.string.app_name ),
                    AppConfig.VERSION_CODE, AppConfig.UMENG_CHANNEL ) );
        }
        bindPolicyLinks( view );

        return view;
    }

    @Override
    protected String getTitle()
    {
        return "关于";
    }

    private void bindPolicyLinks( View view )
    {
        TextView linkTv = view.findViewById( R.id.policy_tv );
        String userProtocol = getString( R.string.protocol_user );
        String privacyProtocol = getString( R.string.protocol_privacy );
        String rightProtocol = getString( R.string.protocol_right );
        // The three names are formatted into the protocol template. The spans below locate the
        // names in the result.
        String protocol = getString( R.string.about_protocol_text, userProtocol, privacyProtocol, rightProtocol );

        SpannableStringBuilder spannableString = new SpannableStringBuilder( protocol );
        // Each span runs from the first occurrence of a name to its end. Every name must appear in
        // the formatted text, since a missing one gives a start of -1, which setSpan rejects.
        spannableString.setSpan( new ClickListenerSpan( new UserAgreementClickListener( this ) ),
                protocol.indexOf( userProtocol ), protocol.indexOf( userProtocol ) + userProtocol.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannableString.setSpan( new ClickListenerSpan( new PrivacyPolicyClickListener( this ) ),
                protocol.indexOf( privacyProtocol ),
                protocol.indexOf( privacyProtocol ) + privacyProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannableString.setSpan( new ClickListenerSpan( new PermissionClickListener( this ) ),
                protocol.indexOf( rightProtocol ),
                protocol.indexOf( rightProtocol ) + rightProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        linkTv.setText( spannableString );
        // A transparent highlight hides the colored flash when a link is pressed.
        linkTv.setHighlightColor( getResources().getColor( android.R.color.transparent ) );
        // Without LinkMovementMethod, the TextView would not deliver taps to the click spans.
        linkTv.setMovementMethod( LinkMovementMethod.getInstance() );
    }
}
