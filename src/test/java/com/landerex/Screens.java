/*
 * Shared base for the screen tests, all run under Robolectric. A QueryServer is started on its
 * fixed local ports once per test class and stopped afterwards, and its request log is emptied
 * before each test so that request counts start at zero. Helpers save rows straight into the app's
 * database and start screens. Other helpers find shown texts and views by walking the view tree
 * depth first, and read what a screen hands out as dialogs, share intents and clipboard text.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.QueryServer;

/** What the screen tests share: the stand-in server, saved rows, and a user's view of a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    static QueryServer server;

    @BeforeClass
    public static void up() throws IOException {
        server = QueryServer.start("stubs/records.txt");
    }

    @AfterClass
    public static void down() {
        // stop closes the sockets and waits for the accept threads, so the next test class can
        // bind the same ports again.
        server.stop();
    }

    @Before
    public void clear() {
        server.requests().clear();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A row saved as the forms save it, with the database opened as the app opens it. */
    static void save(String sql, Object... values) {
        // Flags 0 mean read-write with no create, so this open works only once the file exists.
        // That is why the app's database object is built first.
        new database(app());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("gansuwz.db").getPath(), null, 0);
        db.execSQL(sql, values);
        db.close();
    }

    static void saveDriver(String name, String jszh, String dabh) {
        save("insert into r_driver(name,jszh,dabh)values(?,?,?)", name, jszh, dabh);
    }

    static void saveVehicle(String sf, String number, String hpzl, String engine) {
        // The arguments are reordered to match the column list, which names hpzl first.
        save("insert into r_vehicle(d_hpzl,d_sf,d_number,d_eng)values(?,?,?,?)", hpzl, sf, number, engine);
    }

    static main start() {
        return Robolectric.buildActivity(main.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** From the start screen, the screen that the n-th button named name opens. */
    static <T extends Activity> T startVia(Class<T> c, String name, int n) {
        main m = start();
        // Uses the queue of plainly started activities; buttons that start a screen for a result
        // need form instead.
        buttons(m, name).get(n).performClick();
        return open(c, next(m));
    }

    /** Opens the form that the start screen's button opens for a result, and the start screen. */
    static <T extends Activity> T form(main m, Class<T> c, String name, int n) {
        buttons(m, name).get(n).performClick();
        // The request code is not checked here; the form is built from the exact intent that main
        // sent.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        return Robolectric.buildActivity(c, r.intent).setup().get();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the main looper 50 ms at a time, and lets background tasks run, until cond holds. */
    static void waitFor(BooleanSupplier cond) {
        // Runs at most 1500 rounds, which is 75 s of main-looper time and about 30 s of real
        // sleep. This gives worker threads and the server time to answer, and the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 1500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(cond.getAsBoolean());
    }

    static void texts(View v, List<String> out) {
        // Only TextViews that are shown are counted, buttons included as TextView subclasses.
        // Children are visited in order, so the output follows the tree order of the layout.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts that the screen shows, one a line. */
    static String screen(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    static <T extends View> List<T> views(View v, Class<T> c, List<T> out) {
        // The root itself is tested too, and matches can nest: a match inside a matching group is
        // also added.
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), c, out);
        return out;
    }

    static <T extends View> List<T> views(Activity a, Class<T> c) {
        return views(a.getWindow().getDecorView(), c, new ArrayList<>());
    }

    static List<TextView> buttons(Activity a, String name) {
        List<TextView> found = new ArrayList<>();
        // Matches are on the exact full text, and the list is in tree order, which the tests index
        // into with get(n).
        for (TextView v : views(a, TextView.class)) if (v.isShown() && v.getText().toString().equals(name)) found.add(v);
        return found;
    }

    static void click(Activity a, String name) {
        // Clicks the first match; with no match, get(0) throws IndexOutOfBoundsException.
        buttons(a, name).get(0).performClick();
    }

    /** Types each text into the screen's edit boxes, in order. */
    static void type(Activity a, String... texts) {
        List<EditText> boxes = views(a, EditText.class);
        // Boxes after the last given text keep their contents, and giving more texts than there
        // are boxes throws.
        for (int i = 0; i < texts.length; i++) boxes.get(i).setText(texts[i]);
    }

    static String dialog() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string while no dialog has been shown, so waitFor can poll this before
        // the dialog appears.
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    /** The text that a share chooser offers. */
    static String shared(Intent chooser) {
        // Expects a chooser that wraps a text/plain send intent and returns the text it carries.
        assertTrue(chooser.getAction().equals(Intent.ACTION_CHOOSER));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static long asked(String prefix) {
        // Counts the logged requests that start with the prefix. QueryServer logs a query as its
        // method name followed by the decoded form pairs, and a log post as its path followed by
        // the d_message value.
        return server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }
}
