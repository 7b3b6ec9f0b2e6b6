/*
 * Shows loading, empty and error states in a placeholder inflated lazily from a ViewStub inside
 * the given root view. Each show method first makes sure the placeholder exists, then sets icon,
 * progress bar, message and action button from fields filled by the setters, so a setter only
 * affects show calls made after it. hide changes only visibility and keeps the cached child views
 * for the next show. Each child view access is null-checked, so if the root holds no placeholder
 * the methods change nothing.
 */
package com.melnodex.oldboy.ui.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.DensityUtils;

/**
 * 加载状态显示View实现类
 */
public class LoadStateView {
    private View loadingView;
    private View rootView;
    private ImageView iconView;
    private View loadingContainer;
    private TextView messageText;
    private ProgressBar progressBar;
    private TextView actionButton;
    /**
     * The empty-state button appears only when both this listener and retryText are set; when
     * either is missing the button is hidden.
     */
    private OnClickListener emptyListener;
    /**
     * Each showError call replaces this with its argument, so a value from setErrorListener lasts
     * only until the next showError.
     */
    private OnClickListener errorListener;

    private String emptyText = "暂无数据";
    private String retryText = "重新加载";
    private int emptyIcon = R.drawable.icon_empty_indicate;
    private String errorText = "重新加载";
    private int errorIcon = R.drawable.icon_load_failed;
    private String loadingText = "正在加载";
    private int loadingIcon = R.drawable.icon_loading;
    /**
     * A value of 0 here means the button keeps its current background or text color, because
     * setButton applies these only when they are greater than 0.
     */
    private int emptyButtonBackground = 0;
    private int errorButtonBackground = 0;
    private int emptyButtonTextColor = 0;
    private int errorButtonTextColor = 0;
    /**
     * Read only while the placeholder is being inflated, so setGravity must be called before the
     * first show call to take effect.
     */
    private int gravity = Gravity.CENTER;

    public LoadStateView(View rootView) {
        this.rootView = rootView;
    }

    private void ensureInflated() {
        // The loadingView check makes the stub inflate at most once. Without the stub or its view
        // in rootView every view field stays null.
        if (loadingView == null && rootView != null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.loadingView);
            if (viewStub != null) {
                loadingView = viewStub.inflate();
            } else {
                // A rootView reused by BaseFragmentV2.onCreateView already holds the inflated stub.
                loadingView = rootView.findViewById(R.id.load_view);
            }
            if (loadingView != null) {
                iconView = (ImageView) loadingView.findViewById(R.id.load_view_iv);
                loadingContainer = loadingView.findViewById(R.id.load_view_load);
                messageText = (TextView) loadingView.findViewById(R.id.load_view_tv);
                progressBar = (ProgressBar) loadingView.findViewById(R.id.load_view_progress);
                actionButton = (TextView) loadingView.findViewById(R.id.load_view_btn);
                // The placeholder layout must contain a LinearLayout with id load_view, because
                // its gravity is set without a null check.
                LinearLayout loadingLayout = (LinearLayout) loadingView.findViewById(R.id.load_view);
                loadingLayout.setGravity(gravity);
                // With CENTER_HORIZONTAL the content sits near the top, so a 100dp top padding,
                // converted to pixels for the screen density, pushes it down.
                if (gravity == Gravity.CENTER_HORIZONTAL){
                    loadingLayout.setPadding(0, DensityUtils.dip2px(App.getInstance(), 100.0F),0,0);
                }
            }
        }
    }

    /**
     * A null or empty message hides the text view instead of showing a blank line; showError
     * relies on this by passing "".
     */
    private void setMessageText(String message) {
        if (messageText != null) {
            if (!TextUtils.isEmpty(message)) {
                messageText.setText(message);
                messageText.setVisibility(View.VISIBLE);
            } else {
                messageText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Resource ids that are 0 or negative hide the icon, so setting an icon to 0 removes it from
     * that state.
     */
    private void setIconResource(int icon) {
        if (iconView != null) {
            if (icon > 0) {
                iconView.setImageResource(icon);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does not inflate anything, so calling it before any show call changes nothing.
     */
    public void hide() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty state reuses retryText as the button label together with emptyListener; the
     * container stays visible with the progress bar hidden.
     */
    public void showEmpty() {
        if (loadingView == null) {
            ensureInflated();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        setIconResource(emptyIcon);
        setProgressVisible(false);
        setMessageText(emptyText);
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        setButton(retryText, emptyButtonBackground, emptyButtonTextColor, emptyListener);
    }

    /**
     * An empty title and a null listener make setButton hide the button, so no action is offered
     * while loading.
     */
    public void showLoading() {
        if (loadingView == null) {
            ensureInflated();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        setIconResource(loadingIcon);
        setProgressVisible(true);
        setMessageText(loadingText);
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        setButton("", 0, 0, null);
    }

    public void setLoadingIcon(int loadingIcon) {
        this.loadingIcon = loadingIcon;
    }

    private void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The button is shown only when it has both a non-empty title and a listener. Styling is
     * applied only for values greater than 0, so earlier styling can carry over: after showEmpty
     * with an empty-button background set, a showError with errorButtonBackground 0 keeps that
     * background.
     */
    private void setButton(String title, int background, int textColor, OnClickListener listener) {
        if (actionButton != null) {
            if (!TextUtils.isEmpty(title) && listener != null) {
                actionButton.setText(title);
                actionButton.setVisibility(View.VISIBLE);
                if (background > 0) {
                    actionButton.setBackgroundResource(background);
                }
                if (textColor > 0) {
                    // textColor is a color resource id resolved as a ColorStateList, not a raw
                    // color value.
                    actionButton.setTextColor(App.getInstance().getResources().getColorStateList(textColor));
                }
                actionButton.setOnClickListener(listener);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Error state: the message and loading container are hidden and only the icon and retry button
     * remain; a null listener also hides the button.
     */
    public void showError(OnClickListener listener) {
        if (loadingView == null) {
            ensureInflated();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        setIconResource(errorIcon);
        setProgressVisible(false);
        setMessageText("");
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
        errorListener = listener;
        setButton(errorText, errorButtonBackground, errorButtonTextColor, errorListener);
    }

    public void setEmptyButtonTextColor(int emptyButtonTextColor) {
        this.emptyButtonTextColor = emptyButtonTextColor;
    }

    public void setErrorListener(OnClickListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setRetryText(String retryText) {
        this.retryText = retryText;
    }

    public void setErrorIcon(int errorIcon) {
        this.errorIcon = errorIcon;
    }

    public void setEmptyButtonBackground(int emptyButtonBackground) {
        this.emptyButtonBackground = emptyButtonBackground;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }


    public void setEmptyListener(OnClickListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

}
