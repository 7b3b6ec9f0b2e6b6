/*
 * Non-cancelable, centered dialog that shows upload progress as a bar and a percent label.
 */
package com.melnodex.oldboy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;

public class UploadProgressDialog extends Dialog{

    private TextView progressText;
    private ProgressBar progressBar;

    public UploadProgressDialog(Context context) {
        super(context, R.style.DDDialog);
    }

    private void initViews() {
        progressText = findViewById(R.id.upload_progress_tv);
        progressBar = findViewById(R.id.upload_progress);
        progressBar.setMax(100);
    }

    /**
     * The views exist only after onCreate, which runs on the first show. Back and outside touches
     * are both disabled, so only the caller can close the dialog, with dismiss().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_progress);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    /**
     * progress is a percent on a 0-100 scale: 42 shows "42%" and fills 42 of 100. Calls made
     * before the first show are dropped because the views are still null, and values are not
     * clamped.
     */
    public void setProgress(int progress) {
        if (progressText != null) {
            progressText.setText(progress + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
