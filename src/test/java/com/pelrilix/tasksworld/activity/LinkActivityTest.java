/*
 * Drives LinkActivity on the example "news" category. Static helpers open the screen with catId,
 * run a full visit and claim through the code dialog, and read user1's coins straight from
 * Firestore. row and text come from ScreensTest. The tests cover the countdown that unlocks the
 * code field, the coin credit and one-hour lock, empty or wrong codes, the lock restored from
 * saved preferences, and per-row cooldowns while rows are rebound during scrolling.
 */
package com.pelrilix.tasksworld.activity;

import static android.os.Looper.getMainLooper;
import static com.pelrilix.tasksworld.activity.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrilix.tasksworld.ExampleData;
import com.pelrilix.tasksworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    @Before
    public void loadData() {
        ExampleData.load();
    }

    static LinkActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class).putExtra("catId", "news");
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        // Idled so the link query's success callback has filled the list before a row is looked
        // up.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static View row(LinkActivity activity) {
        return ScreensTest.row(activity, R.id.linkRecyclerView, 0);
    }

    // Visits the link, waits out the countdown and claims with the code.
    static Dialog claim(View row, String code) {
        row.performClick();
        // 11 seconds passes the 10_000 ms countdownTime of the example config, which enables the
        // code field and the claim button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The code dialog is the latest dialog shown after the row's click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enterLinkCode)).setText(code);
        dialog.findViewById(R.id.btnClaimNow).performClick();
        // Lets the claim's Firestore read and write finish before the caller checks toasts or
        // coins.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    static long coins(String field) {
        // get returns an already completed task, so getResult is read without waiting.
        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(ExampleData.UID)
                .get().getResult();
        return user.getLong(field);
    }

    static String alertMessage() {
        // Reads the standard message view of the latest dialog, which is the alert raised by a
        // refused claim.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void visitOpensTheLinkAndUnlocksTheCodeAfterTheCountdown() {
        LinkActivity activity = open();
        View row = row(activity);
        assertEquals("Daily News", text(row, R.id.txtLinkTitle));
        assertEquals("Visit for 30 seconds", text(row, R.id.textVisitTime));
        assertEquals("Keep the page open until the code shows", text(row, R.id.textAlertText));

        // One click both starts a browser intent for the url and shows the code dialog, which
        // stays locked until the countdown ends.
        row.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.btnClaimNow).isEnabled());
        assertFalse(dialog.findViewById(R.id.enterLinkCode).isEnabled());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialog.findViewById(R.id.btnClaimNow).isEnabled());
        assertTrue(dialog.findViewById(R.id.enterLinkCode).isEnabled());
        assertEquals("Enter Code And Claim Now", text(dialog.getWindow().getDecorView(), R.id.txtCountdown));
    }

    @Test
    public void codeDialogCanBeLeftWhenNoCountdownTimeIsSet() {
        // Replacing the config without countdownTime leaves no countdown, so Cancel works right
        // after the click.
        FirebaseFirestore.getInstance().collection("Config").document("visitLink")
                .set(ExampleData.map("coinAmount", 50L, "disableDuration", 3_600_000L));
        row(open()).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.btnCancel).isEnabled());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rightCodeAddsTheCoinsAndLocksTheLinkAlsoOnTheNextVisit() {
        LinkActivity activity = open();
        Dialog dialog = claim(row(activity), "1234");
        assertFalse(dialog.isShowing());
        assertEquals("Earned 50 coins!", ShadowToast.getTextOfLatestToast());
        // 450 + 50: user1 starts with coins 450 and totalCoins 900, and both grow by coinAmount.
        assertEquals(500, coins("coins"));
        assertEquals(950, coins("totalCoins"));
        // The one-hour disableDuration replaces the title with a countdown just under an hour,
        // 00:59:5x.
        assertTrue(text(row(activity), R.id.txtLinkTitle).startsWith("Please Wait 00:59:5"));

        activity.finish();
        // A fresh screen shows the lock again, so the lock outlives the activity.
        assertTrue(text(row(open()), R.id.txtLinkTitle).startsWith("Please Wait 00:59:"));
    }

    @Test
    public void claimRejectsAnEmptyOrWrongCodeAndFailsForAUserWithoutDocument() {
        LinkActivity activity = open();
        // An empty code and a wrong code are each refused with an alert and credit nothing, so
        // coins stay at 450.
        claim(row(activity), "");
        assertEquals("Please Enter Code", alertMessage());
        claim(row(activity), "4321");
        assertEquals("The Code Is Not Correct", alertMessage());
        assertEquals(450, coins("coins"));

        // Signs in a uid that has no users document. The claim then ends in the network toast and
        // must not create that document.
        System.setProperty("auth.uid", "nobody");
        claim(row(open()), "1234");
        assertEquals("Network Problem! Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(FirebaseFirestore.getInstance().collection("users").document("nobody").get().getResult().exists());
    }

    @Test
    public void cooldownIsRestoredFromTheSavedClaimTime() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("LinkPrefs", Context.MODE_PRIVATE);
        // A claim 3_000_000 ms ago under a 3_600_000 ms lock leaves 600_000 ms, ten minutes, which
        // shows as 00:09:5x.
        prefs.edit().putLong("timestamp_link1", System.currentTimeMillis() - 3_000_000L).commit();
        assertTrue(text(row(open()), R.id.txtLinkTitle).startsWith("Please Wait 00:09:5"));

        // A claim exactly one lock length ago has run out, so the title shows again.
        prefs.edit().putLong("timestamp_link1", System.currentTimeMillis() - 3_600_000L).commit();
        assertEquals("Daily News", text(row(open()), R.id.txtLinkTitle));
    }

    // Jumps the list to a position and lays it out at once, before the rows' pending Firestore callbacks run.
    static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring at the current size with EXACTLY and laying out at the current bounds makes
        // the scroll take effect now instead of on a later frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void eachRowKeepsItsOwnCooldownWhileScrollingAndNoTimerOutlivesTheScreen() {
        // Adds 29 links, more02 to more30, to give 30 rows. link1 stays at position 0, ahead of
        // Link 2, as the later check shows.
        for (int i = 2; i <= 30; i++) {
            FirebaseFirestore.getInstance().collection("linkCategories").document("news").collection("links")
                    .document(String.format("more%02d", i))
                    .set(ExampleData.map("title", "Link " + i, "url", "https://example.com/" + i));
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("LinkPrefs", Context.MODE_PRIVATE);
        // Only link1 is locked, claimed just now.
        prefs.edit().putLong("timestamp_link1", System.currentTimeMillis()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class).putExtra("catId", "news");
        ActivityController<LinkActivity> screen = Robolectric.buildActivity(LinkActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.linkRecyclerView);
        // Jumping between far positions makes the list rebind row views to other links.
        for (int position : new int[] {29, 0, 29, 15}) {
            scroll(list, position);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At position 15 link1's row is off screen, so no visible row may show a countdown.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(text(list.getChildAt(i), R.id.txtLinkTitle).startsWith("Please Wait"));
        }
        for (int position : new int[] {24, 23, 0, 6, 0}) {
            scroll(list, position);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Back at the top, link1 shows its own lock again and its neighbour keeps its title.
        assertTrue(text(row(screen.get()), R.id.txtLinkTitle).startsWith("Please Wait 00:59:5"));
        assertEquals("Link 2", text(list.getChildAt(1), R.id.txtLinkTitle));

        screen.destroy();
        // The value saved when the screen is destroyed must stay the same while two more seconds
        // pass.
        long remaining = prefs.getLong("remaining_time_link1", 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(remaining, prefs.getLong("remaining_time_link1", 0));
    }
}
