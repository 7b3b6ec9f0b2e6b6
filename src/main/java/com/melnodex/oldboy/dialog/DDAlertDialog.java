/*
 * Builds and shows a styled alert dialog from one inflated layout. Builder collects the title, a
 * message or a custom view, button texts, colors, listeners, checkbox and cancel settings through
 * chained setters; create() then inflates the layout, passes itself to the new dialog, and shows
 * or hides each part according to what was set. The dialog keeps the Builder so isChecked() can
 * read the checkbox that create() looked up. Button clicks go to the registered
 * ButtonClickListener, or dismiss the dialog when none was given.
 */
package com.melnodex.oldboy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.R;

public class DDAlertDialog extends Dialog {
    /**
     * Selects the button row with the divider line; this is the default, handled by
     * applyEquityButtons.
     */
    public static final int BUTTON_STYLE_EQUITY = 1;
    /**
     * Selects the alternate button row, handled by applyLightButtons, where a single button is
     * given a fixed width.
     */
    public static final int BUTTON_STYLE_LIGNT = 2;

    /**
     * Called by Builder.create(), which passes itself as b; the dialog keeps it only to answer
     * isChecked().
     */
    protected DDAlertDialog(Context ctx, int theme, Builder b) {
        super(ctx, theme);
        this.builder = b;
    }

    /**
     * False when no builder was given or the builder has no checkbox to read.
     */
    public boolean isChecked() {
        return builder != null && builder.isChecked();
    }

    /**
     * Setters only store values and return this for chaining; no view is touched until create().
     * Each create() inflates a fresh layout, and the checkBox field is overwritten by every
     * create() that has a message, so isChecked() reflects the latest such dialog.
     */
    public static class Builder {
        public Builder(Context c) {
            super();
            this.context = c;
        }

        /**
         * The resource is resolved immediately; a message set here takes priority over any custom
         * view in create().
         */
        public Builder setMessageRes(int text) {
            message = context.getText(text);
            return this;
        }

        /**
         * A value of 0 counts as unset and keeps the layout's color; only the equity style applies
         * it.
         */
        public Builder setRightTextColor(int color) {
            rightTextColor = color;
            return this;
        }

