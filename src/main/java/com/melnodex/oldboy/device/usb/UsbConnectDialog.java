/*
 * Shows a centered, simple_dialog-styled prompt whose close image dismisses it and whose help
 * button opens the USB copy help page through HelpClickListener. Both listeners reach back into
 * this dialog, and the help one also uses its activity field, so the constructor must store that
 * field before the dialog is shown.
 */
package com.melnodex.oldboy.device.usb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.melnodex.oldboy.R;

public class UsbConnectDialog extends Dialog {

    private static final String TAG = "c";

    private ImageView closeButton;
    private Button helpButton;

    /**
     * Package-visible so HelpClickListener can start the help page from this activity.
     */
    Activity activity;

    public UsbConnectDialog(Activity activity) {
        super(activity, R.style.simple_dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_usb_connect_layout);

        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);


        // Back still cancels, but taps outside the window do not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_btn);
        helpButton = (Button) findViewById(R.id.see_help_btn);

        closeButton.setOnClickListener(new DialogDismissListener(this));
        helpButton.setOnClickListener(new HelpClickListener(this));
    }
}
