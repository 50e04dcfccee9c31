/*
 * Walks the app's navigation end to end. Each home entry is clicked, and the intent it started is
 * read back and built into a live activity. On the category screen the first category is also
 * clicked, which reaches a link list. After each build the main looper is idled so the loaded data
 * is in the views, then every non-empty text in the view tree is printed on one line.
 */
package com.pelrilix.tasksworld;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.tasksworld.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start (see README): runs the app under Robolectric on the example data, goes from
// MainActivity to each screen as a user would, and prints what each screen shows.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        ExampleData.load();
        Activity main = show(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (int entry : new int[]{R.id.visitLink, R.id.topUsers, R.id.history}) {
            main.findViewById(entry).performClick();
            // open consumes the started intent, so each click's intent is read exactly once.
            Activity screen = open(main);
            RecyclerView categories = screen.findViewById(R.id.linkCatRecyclerView);
            // Only the category screen has this list. On the leaderboard and history screens this
            // is null.
            if (categories != null) {
                // Needs at least one laid-out category row. The example data provides "news".
                categories.getChildAt(0).performClick();
                open(screen);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Built with the started intent itself, so extras such as catId reach the new screen.
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(screen, intent).setup().get());
    }

    private static Activity show(Activity activity) {
        // Runs the pending Firestore callbacks so the lists are filled before texts are gathered.
        shadowOf(getMainLooper()).idle();
        StringBuilder shown = new StringBuilder(activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println(shown);
        return activity;
    }

    private static void texts(View view, StringBuilder shown) {
        // Walks depth-first, so texts print in view-tree order. Buttons and EditTexts are
        // TextViews and appear too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