        public Builder setTitleRes(int titleId) {
            title = (String) context.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null title hides the header view in create(); an empty title still shows an empty
         * header.
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Defaults to true and is passed straight to Dialog.setCancelable in create().
         */
        public Builder setCancelable(boolean canceable) {
            this.cancelable = canceable;
            return this;
        }

        /**
         * Defaults to true and is passed straight to Dialog.setCanceledOnTouchOutside in create().
         */
        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * Only BUTTON_STYLE_EQUITY and BUTTON_STYLE_LIGNT change the button rows; any other value
         * leaves both rows as the layout defines them.
         */
        public Builder setButtonStyle(int style) {
            this.buttonStyle = style;
            return this;
        }

        public Builder setLeftTextColor(int color) {
            this.leftTextColor = color;
            return this;
        }

        /**
         * Shown only when no message is set; it replaces every child of the content area and fills
         * it.
         */
        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * checkBox is assigned only inside create() when a message is present, so before create()
         * or for custom-view dialogs this returns false.
         */
        public boolean isChecked() {
            if (checkBox != null)
                return checkBox.isChecked();
            else
                return false;
        }

        /**
         * Returns null instead of throwing if creating or showing the dialog raises any Exception,
         * so callers must check for null.
         */
        public DDAlertDialog show() {
            try {
                DDAlertDialog dialog = create();
                dialog.show();
                return dialog;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The checkbox appears only when text is non-empty and a message is set. b is applied
         * before the listener is attached, so the listener does not fire for the initial state.
         */
        public Builder setCheckBox(String text, boolean b, CompoundButton.OnCheckedChangeListener changeListener) {
            this.checkBoxText = text;
            checkBoxChecked = b;
            checkedChangeListener = changeListener;
            return this;
        }

        /**
         * A null listener makes the button simply dismiss the dialog.
         */
        public Builder setRightButton(int textId, ButtonClickListener listener) {
            this.rightButtonText = (String) context.getText(textId);
            this.rightListener = listener;
            return this;
        }

        public Builder setRightButton(String text, ButtonClickListener listener) {
            this.rightButtonText = text;
            this.rightListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setLeftButton(int textId, ButtonClickListener listener) {
            this.leftButtonText = (String) context.getText(textId);
            this.leftListener = listener;
            return this;
        }

        public Builder setLeftButton(String text, ButtonClickListener listener) {
            this.leftButtonText = text;
            this.leftListener = listener;
            return this;
        }

        /**
         * Also makes the close icon visible; with a null listener the icon just dismisses.
         */
        public Builder setCloseListener(ButtonClickListener listener) {
            this.showClose = true;
            this.closeListener = listener;
            return this;
        }

        /**
         * Wires the new layout in order: title, button row, close icon, content, dismiss listener,
         * then cancel flags.
         */
        public DDAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DDAlertDialog dialog = new DDAlertDialog(context,
                    R.style.DDDialog,
                    this);
            View layout = inflater.inflate(R.layout.dialog_ddalert, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = (TextView) layout.findViewById(R.id.name);
            if (title != null) {
                name.setVisibility(View.VISIBLE);
                name.setText(title);
            } else {
                name.setVisibility(View.GONE);
            }
            if (buttonStyle == BUTTON_STYLE_EQUITY)
                applyEquityButtons(layout, dialog);
            else if (buttonStyle == BUTTON_STYLE_LIGNT)
                applyLightButtons(layout, dialog);

            if (showClose) {
                View close = layout.findViewById(R.id.close_iv);
                close.setVisibility(View.VISIBLE);
                // The lambda captures dialog, so the listener receives the same instance that
                // create() returns.
                close.setOnClickListener(v -> {
                    if (closeListener != null)
                        closeListener.onClick(dialog);
                    else
                        dialog.dismiss();
                });
            }
            LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content);

            // message wins over customView: when both are set, the custom view is never added.
            if (message != null) {
                contentLayout.setVisibility(View.VISIBLE);
                TextView textView = (TextView) layout.findViewById(R.id.message);
                textView.setText(message);
                // LinkMovementMethod makes link spans in the message clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                checkBox = (CheckBox) layout.findViewById(R.id.check_cb);
                // Null or empty text hides the checkbox.
                if (checkBoxText != null && !checkBoxText.equalsIgnoreCase("")) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(checkBoxChecked);
                    checkBox.setText(checkBoxText);
                    checkBox.setOnCheckedChangeListener(checkedChangeListener);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            } else if (customView != null) {
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.removeAllViews();
                contentLayout.addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Wraps the platform callback so the listener receives the DDAlertDialog itself rather
            // than a DialogInterface.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dialog1 -> {
                    if (dismissListener != null)
                        dismissListener.onDismiss(dialog);
                });
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Shows the light row and hides the equity row and divider. Each button with text gets a
         * click handler, and count tracks how many are visible so that a lone button can be
         * resized. Colors from setLeftTextColor and setRightTextColor are not applied in this
         * style.
         */
        private void applyLightButtons(View layout, DDAlertDialog dialog) {
            View equityButtonLL = layout.findViewById(R.id.equity_button_ll);
            View line1 = layout.findViewById(R.id.line1);
            View lightButtonLL = layout.findViewById(R.id.light_button_ll);
            equityButtonLL.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            lightButtonLL.setVisibility(View.VISIBLE);
            int count = 0;
            TextView left = (TextView) layout.findViewById(R.id.light_leftButton);
            if (leftButtonText != null) {
                left.setText(leftButtonText);
                left.setOnClickListener(v -> {
                    if (leftListener != null)
                        leftListener.onClick(dialog);
                    else
                        dialog.dismiss();
                });
                count++;
            } else {
                left.setVisibility(View.GONE);
            }
            TextView right = (TextView) layout.findViewById(R.id.light_rightButton);
            if (rightButtonText != null) {
                count++;
                right.setText(rightButtonText);
                right.setOnClickListener(v -> {
                    if (rightListener != null)
                        rightListener.onClick(dialog);
                    else
                        dialog.dismiss();
                });
            } else {
                right.setVisibility(View.GONE);
            }
            // With two buttons both keep their layout weights; with none nothing changes. For
            // example, if only the right button has text, count is 1 and right is the one resized.
            if (count == 1) {
                // the only visible button gets a fixed width
                TextView button = rightButtonText != null ? right : left;
                ViewGroup.LayoutParams param = button.getLayoutParams();
                // The weight is zeroed so a LinearLayout parent does not stretch the button past
                // the fixed width. Params of another type are replaced with new LinearLayout
                // params of 120 by 36 dp.
                if (param instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) param).weight = 0.0f;
                    param.width = DensityUtils.dip2px(context, 120.0f);
                    button.setLayoutParams(param);
                } else {
                    param = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 120.0f), DensityUtils.dip2px(context, 36.0f));
                    button.setLayoutParams(param);
                }
            }
        }

