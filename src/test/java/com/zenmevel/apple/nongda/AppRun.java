package com.zenmevel.apple.nongda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevel.apple.nongda.sp.SpImp;

import campusserver.CampusServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start share: the stand-in server, the main looper, screens and their texts. */
public class AppRun {

    /** Starts the stand-in server (the JVM's proxy setting points the app at it) with its seed data. */
    public static void server() {
        CampusServer.start();
        CampusServer.reset();
        // MyApplication keeps its first instance in statics; a device has one per process, a test
        // run one per test: point them at this test's application.
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            MyApplication.mContext = app;
            java.lang.reflect.Field sp = MyApplication.class.getDeclaredField("spImp");
            sp.setAccessible(true);
            sp.set(null, new SpImp(app));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, moving the fake clock by stepMs, until done or realMs of real time pass. */
    public static boolean pump(BooleanSupplier done, long realMs, long stepMs) {
        long end = System.nanoTime() + realMs * 1_000_000L;
        while (true) {
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            else shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.nanoTime() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Pumps until the text shows on the activity's screen (or 8 s pass); true when it shows. */
    public static boolean waitText(Activity a, String text) {
        return pump(() -> texts(a).stream().anyMatch(t -> t.contains(text)), 8000, 0);
    }

    /** Pumps until the latest toast says text (or 8 s pass). */
    public static boolean waitToast(String text) {
        return pump(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000, 0);
    }

    /** The activity that activity started last, created and resumed, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // a permission request is started as an implicit intent: passed over
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manifest's launcher activity, created and resumed as the system starts it. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Saves what LoginActivity saves for the seeded student 张三 (id 1001) or teacher (status "3"). */
    public static void signedIn(int id, String name, String status) {
        SpImp sp = new SpImp(RuntimeEnvironment.getApplication());
        sp.setUser_id(id);
        sp.setName(name);
        sp.setStatus(status);
    }

    /** The text of the TextView with that id on the activity's screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews (buttons, edit texts) under the activity's window. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
