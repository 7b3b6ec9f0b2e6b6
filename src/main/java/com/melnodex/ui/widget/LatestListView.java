/*
 * A ListView with a pull-down refresh header placed above the first row and hidden by a negative
 * top padding equal to its measured height. onScroll records the first visible position.
 * onTouchEvent starts tracking a pull only at the top, advances a small state machine on each move
 * and stretches the header by a third of the finger's travel. Releasing in STATE_NORMAL calls
 * startRefreshing, which shows the whole header and calls the OnRefreshListener; the owner ends
 * the refresh with finishRefresh. updateHeaderView is the one place that turns the current state
 * into header text, arrow animation, padding and overscroll mode.
 */
package com.melnodex.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.lib.R;
import com.melnodex.ui.utils.ClickThrottle;
import shared.core.app.AppContext;

// 最基本的ListView， 提供下拉刷新功能
public class LatestListView extends DuoListView implements AbsListView.OnScrollListener {

    private static final String TAG = "LatestListView";

    // 松开刷新
    private static final int STATE_NORMAL = 0;

    // 下拉刷新
    private static final int STATE_PULL = 1;

    // 刷新中
    private static final int STATE_REFRESHING = 2;

    // 刷新完成
    private static final int STATE_DONE = 3;


    /**
     * While in this state, onTouchEvent ignores both moves and releases.
     */
    private static final int STATE_OVERSCROLL = 4;

    // 刷新失败
    private static final int STATE_ERROR = 5;


    private static final int DEFAULT_DONE_STATE = 3;

    /**
     * This list's pull state; each constructor resets it.
     */
    public int state;

    private LayoutInflater inflater;
    /**
     * Header View
     */
    LinearLayout headerLayout;

    /**
     * 提示文字
     */
    private TextView tipsText;

    /**
     * 箭头图标
     */
    private ImageView arrowImage;

    /**
     * 向上的动画
     */
    private RotateAnimation rotateUpAnimation;
    /**
     * 向下的动画
     */
    private RotateAnimation rotateDownAnimation;
    /**
     * Set once a gesture is tracked from the top of the list; the move branch does nothing until
     * it is set. Cleared on up and cancel.
     */
    private boolean pullStarted;
    /**
     * 开始下拉的
     */
    private int startY;
    /**
     * Measured once at construction. It sets how far the header is hidden, and the pull distance
     * (a third of the finger travel) is compared against it.
     */
    private int headerHeight;
    /**
     * Listview FirstVisibleItem
     */
    private int firstVisibleItem;
    /**
     * 动画是否已开展过一轮
     */
    private boolean flipped;

    private OnRefreshListener refreshListener;
    /**
     * The list registers itself as its own scroll listener, so outside code listens through this
     * field and receives every callback after position tracking.
     */
    private AbsListView.OnScrollListener extScrollListener;

    private boolean refreshable = true; // 列表可以刷新

    public LatestListView(Context context) {
        super(context);
        initView(context);
    }