        /**
         * Shows the equity row and divider and hides the light row. Each button with text gets its
         * optional color and a listener object that reads the Builder's listener field at click
         * time, so a listener replaced after create() still takes effect.
         */
        private void applyEquityButtons(View layout, DDAlertDialog dialog) {
            View equityButtonLL = layout.findViewById(R.id.equity_button_ll);
            View line1 = layout.findViewById(R.id.line1);
            View lightButtonLL = layout.findViewById(R.id.light_button_ll);
            equityButtonLL.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            lightButtonLL.setVisibility(View.GONE);
            TextView left = (TextView) layout.findViewById(R.id.leftButton);
            if (leftButtonText != null) {
                if (leftTextColor != 0)
                    left.setTextColor(leftTextColor);
                left.setText(leftButtonText);
                left.setOnClickListener(new LeftButtonListener(this, dialog));
            } else {
                left.setVisibility(View.GONE);
            }
            TextView right = (TextView) layout.findViewById(R.id.rightButton);
            if (rightButtonText != null) {
                if (rightTextColor != 0)
                    right.setTextColor(rightTextColor);
                right.setText(rightButtonText);
                right.setOnClickListener(new RightButtonListener(this, dialog));
            } else {
                right.setVisibility(View.GONE);
            }
        }

        private View customView;
        private Context context;
        private CharSequence title;
        private int rightTextColor;
        private int leftTextColor;
        private CharSequence message;
        private String leftButtonText;
        /**
         * Equity style is the default, so create() always sets up a button row unless another
         * value is given.
         */
        private int buttonStyle = BUTTON_STYLE_EQUITY;
        private String rightButtonText;
        /**
         * Package-private so LeftButtonListener and RightButtonListener can read these at click
         * time.
         */
        ButtonClickListener leftListener;
        ButtonClickListener rightListener;
        private String checkBoxText;
        private DismissListener dismissListener;
        private boolean checkBoxChecked;
        private boolean cancelable = true;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;
        /**
         * Assigned only by create(); read by isChecked().
         */
        private CheckBox checkBox;
        private boolean canceledOnTouchOutside = true;
        private ButtonClickListener closeListener;
        /**
         * Turned on only by setCloseListener.
         */
        private boolean showClose = false;
    }

    private Builder builder;

    /**
     * Receives the DDAlertDialog itself on every dismiss, whatever caused it.
     */
    public interface DismissListener {
        void onDismiss(DDAlertDialog dialog);
    }

    /**
     * Used for left, right and close clicks; when one is registered the dialog stays open unless
     * the listener dismisses it.
     */
    public interface ButtonClickListener {
        void onClick(DDAlertDialog dialog);
    }
}
