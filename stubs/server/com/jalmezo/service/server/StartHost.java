package com.jalmezo.service.server;

// Host of the start command: Robolectric stands in for Android. It starts the server stand-in,
// launches the app's launcher activity, follows the activities it starts and prints each screen.

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartHost {

    @Test
    public void start() throws Exception {
        SandboxServer.start();
        try {
            Application app = grantAll();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // -Dtaps=a,[hint]=value,>>,b: texts the user taps, fields he fills, or >> (a swipe that turns the shown
            // pager to its next page), in turn, on the screens, dialogs and popups that show them
            List<String> taps = new ArrayList<>(List.of(System.getProperty("taps", "").split(",")));
            for (int i = 0; intent != null && i < 10; i++) {
                Activity activity = launch(intent);
                // the shown screen gets the window focus, as on a device
                activity.getWindow().getCallback().onWindowFocusChanged(true);
                settle();
                runServices(app);
                System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + String.join("\n", texts(activity))
                        + pages(activity.getWindow().getDecorView()));
                while (shadowOf(app).peekNextStartedActivity() == null && !taps.isEmpty()
                        && find(windows(activity, false), taps.get(0).split("=")[0]) != null) {
                    String[] tap = taps.remove(0).split("=");
                    System.out.println("-> " + String.join("=", tap));
                    if (tap.length > 1) {
                        type(activity, tap[0], tap[1]);
                    } else {
                        click(activity, tap[0]);
                    }
                    runServices(app);
                }
                waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            SandboxServer.stop();
        }
    }

    /** Grants every permission the manifest asks for, as a user answering the system dialogs would. */
    public static Application grantAll() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return app;
    }

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Creates and starts the service of that class that the app asked to start, as Android would; its binder answers bindService. */
    public static <T extends Service> T startService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) {
            throw new AssertionError("the app started no " + type.getSimpleName());
        }
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Creates and starts each service that the app asked to start, as Android would. */
    private static void runServices(Application app) throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        }
        settle();
    }

    /** Runs the main looper while the app's background calls come back. */
    public static void settle() {
        waitFor(() -> false, 400);
    }

    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 5000);
    }

    private static boolean waitFor(BooleanSupplier done, int millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int waited = 0; waited < millis; waited += 20) {
            // due tasks one at a time with the clock going on, as on a device: a task that posts
            // itself again (a scroll animation) sees time pass
            for (int n = 0; n < 2000 && !looper.isIdle(); n++) {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Taps the shown view that holds the text, or swipes the shown pager on for ">>". */
    public static void click(Activity activity, String text) {
        View view = find(windows(activity, true), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(activity));
        }
        if (view instanceof WebView) {
            // the link on the page
            String url = link((WebView) view, text);
            WebViewClient client = shadowOf((WebView) view).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading((WebView) view, url)) {
                ((WebView) view).loadUrl(url);
            }
            settle();
            return;
        }
        if (view instanceof ViewPager) {
            // the swipe ends on the next page
            ((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1, false);
            settle();
            return;
        }
        // the tap lands on the innermost view that takes clicks, as a finger's would, or on the
        // row of a list; a label that nothing around takes clicks for taps the item it names (a tile's icon)
        View label = view;
        while (!takesClicks(view) && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        for (View item = label; !takesClicks(view) && !(view.getParent() instanceof AdapterView) && item.getParent() instanceof View; ) {
            item = (View) item.getParent();
            view = clickable(item);
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    private static boolean takesClicks(View view) {
        return view.isClickable() || view.hasOnClickListeners();
    }

    /** The first shown view in the group that takes clicks, else the group. */
    private static View clickable(View view) {
        for (int i = 0; !takesClicks(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (takesClicks(child) && child.isShown()) {
                return child;
            }
        }
        return view;
    }

    /**
     * The windows a tap can land on, what is on top first: the open dialog, popup windows (a menu
     * shown from the bottom), the screen itself, then, if asked, the other windows, the topmost first.
     */
    private static List<View> windows(Activity activity, boolean others) {
        List<View> windows = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        List<View> rest = new ArrayList<>();
        for (int i = roots.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(roots[i]);
            (root.getClass().getName().endsWith("PopupDecorView") ? windows : rest).add(root);
        }
        windows.add(activity.getWindow().getDecorView());
        if (others) {
            windows.addAll(rest);
        }
        return windows;
    }

    private static View find(List<View> windows, String text) {
        View view = null;
        for (int i = 0; view == null && i < windows.size(); i++) {
            view = find(windows.get(i), text);
        }
        return view;
    }

    /** The address of the link that shows the text on the page of the web view, or null. */
    private static String link(WebView web, String text) {
        Matcher a = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(page(web));
        return a.find() ? URI.create(shadowOf(web).getLastLoadedUrl()).resolve(a.group(1)).toString() : null;
    }

    /** The page that the web view loaded, read from the server (Robolectric's web view loads none). */
    private static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = url == null || !url.startsWith("http") ? null : new URL(url).openStream()) {
            return in == null ? "" : new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The texts of the pages that the shown web views show. */
    private static String pages(View view) {
        if (view instanceof WebView && view.isShown()) {
            return "\n" + page((WebView) view).replaceAll("(?s)<(script|style).*?</\\1>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        }
        StringBuilder pages = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pages.append(pages(((ViewGroup) view).getChildAt(i)));
        }
        return pages.toString();
    }

    /** Fills the field that shows the text, or the hint in brackets. */
    public static void type(Activity activity, String text, String value) {
        ((TextView) find(activity.getWindow().getDecorView(), text)).setText(value);
    }

    /** The shown view that holds the text or, for ">>", the shown pager that has a next page. */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (">>".equals(text) ? view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
                && ((ViewPager) view).getCurrentItem() + 1 < ((ViewPager) view).getAdapter().getCount()
                : view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || view instanceof EditText && text.equals("[" + ((TextView) view).getHint() + "]"))
                || view instanceof WebView && link((WebView) view, text) != null) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a user sees: the shown views of the activity, then of its open dialog. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 || !(tv instanceof EditText) ? tv.getText() : "[" + tv.getHint() + "]";
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
