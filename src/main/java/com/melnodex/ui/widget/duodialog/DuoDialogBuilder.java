/*
 * Shows a dialog by inflating R.layout.duo_dialog into a container view found in the activity and
 * making that container visible; closing empties the container and hides it. The builder keeps no
 * other state, so isShowing reads the container each time, and a new show replaces whatever it
 * held.
 */
package com.melnodex.ui.widget.duodialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.lib.R;

/**
 * The app's in-window dialog: shown inside a container of the activity's layout (e.g.
 * R.id.common_dialog), which is visible only while a dialog is in it. Every button closes the
 * dialog and then runs its action.
 */
public class DuoDialogBuilder {

    private final ViewGroup container;

    private DuoDialogBuilder(Activity activity, int containerId) {
        this.container = (ViewGroup) activity.findViewById(containerId);
    }

    public static DuoDialogBuilder create(Activity activity, int containerId) {
        return new DuoDialogBuilder(activity, containerId);
    }

    public boolean isShowing() {
        // Both checks count: the container may be visible while empty, or hold a view while
        // hidden.
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0;
    }

    /**
     * Closes the dialog shown in the container; false when none was showing.
     */
    public boolean dismiss() {
        if (!isShowing()) {
            return false;
        }
        // Children are removed before hiding, so the container holds no stale dialog if something
        // shows it again.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        return true;
    }

    public void show(String title, String message, DuoDialogButton... buttons) {
        container.removeAllViews();
        View dialog = LayoutInflater.from(container.getContext()).inflate(R.layout.duo_dialog, container, false);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setText(title);
        // An empty or null title hides the title row rather than leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        LinearLayout buttonBar = (LinearLayout) dialog.findViewById(R.id.dialog_buttons);
        for (final DuoDialogButton button : buttons) {
            TextView buttonView = new TextView(container.getContext());
            buttonView.setText(button.text);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs first, so an action that calls show puts its new dialog into
                    // the emptied container instead of having it removed right afterwards.
                    dismiss();
                    if (button.listener != null) {
                        button.listener.onClick(v);
                    }
                }
            });
            // Width 0 with weight 1 shares the bar equally; with three buttons, each gets a third.
            buttonBar.addView(buttonView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        container.addView(dialog);
        container.setVisibility(View.VISIBLE);
    }
}
