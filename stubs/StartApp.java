// The start: opens the app's launcher screen, com.landerex.main, under Robolectric, which stands in
// for the Android device here, with the stand-in server of QueryServer.java up, and prints the
// texts of the screen it shows.
package stubs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landerex.main;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class StartApp {
    public static void main(String[] args) throws Exception {
        QueryServer server = QueryServer.start("stubs/records.txt");
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void open() {
            main m = Robolectric.buildActivity(main.class).setup().get();
            print(m.getWindow().getDecorView());
        }

        static void print(View v) {
            if (v instanceof TextView) System.out.println(((TextView) v).getText());
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
