package com.melnodex.oldboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.melnodex.duonewslib.http.JsonHttpService;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import localserver.LocalApiServer;
import newsserver.NewsServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app without a device: boots Robolectric (through JUnit, the only public entry point
 * Robolectric has), starts the local stand-in of the app's API server and points the app at it
 * (system properties {@code oldboy.api.host} and, for the video-info service, {@code oldboy.ups.host}),
 * starts the local news server and points the news library at it ({@code oldboy.news.host}), opens the
 * manifest's LAUNCHER activity, follows the activities it starts to
 * the screen it lands on, prints that screen's texts and, where Robolectric's native graphics
 * library exists for this machine, saves a screenshot.
 *
 * <p>Its name does not end in Test, so "mvn test" leaves it alone. Run it with
 * {@code mvn -q test-compile exec:exec@launch} or {@code mvn test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        String method = nativeRuntimeAvailable() ? "launchWithScreenshot" : "launch";
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, method));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the local API server unless the app is already pointed at one (video info goes to the
     * same) and the local news server unless the news library is.
     */
    @BeforeClass
    public static void startLocalServer() throws Exception {
        if (System.getProperty("oldboy.api.host") == null) {
            int port = new LocalApiServer().start(0);
            System.setProperty("oldboy.api.host", "127.0.0.1:" + port);
        }
        if (System.getProperty("oldboy.ups.host") == null) {
            System.setProperty("oldboy.ups.host", System.getProperty("oldboy.api.host"));
        }
        if (System.getProperty(JsonHttpService.LOCAL_HOST_PROPERTY) == null) {
            int port = new NewsServer().start(0);
            System.setProperty(JsonHttpService.LOCAL_HOST_PROPERTY, "127.0.0.1:" + port);
        }
        System.out.println("api server:  " + System.getProperty("oldboy.api.host"));
        System.out.println("news server: " + System.getProperty(JsonHttpService.LOCAL_HOST_PROPERTY));
    }

    @Test
    public void launch() throws Exception {
        start(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchWithScreenshot() throws Exception {
        start(true);
    }

    static boolean nativeRuntimeAvailable() {
        String os = System.getProperty("os.name").toLowerCase();
        String osDir = os.contains("mac") ? "mac" : os.contains("win") ? "windows" : "linux";
        String arch = System.getProperty("os.arch");
        String archDir = arch.equals("amd64") || arch.equals("x86_64") ? "x86_64" : arch;
        String lib = "native/" + osDir + "/" + archDir + "/" + System.mapLibraryName("robolectric-nativeruntime");
        return AppLauncher.class.getClassLoader().getResource(lib) != null;
    }

    /** The LAUNCHER activity's intent, resolved from the manifest as a home screen would. */
    public static Intent launcherIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers =
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new AssertionError("no LAUNCHER activity in the manifest of " + pkg);
        }
        return main.setComponent(new ComponentName(pkg, launchers.get(0).activityInfo.name));
    }

    /**
     * Opens the launcher and follows each activity that the one on screen starts while it finishes,
     * as the system would, up to the screen that stays.
     */
    public static Activity launchApp() throws Exception {
        Intent intent = launcherIntent();
        Activity activity = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            System.out.println("launching:   " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        return activity;
    }

    private void start(boolean screenshot) throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // a user who taps "allow" on the permission prompt
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Activity activity = launchApp();

        View root = activity.getWindow().getDecorView();
        System.out.println("screen:      " + activity.getClass().getName());
        System.out.println("screen texts:");
        printTexts(root, "  ");

        if (!screenshot) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("proto.outDir", "target"), "screenshots/launch.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:  " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                String id = view.getId() > 0 ? safeName(view) : "-";
                System.out.println(indent + view.getClass().getSimpleName() + " [" + id + "] \"" + shown + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** The TextView at or under view that shows text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