    public LatestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Private, so PullAndLoadListView's public notifyRefresh does not replace it, and
     * startRefreshing always reaches refreshListener through here. It shares the "refresh_list"
     * key that finishRefresh checks.
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            ClickThrottle.canClick("refresh_list", 1);
            refreshListener.onRefresh();
        }
    }

    final void startRefreshing() {
        state = STATE_REFRESHING;
        // The REFRESHING branch sets the padding to zero, so the full header is visible before the
        // listener is called synchronously.
        updateHeaderView();
        notifyRefresh();
        DebugLog.debug(TAG, "由松开刷新状态，到done状态");
    }

    /**
     * 获取HeaderView
     */
    protected LinearLayout getHeaderLayout() {
        // Inflated against this list with attachToRoot false, so layout params come from the list
        // but nothing is attached; initView adds it as a header. The layout must contain
        // head_arrowImageView and head_tipsTextView.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        arrowImage = (ImageView) headerLayout.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        tipsText = (TextView) headerLayout.findViewById(R.id.head_tipsTextView);
        return headerLayout;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Feeds the top-of-list checks in onTouchEvent. The refresh header is added first, so it
        // is position 0.
        this.firstVisibleItem = firstVisibleItem;

        if (null != extScrollListener) {
            extScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != extScrollListener) {
            extScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh turned off, the state machine is skipped entirely and the list scrolls
        // normally.
        if (!refreshable) {
            return super.onTouchEvent(ev);
        }
        int curY;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // Tracking starts only when the list is at its top and no pull is already in
                // progress; startY anchors every later distance.
                if (firstVisibleItem == 0 && !pullStarted) {
                    pullStarted = true;
                    startY = (int) ev.getY();
                    DebugLog.debug(TAG, "在down时候记录当前位置‘");
                }

                break;
            case MotionEvent.ACTION_UP: // 松开
                // A release while refreshing or overscrolled changes nothing. From PULL (not
                // pulled far enough) the header hides again; from NORMAL (pulled past the header
                // height) a refresh starts.
                if (state != STATE_REFRESHING && state != STATE_OVERSCROLL) {
                    if (state == STATE_PULL) {
                        state = STATE_DONE;
                        updateHeaderView();
                        Log.v(TAG, "由下拉刷新状态，到done状态");
                    }
                    if (state == STATE_NORMAL) {
                        startRefreshing();
                    }
                }

                pullStarted = false;
                flipped = false;
                break;

            case MotionEvent.ACTION_CANCEL: // 取消
                // A cancelled gesture never starts a refresh, even from NORMAL.
                if (state == STATE_PULL || state == STATE_NORMAL) {
                    state = STATE_DONE;
                    updateHeaderView();
                }
                pullStarted = false;
                flipped = false;
                break;

            case MotionEvent.ACTION_MOVE: // 拖拽
                curY = (int) ev.getY();
                // A drag that reaches the top mid-gesture starts tracking here, because its down
                // event did not happen at the top.
                if (!pullStarted && firstVisibleItem == 0) {
                    Log.v(TAG, "在move时候记录下位置");
                    pullStarted = true;
                    startY = curY;
                }

                if (state == STATE_REFRESHING || !pullStarted || state == STATE_OVERSCROLL) {
                    break;
                }

                // The state blocks below run in order on the same event, so a state set in one
                // block is seen by the next. With d = curY - startY, the pull is d / 3 using
                // integer division.
                if (state == STATE_NORMAL) {
                    // Keeps the list pinned at the top while the header stretches.
                    setSelection(0);

                    // With headerHeight 60, d = 150 gives 50 < 60, so the state goes back to PULL.
                    // A d of 0 or less hides the header.
                    if (((curY - startY) / 3 < headerHeight) && (curY - startY) > 0) {
                        state = STATE_PULL;
                        updateHeaderView();
                        Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
                    } else if (curY - startY <= 0) {
                        state = STATE_DONE;
                        updateHeaderView();
                        DebugLog.debug(TAG, "由松开刷新状态转变到done状态");
                    }
                }

                if (state == STATE_PULL) {
                    setSelection(0);
                    // With headerHeight 60, d = 180 gives 60, which reaches NORMAL. flipped
                    // records that the arrow turned up, so a later return to PULL plays the down
                    // animation.
                    if ((curY - startY) / 3 >= headerHeight) {
                        state = STATE_NORMAL;
                        flipped = true;
                        updateHeaderView();
                        Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                    } else if (curY - startY <= 0) {
                        state = STATE_DONE;
                        updateHeaderView();
                        DebugLog.debug(TAG, "由DOne或者下拉刷新状态转变到done状态");
                    }
                }

                if (state == STATE_DONE) {
                    // After a hide, any downward drag from the anchor reopens the pull, and the
                    // padding block below applies in the same event.
                    if (curY - startY > 0) {
                        state = STATE_PULL;
                        updateHeaderView();
                    }
                }

                if (state == STATE_PULL) {
                    // Top padding is -headerHeight + d / 3. With headerHeight 60 and d = 90 it is
                    // -30, so half the header shows.
                    headerLayout.setPadding(0, (-1 * headerHeight) + (curY - startY) / 3, 0, 0);
                }

                if (state == STATE_NORMAL) {
                    // Same formula past the threshold, now zero or more: d = 240 gives 80 - 60 =
                    // 20 px of space above the header content.
                    headerLayout.setPadding(0, (curY - startY) / 3 - headerHeight, 0, 0);
                }
                break;
        }
        // The super call always runs, so normal scrolling and clicks still see every event.
        return super.onTouchEvent(ev);
    }

    /**
     * 外接滚动监听
     *
     * @param onScrollListener l
     */
    public void setOnExtScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.extScrollListener = onScrollListener;
    }

    /**
     * 设置刷新事件监听
     *
     * @param onRefreshListener l
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }


    /**
     * 设置列表是否可以刷新
     *
     * @param refreshable false不可刷新，true可刷新
     */
    public void setRefreshable(boolean refreshable) {
        // Takes effect on the next touch event; a refresh already in progress is not stopped.
        this.refreshable = refreshable;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void initView(Context context) {

        inflater = LayoutInflater.from(context);
        headerLayout = getHeaderLayout();
        // Measured before any layout pass so headerHeight is known now, since hiding the header
        // depends on it.
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();
        // isSelectable is false, which keeps the header out of item selection and clicks.
        addHeaderView(headerLayout, null, false);
        // Because the list is its own scroll listener, an outside setOnScrollListener would
        // replace it and stop firstVisibleItem updates; setOnExtScrollListener exists for outside
        // listeners.
        setOnScrollListener(this);

        rotateUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        // setFillAfter keeps the arrow at its rotated end position after the animation finishes.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);

        // A new list starts with the header hidden and idle.
        state = STATE_DONE;
    }


    @SuppressLint("NewApi")
    public void hideHeaderAfter(int delay) {
        // Only a PULL state has its header redrawn first.
        if (state == STATE_PULL) {
            updateHeaderView();
        }
        // On HONEYCOMB and later, a 400 ms ValueAnimator runs from -headerHeight to 0 after the
        // delay, and HeaderUpdateListener and HeaderAnimatorListener handle its progress and end.
        // Older platforms instead call startRefreshing after the delay on the main thread handler.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator anim = ValueAnimator.ofInt(-1 * headerHeight, 0);
            anim.setStartDelay(delay);
            anim.setTarget(headerLayout);
            anim.setDuration(400).start();
            anim.addUpdateListener(new HeaderUpdateListener(this));
            anim.addListener(new HeaderAnimatorListener(this));
        } else {
            AppContext.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefreshing();
                }
            }, delay);
        }
    }

    private void updateHeaderView() {
        // Private, so PullAndLoadListView's public updateHeaderView is a separate method, and
        // calls inside this class always land here.
        switch (state) {
            case STATE_PULL: // 下拉刷新
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // The down rotation plays only when coming back from NORMAL; entering PULL from
                // DONE just shows the arrow.
                if (flipped) {
                    flipped = false;
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                tipsText.setText("下拉刷新");
                Log.v(TAG, "当前状态，下拉刷新");
                // Overscroll stays off from here until DONE or ERROR turns it back on.
                setOverScrollMode(OVER_SCROLL_NEVER);
                break;
            case STATE_NORMAL: // 松开刷新
                arrowImage.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUpAnimation);
                tipsText.setText("松开刷新");
                Log.v(TAG, "当前状态，松开刷新");
                break;

            case STATE_REFRESHING: // 刷新
                headerLayout.setPadding(0, 0, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("正在刷新...");
                DebugLog.debug(TAG, "当前状态,正在刷新...");
                break;

            case STATE_DONE: // 刷新完成
                // DONE leaves the tip text unchanged, since the header is hidden.
                headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.icon_pushtorefresh);
                DebugLog.debug(TAG, "当前状态，done");
                setOverScrollMode(OVER_SCROLL_ALWAYS);
                break;

            case STATE_ERROR://刷新失败
                headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.icon_pushtorefresh);
                tipsText.setText("刷新失败");
                Log.v(TAG, "当前状态，error");
                // ERROR is shown once and then stored as DONE, so later touches treat the list as
                // idle. The failure text stays until the next PULL replaces it.
                state = STATE_DONE;
                setOverScrollMode(OVER_SCROLL_ALWAYS);
                break;
        }

    }

    public void hideHeaderDelayed() {
        hideHeaderAfter(500);
    }

    public void finishRefresh(boolean b) {

        // true ends as DONE; false ends as ERROR, which updateHeaderView then turns into DONE.
        if (b) {
            state = STATE_DONE;
        } else {
            state = STATE_ERROR;
        }

        // When canClick on the shared key returns false, the header changes 700 ms later.
        if (!ClickThrottle.canClick("refresh_list", 800)) {
            // state is set immediately and only the redraw waits, so the redraw uses whatever
            // state holds 700 ms later.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateHeaderView();
                }
            }, 700);
            return;
        }
        updateHeaderView();
    }


    /**
     * 通知父布局，占用的宽，高；最后设置宽，高
     *
     * @param child child
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Builds a width spec from a parent spec with no size; callers only read the resulting
        // height.
        int width = getChildMeasureSpec(0, 0, params.width);
        int height = params.height;

        // A fixed positive height is measured exactly. MATCH_PARENT, WRAP_CONTENT (both negative)
        // or 0 are measured unconstrained, which gives the header's natural height.
        child.measure(width, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
