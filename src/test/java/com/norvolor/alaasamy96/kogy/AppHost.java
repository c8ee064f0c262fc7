package com.norvolor.alaasamy96.kogy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.Backend;

/**
 * Does the host's part for the app under Robolectric: a fresh process (the app's static state
 * cleared), the manifest's content providers, launcher entries, started activities, the
 * image picker's answer, and the main looper with its clock. The app's HTTP goes through a
 * proxy setting to the backend stand-in.
 */
public class AppHost {
    Backend backend;
    Activity current;

    /** Starts a backend stand-in of its own, or uses one already listening at the port given. */
    AppHost(int backendPort) throws Exception {
        if (backendPort == 0) {
            backend = new Backend(2, "a new version is out, please update");
            backendPort = backend.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backendPort));
        for (Field field : between.class.getDeclaredFields()) {
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(app, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Posts the fields (name, value, …) to the backend as the app does, and returns its reply. */
    static String post(String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://shop.example/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Whether the backend has the picture at path. */
    static boolean hasPicture(String path) throws IOException {
        return ((HttpURLConnection) new URL("http://shop.example/" + path).openConnection()).getResponseCode() == 200;
    }

    /** A picture as the app sends one: Base64 of an image file's bytes. */
    static String picture() throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(PICTURE)));
    }

    static final String PICTURE = "src/main/res/drawable/cat_watches.png";

    void stop() {
        if (backend != null) backend.stop();
    }

    /** Starts the manifest's launcher entry whose class is named, as the device's launcher would. */
    Activity launch(String name) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.endsWith("." + name)) {
                return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        throw new AssertionError("no launcher entry " + name);
    }

    /** Starts the app screen that the intent names, as the system does. */
    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
        return current;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper and its clock until the condition holds, for at most ten seconds. */
    void waitFor(Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; !condition.holds(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the looper a little while, so that replies and pictures that are on their way arrive. */
    void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The next intent the app started, waited for. */
    Intent nextIntent() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = startedIntent()) != null);
        return next[0];
    }

    /** The next intent the app started, or null when it started none. */
    static Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app's own activity that the app asked for next, and returns it. */
    Activity follow() throws Exception {
        Intent next = nextIntent();
        if (next.getComponent() == null) throw new AssertionError("not an app screen: " + next);
        return start(next);
    }

    /** Answers the image picker that the current screen opened with a picture. */
    void pick() throws Exception {
        Intent picker = nextIntent();
        File file = File.createTempFile("picked", ".png");
        Files.copy(Paths.get(PICTURE), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(current).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Closes the image picker that the current screen opened without picking a picture. */
    void cancelPick() throws Exception {
        shadowOf(current).receiveResult(nextIntent(), Activity.RESULT_CANCELED, null);
    }

    /**
     * Waits for the list's count rows, jumps to its end and back to its start, then scrolls it down
     * to its end a little at a time, as a person does, and asserts that each row then on screen
     * shows its own item's text in the view with that id: the prefix and the row's position.
     */
    void assertScrolledRowsShow(RecyclerView rows, int count, int id, String prefix) throws Exception {
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0);
        rows.scrollToPosition(count - 1);
        settle();
        rows.scrollToPosition(0);
        settle();
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 80);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(prefix + rows.getChildAdapterPosition(row), ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest dialog, or null when none was shown. */
    String dialogMessage() {
        return dialog() == null ? null : ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts shown on the current screen, in view order. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
