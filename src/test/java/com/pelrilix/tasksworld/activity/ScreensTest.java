/*
 * Robolectric checks of the home, history, leaderboard and category screens against the example
 * data, plus a direct LeaderAdapter test. The static helpers open a screen and idle the main
 * looper so Firestore callbacks have run, find a row's view by adapter position, and read a
 * TextView's text.
 */
package com.pelrilix.tasksworld.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.tasksworld.ExampleData;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.adapter.LeaderAdapter;
import com.pelrilix.tasksworld.signup.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void loadData() {
        ExampleData.load();
    }

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Success listeners run on the main looper, so without this idle the lists would still be
        // empty.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static View row(Activity activity, int recyclerViewId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        // findViewHolderForAdapterPosition is null for a position that is not laid out, so callers
        // idle or lay out the list first.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensEachScreen() {
        MainActivity main = open(MainActivity.class);
        int[] entries = {R.id.visitLink, R.id.topUsers, R.id.history};
        Class<?>[] screens = {LinkCatActivity.class, LeaderActivity.class, HistoryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity pops the newest started intent, so each click is matched to
            // its own screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void historyListsTheUsersEntriesWithTheirImages() throws InterruptedException {
        HistoryActivity activity = open(HistoryActivity.class);
        View first = row(activity, R.id.historyRecyclerView, 0);
        assertEquals("Visit Link", text(first, R.id.historyTxt));
        assertEquals("+50", text(first, R.id.historyCoin));
        assertEquals("Daily Bonus", text(row(activity, R.id.historyRecyclerView, 1), R.id.historyTxt));

        ImageView image = first.findViewById(R.id.historyImg);
        // The image arrives asynchronously. The test polls up to 100 times, 20 ms apart, about two
        // seconds in all, idling the looper each time, and stops as soon as a drawable is set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void leaderboardShowsTheTopThreeAboveRankFourOnwards() {
        LeaderActivity activity = open(LeaderActivity.class);
        View screen = activity.getWindow().getDecorView();
        // Dev leads with 1_500_000, and the podium shows the raw number.
        assertEquals("Dev", text(screen, R.id.titleTop1Txt));
        assertEquals("1500000", text(screen, R.id.scoreTxt1));
        assertEquals("Ben", text(screen, R.id.titleTop2Txt));
        assertEquals("Cleo", text(screen, R.id.titleTop3Txt));
        // Adapter position 0 is the fourth user overall, Ana with 900. Eli with 12 follows.
        View fourth = row(activity, R.id.leaderRecyclerView, 0);
        assertEquals("4", text(fourth, R.id.rowTxt));
        assertEquals("Ana", text(fourth, R.id.titleTxt));
        assertEquals("Eli", text(row(activity, R.id.leaderRecyclerView, 1), R.id.titleTxt));
    }

    @Test
    public void categoryPlaysTheAdThenOpensItsLinks() {
        LinkCatActivity activity = open(LinkCatActivity.class);
        View news = row(activity, R.id.linkCatRecyclerView, 0);
        assertEquals("News", text(news, R.id.linkCatName));
        // Built from itemCount 1.
        assertEquals("1 Links", text(news, R.id.linkCount));

        news.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("catId"));
        assertEquals("Ready For Visit Link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaderAdapterRanksFromFourAndShortensCoinsAtEachBound() {
        Context context = RuntimeEnvironment.getApplication();
        // The three zero-coin users fill the podium and are skipped. The eight shown values
        // therefore start at 9_999 with rank 4.
        long[] coins = {0, 0, 0, 9_999, 10_000, 999_999, 1_000_000, 999_999_999, 1_000_000_000,
                999_999_999_999L, 1_000_000_000_000L};
        // Each pair straddles a bound. 9_999 stays whole while 10_000 becomes 10K. 999_999 gives
        // 999K with the fraction dropped, 1_000_000 gives 1M, and B and T follow the same way.
        String[] shown = {"9999", "10K", "999K", "1M", "999M", "1B", "999B", "1T"};
        List<User> users = new ArrayList<>();
        for (long coin : coins) {
            users.add(new User("user", null, coin));
        }
        LeaderAdapter adapter = new LeaderAdapter(context, users);
        assertEquals(shown.length, adapter.getItemCount());
        for (int i = 0; i < shown.length; i++) {
            // Each position gets a new holder, bound directly without a RecyclerView. The
            // FrameLayout only serves as the parent for inflation.
            LeaderAdapter.LeaderViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(String.valueOf(i + 4), text(holder.itemView, R.id.rowTxt));
            assertEquals(shown[i], text(holder.itemView, R.id.scoreTxt));
        }
        // Two users, fewer than three, give zero rows rather than a negative count.
        assertEquals(0, new LeaderAdapter(context, users.subList(0, 2)).getItemCount());
    }
}
