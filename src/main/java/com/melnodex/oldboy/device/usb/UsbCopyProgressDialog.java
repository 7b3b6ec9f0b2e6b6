/*
 * Shows the copy progress of one file in a centered dialog 83% of the screen wide. A Builder
 * collects the activity, file name, size and cancel flag; build or show2 creates the dialog, and
 * onCreate applies the layout, then binds the views and copies the builder's name and size into
 * them. The public setters update views only after onCreate has run; before that they do nothing
 * and keep no value.
 */
package com.melnodex.oldboy.device.usb;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.common.util.ScreenUtil;

public class UsbCopyProgressDialog extends Dialog {
    private static final String TAG = "h";
    private TextView titleView;
    private TextView fileNameView;
    private TextView fileSizeView;
    private TextView speedView;
    private TextView progressView;
    private ProgressBar progressBar;

    /**
     * Source of the activity for string resources and of the initial name, size and cancel flag.
     */
    private Builder builder;

    private UsbCopyProgressDialog(Builder b) {
        super(b.activity, R.style.simple_dialog);
        builder = b;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        fileNameView = (TextView) findViewById(R.id.file_name_tv);
        fileSizeView = (TextView) findViewById(R.id.file_size_tv);
        speedView = (TextView) findViewById(R.id.copy_speed_tv);
        progressView = (TextView) findViewById(R.id.progress_tv);
        progressBar = (ProgressBar) findViewById(R.id.copy_progress);

        updateTitle();

        // Max 100 makes the bar value a plain percentage.
        progressBar.setMax(100);
        setProgress(0);

        setFileName(builder.fileName);
        setFileSize(builder.fileSize);
    }

    /**
     * Colors the " U盘/" plus app-name suffix with theme_color; the uncolored prefix is three
     * characters, so the span runs from index 3 to the end.
     */
    private void updateTitle() {
        if (titleView != null) {
            String clubStr = " U盘/" + AppFlavor.getAppName();
            String title = "拷贝到" + clubStr;
            int tStart = title.indexOf(clubStr);
            int tEnd = title.length();

            // This local shadows the builder field only inside this method.
            SpannableStringBuilder builder = new SpannableStringBuilder(title);

            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R
                            .color.theme_color)),
                    tStart, tEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            titleView.setText(builder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_usb_progress_layout);

        Window window = getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Width is 83% of ScreenUtil's screen width, truncated to int: 1080 px gives 896.
        windowParams.width = (int) (0.83 * ScreenUtil.getScreenWidth());
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

        setCanceledOnTouchOutside(false);
        // Back press follows the builder flag, false by default; outside taps never cancel.
        setCancelable(builder.cancelable);

        bindViews();
    }

    /**
     * Expects 0 to 100; the text shows the value followed by a percent sign through the
     * usb_copy_progress format.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (progressView != null) {
            String str = String.format(builder.activity.getString(R.string.usb_copy_progress), progress + "%");
            progressView.setText(str);
        }
    }

    public void setFileName(String name) {
        if (fileNameView != null) {
            String str = String.format(builder.activity.getString(R.string.usb_copy_file_name), name);
            fileNameView.setText(str);
        }
    }

    /**
     * Sizes strictly above 1 GiB show as GB, others as MB, each rounded to two decimals:
     * 1,610,612,736 bytes shows 1.5GB, while exactly 1,073,741,824 bytes shows 1024.0MB.
     */
    public void setFileSize(long size) {
        if (fileSizeView != null) {
            String fSStr;
            if (size > 1024 * 1024 * 1024) {
                float gSize = 1f * size / 1024 / 1024 / 1024;
                gSize = Math.round(gSize * 100f) / 100f;
                fSStr = gSize + "GB";
            } else {
                float mSize = 1f * size / 1024 / 1024;
                mSize = Math.round(mSize * 100f) / 100f;
                fSStr = mSize + "MB";
            }

            String str = String.format(builder.activity.getString(R.string.usb_copy_file_size), fSStr);
            fileSizeView.setText(str);
        }
    }

    /**
     * Shows the integer as given with an MB/s suffix; no conversion happens here.
     */
    public void setSpeed(int speed) {
        if (speedView != null) {
            speedView.setText(speed + "MB/s");
        }
    }

    public static class Builder {
        private Activity activity;
        private String fileName;
        private long fileSize;
        private boolean cancelable;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
            // Starts from an empty name, zero size and not cancelable.
            reset();
        }

        private void reset() {
            fileName = "";
            fileSize = 0;
            cancelable = false;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileSize(long size) {
            fileSize = size;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each dialog keeps this Builder by reference, and its values are read when onCreate runs.
         */
        public UsbCopyProgressDialog build() {
            return new UsbCopyProgressDialog(this);
        }

        /**
         * Builds and shows a new dialog on every call, and returns it for progress updates and
         * dismiss.
         */
        public UsbCopyProgressDialog show2() {
            UsbCopyProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
