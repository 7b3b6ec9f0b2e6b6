/*
 * Keeps the player's screen mode in step with device orientation and sizes the player container to
 * match. Configuration changes reach handleOrientationChange, which picks full screen (mode 1),
 * small screen (0) or locked vertical full screen (2) from orientation, multi-window state and
 * forcePortrait, resizes the container and posts the mode as a sticky event. Event-bus requests
 * and the OrientationCallback methods, handed to DeviceOrientationHelper as this, mostly ask the
 * activity for an orientation and let the resulting configuration change do the layout. The
 * landscapeLocked, autoRotate and forcePortrait flags are shared by these paths, and
 * onActivityDestroy undoes the constructor's setup.
 */
package com.youku.player2.plugin.orientation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.ConfigurationChangeListener;
import com.youku.player.log.PlayerLogger;

import java.util.ArrayList;
import java.util.List;

public class OrientationController implements ConfigurationChangeListener, OrientationCallback {

    final PlayerContext playerContext;
    private final Context context;
    Activity activity;
    /**
     * Set true by switchToLandscape and false by enterSmallScreen and enterVerticalFullScreen; the
     * reverse-landscape request runs only while it is true, and each listener is told its value
     * whenever a screen mode is posted.
     */
    private boolean autoRotate;
    /**
     * While true, every delayed orientation request returns without acting, and switchToLandscape
     * asks for fixed landscape instead of sensor landscape.
     */
    boolean landscapeLocked;

    private ViewGroup playerContainer;
    /**
     * Set only by enterVerticalFullScreen; when true, a non-full-screen configuration enters
     * locked full screen (mode 2) instead of going back to the small 16:9 container.
     */
    private boolean forcePortrait;

    DeviceOrientationHelper orientationHelper;
    private Handler handler = new Handler();
    /**
     * Wait before a scheduled orientation request runs; a newer request within this window
     * replaces the older one.
     */
    private int delayMillis = 500;
    /**
     * Last mode posted: 0 small screen, 1 full screen, 2 locked vertical full screen.
     */
    private int screenMode = 0;

    private List<OrientationListener> listeners = new ArrayList<>();

    public OrientationController(PlayerContext playerContext) {
        this.playerContext = playerContext;
        this.context = playerContext.getContext();
        this.activity = playerContext.getActivity();
        if (playerContext.getConfigurationNotifier() != null) {
            playerContext.getConfigurationNotifier().addConfigurationChangeListener(this);
        }
        // Registration lets the @Subscribe methods below receive their events.
        playerContext.getEventBus().register(this);

        playerContainer = playerContext.getPlayerContainer();
        // Starts in the small layout: full display width at a 16:9 height.
        sizeContainerTo16by9();

        orientationHelper = new DeviceOrientationHelper(activity, this);
        // Sensor callbacks stay off until an orientation_enable event calls
        // enableOrientationListener.
        orientationHelper.disable();
        // Watches the system auto-rotate setting; onActivityDestroy unregisters this observer.
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                rotationObserver);
    }

    /**
     * Hides the status bar and lets the container fill its parent before announcing mode 1.
     */
    private void enterFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        matchParent();
        screenMode = 1;
        notifyScreenMode();
    }

    /**
     * Sticky posting keeps the last mode on the bus for subscribers that register later.
     */
    private void notifyScreenMode() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_mode_changed";
        event.data = screenMode;
        playerContext.getEventBus().postSticky(event);

        for (OrientationListener listener : listeners) {
            listener.onAutoRotateChanged(autoRotate);
        }
    }

    /**
     * Height is 9/16 of the display width rounded up, so a 1080-pixel width gives 9 * 1080 / 16 =
     * 607.5, stored as 608; nothing changes while the container has no layout params.
     */
    private void sizeContainerTo16by9() {
        if (playerContainer.getLayoutParams() == null)
            return;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        playerContainer.getLayoutParams().width = width;
        float f = 9 * width / 16.0F;
        f = ((float) Math.ceil(f));
        playerContainer.getLayoutParams().height = (int) f;
        playerContainer.requestLayout();
    }

    /**
     * A landscape split-screen window is laid out from its visible frame; every other case returns
     * to the 16:9 size.
     */
    private void exitFullScreenMode() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(isLandscapeMultiWindow()) {
            updateContainerLayout();
        }else {
            sizeContainerTo16by9();
        }
        screenMode = 0;
        notifyScreenMode();
    }

    /**
     * No-op when the container has no layout params yet.
     */
    private void matchParent() {
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContainer.requestLayout();
    }

    // Sizes the player container for a landscape split-screen window; a full-width window switches to landscape instead.
    private void updateContainerLayout() {
        if (playerContainer.getLayoutParams() == null)
            return;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Default height is the 16:9 height of the display width, kept when the window is not in
        // landscape multi-window.
        int height = (int) Math.ceil(wm.getDefaultDisplay().getWidth() * 9 / 16.0F);

        int width = 0;
        int screenWidth = getScreenWidth();
        if (isLandscapeMultiWindow()) {
            // A visible frame within 100 pixels of the screen width counts as a full-width window,
            // so the activity is moved to landscape and the container is left unchanged.
            if( screenWidth - getVisibleFrameWidth() < 100) {
                getStatusBarHeight();
                switchToLandscape();
                return;
            } else {
                int top = getVisibleFrameTop();
                int frameWidth = getVisibleFrameWidth();
                // In a split window the container takes the full display height, minus the status
                // bar only in the brand-matched branch below.
                height = ((WindowManager) playerContainer.getContext().getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight();

                // Inside this else branch the width gap is already at least 100, so the brand
                // check decides the outcome; matched devices keep the status bar and lose its
                // height.
                if(screenWidth - getVisibleFrameWidth() > 100 && getDeviceBrand().contains("OPPO")) {
                    top = getStatusBarHeight();
                    height = height - top;
                } else {
                    if(this.activity != null) {
                        this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }else{
                        height = height - top;
                    }
                }
                screenWidth = getScreenWidth();
                // For a matching model the width is at least half the screen: with a 2160-pixel
                // screen, a 900-pixel frame gives 1080 and a 1200-pixel frame gives 1200.
                if(getDeviceModel().contains("X20")) {
                    width = screenWidth / 2;
                    if (frameWidth >= width) {
                        width = frameWidth;
                    }
                } else {
                    width = frameWidth;
                }
            }
        }
        // Width stays 0 when the window is not in landscape multi-window, so a multi-window
        // container then uses the full screen width; outside multi-window it matches its parent.
        playerContainer.getLayoutParams().width = isInMultiWindow() ? (width == 0 ? screenWidth : width) :ViewGroup.LayoutParams.MATCH_PARENT ;
        playerContainer.getLayoutParams().height = height;
        playerContainer.requestLayout();
    }

    /**
     * The three visible-frame helpers return 0 without an activity.
     */
    private int getVisibleFrameHeight() {
        Rect frame = new Rect();
        if(activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.height();
        }
        return 0;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns the display-metrics width in pixels, read from the resources on API 17 and above and
     * from the default display below; 0 without an activity.
     */
    private int getScreenWidth() {
        int width = 0;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                width = activity.getResources().getDisplayMetrics().widthPixels;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;
            }
        }
        return width;
    }

    private int getVisibleFrameWidth() {
        Rect frame = new Rect();
        if(activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int width = frame.width();
            PlayerLogger.debug("SPLIT_SCREEN","getFrameWidth-width:" + width);
            return width;
        }
        return 0;
    }

    private int getVisibleFrameTop() {
        Rect frame = new Rect();
        if(activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.top;
        }
        return 0;
    }

    public boolean isLandscapeMultiWindow() {
        return activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null
                && isInMultiWindow()
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the visible frame is within 100 pixels of the display width, for example 1920
     * against 1850 gives a gap of 70; false without an activity.
     */
    private boolean isWidthSplitScreen() {
        boolean isEqsWidth = false;
        if(activity != null) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            PlayerLogger.debug("SPLIT_SCREEN","isEqsFrameWidth-width:" + width);
            isEqsWidth = width - getVisibleFrameWidth() < 100;
        }
        return isEqsWidth;
    }

    /**
     * Same 100-pixel test as isWidthSplitScreen, applied to the display height.
     */
    private boolean isHeightSplitScreen() {
        boolean isEqsHeight = false;
        if(activity != null) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            PlayerLogger.debug("SPLIT_SCREEN","isEqsFrameheight-height:" + height);
            isEqsHeight = height - getVisibleFrameHeight() < 100;
        }
        return isEqsHeight;
    }

    /**
     * False below API 24, without an activity, or when the query throws.
     */
    public boolean isInMultiWindow() {
        try {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity!= null && activity.isInMultiWindowMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mode 2 keeps the status bar shown while the container still fills its parent.
     */
    private void enterLockedFullScreen() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        matchParent();
        screenMode = 2;
        notifyScreenMode();
    }

    /**
     * Returns -1 when the platform dimension resource cannot be found.
     */
    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : -1;
    }

    public void enterSmallScreen() {
        autoRotate = false;
        forcePortrait = false;
        //Used to change small screen current screen mode
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Requesting the orientation the activity already has brings no configuration change,
            // so the portrait layout is applied here directly.
            handleOrientationChange(activity.getResources().getConfiguration());
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationHelper.resetOrientation();
    }

    public void enterVerticalFullScreen() {
        // forcePortrait makes the portrait layout that follows enter locked full screen instead of
        // small screen.
        autoRotate = false;
        forcePortrait = true;
        //Used to change full screen current screen mode
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            handleOrientationChange(activity.getResources().getConfiguration());
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationHelper.resetOrientation();
    }

    protected void handleOrientationChange(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Full screen needs landscape and either a normal window or a multi-window frame that
        // nearly fills both display dimensions; a landscape split window falls to the else branch.
        if (landscape && (!isInMultiWindow() || (isWidthSplitScreen() && isHeightSplitScreen()))) {
            enterFullScreen();
        } else {
            if(!forcePortrait) {
                exitFullScreenMode();
            } else{
                enterLockedFullScreen();
            }
            if (orientationHelper != null) {
                // The helper flag is cleared only on the non-full-screen path; entering full
                // screen leaves it as it is.
                orientationHelper.skipNextChange = false;
            }
        }
    }

    @Override
    public void scheduleLandscapeCheck() {
        // Player ctype values 0, 10 and 11 schedule no orientation change at all; the same guard
        // opens each schedule method.
        if(playerContext.getPlayer() != null && (playerContext.getPlayer().getCtype() == 0 ||playerContext.getPlayer().getCtype() == 10 || playerContext.getPlayer().getCtype() == 11)){
            return;
        }
        // Drops whatever is still pending on this handler, so only the latest request runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The lock is read when the delayed task runs, so a lock set during the wait still
                // blocks the request.
                if (landscapeLocked) {
                    return;
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }, delayMillis);
    }

    @Override
    public void scheduleReverseLandscapeCheck() {
        if(playerContext.getPlayer() != null && (playerContext.getPlayer().getCtype() == 0 ||playerContext.getPlayer().getCtype() == 10 || playerContext.getPlayer().getCtype() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (landscapeLocked) {
                    return;
                }
                // Reverse landscape also needs autoRotate, which only switchToLandscape turns on.
                if (!autoRotate) {
                    return;
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }, delayMillis);
    }

    @Override
    public void schedulePortraitCheck() {
        if(playerContext.getPlayer() != null && (playerContext.getPlayer().getCtype() == 0 ||playerContext.getPlayer().getCtype() == 10 || playerContext.getPlayer().getCtype() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (landscapeLocked) {
                    return;
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }, delayMillis);
    }

    @Override
    public void scheduleSensorCheck() {
        if(playerContext.getPlayer() != null && (playerContext.getPlayer().getCtype() == 0 ||playerContext.getPlayer().getCtype() == 10 || playerContext.getPlayer().getCtype() == 11)){
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (landscapeLocked) {
                    return;
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, delayMillis);
    }

    /**
     * Pins the current landscape side: rotation 0 or 90 maps to landscape, 180 or 270 to reverse
     * landscape; in portrait only the flag is set.
     */
    public void lockLandscape() {
        landscapeLocked = true;
        if (activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == 0 || rotation == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    /**
     * true hands rotation back to the sensor within landscape; false passes landscape to the
     * orientation helper instead.
     */
    public void releaseLandscapeLock(boolean sensorLandscape) {
        landscapeLocked = false;

        if (sensorLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            orientationHelper.setOrientation(DeviceOrientationHelper.DeviceOrientation.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Reads the system auto-rotate setting, treating a missing value as 0 and any failure as
     * disabled.
     */
    public boolean isAutoRotateEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onNoOp() {

    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        // Undoes the constructor's setup: sensor callbacks off, pending requests dropped, observer
        // unregistered.
        orientationHelper.disable();
        handler.removeCallbacksAndMessages(null);
        context.getContentResolver().unregisterContentObserver(rotationObserver);
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        // event.data must be a non-null Boolean; the unboxing cast throws otherwise.
        boolean isLock = (boolean) event.data;
        if (isLock) {
            lockLandscape();
        } else {
            releaseLandscapeLock(true);
        }
    }

    @Subscribe(eventType = "kubus://player/request/screen_mode_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        final Integer screenMode = (Integer) event.data;
        if (screenMode == null) {
            return;
        }
        switch (screenMode) {
            case 0:
                if (!ModeManager.isSmallScreen(playerContext)) {
                    enterSmallScreen();
                }
                break;
            case 1:
                if (!ModeManager.isFullScreen(playerContext)) {
                    // Full screen is reached by requesting landscape; the layout follows in
                    // onConfigurationChanged.
                    switchToLandscape();
                }
                break;
            case 2:
                if (!ModeManager.isVerticalFullScreen(playerContext)) {
                    enterVerticalFullScreen();
                }
                break;
        }
    }

    @Subscribe(eventType = "kubus://screen/notification/orientation_disable", priority = 1, threadMode = ThreadMode.POSTING)
    public void setOrientationDisable(Event event) {
        disableOrientationListener();
    }

    @Subscribe(eventType = "kubus://screen/notification/orientation_enable", priority = 1, threadMode = ThreadMode.POSTING)
    public void setOrientationEnable(Event event) {
        enableOrientationListener();
    }

    public void disableOrientationListener() {
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }

    /**
     * Flags are set before the layout call so handleOrientationChange sees forcePortrait already
     * cleared.
     */
    public void switchToLandscape() {
        if (!landscapeLocked) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        forcePortrait = false;
        autoRotate = true;
        // As in enterSmallScreen, an activity already in landscape gets no configuration change,
        // so the layout is applied here.
        if (activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            handleOrientationChange(activity.getResources().getConfiguration());
        }
        orientationHelper.resetOrientation();
    }

    public void enableOrientationListener() {
        if (orientationHelper != null) {
            orientationHelper.enable();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Called through the configuration notifier this object joined in the constructor.
        handleOrientationChange(newConfig);
    }

    /**
     * Field initializers run in declaration order before the constructor body, so handler is
     * already set here and the constructor can register this observer.
     */
    private ContentObserver rotationObserver = new RotationObserver(this, handler);
}
