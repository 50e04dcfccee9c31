/*
 * Builds the leaderboard from one read of all users, ordered by totalCoins with the highest first.
 * The first three users fill the fixed podium views through TOP_VIEWS, and the whole ordered list
 * goes to a LeaderAdapter. The progress bar is hidden whether the read succeeds or fails.
 */
package com.pelrilix.tasksworld.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.adapter.LeaderAdapter;
import com.pelrilix.tasksworld.signup.User;

import java.util.ArrayList;
import java.util.List;

public class LeaderActivity extends AppCompatActivity {
    // name, score and picture of the top three; LeaderAdapter lists rank 4 onwards
    private static final int[][] TOP_VIEWS = {
            {R.id.titleTop1Txt, R.id.scoreTxt1, R.id.pic1},
            {R.id.titleTop2Txt, R.id.scoreTxt2, R.id.pic2},
            {R.id.titleTop3Txt, R.id.scoreTxt3, R.id.pic3}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);
        RecyclerView leaderRecyclerView = findViewById(R.id.leaderRecyclerView);
        ProgressBar leaderProgressBar = findViewById(R.id.leaderProgressBar);

        FirebaseFirestore.getInstance().collection("users")
                .orderBy("totalCoins", Query.Direction.DESCENDING).get()
                .addOnSuccessListener(snapshot -> {
                    List<User> userList = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        // getLong gives a Long that is unboxed into User's long, so each user
                        // document is expected to hold totalCoins.
                        userList.add(new User(doc.getString("name"), doc.getString("profile"),
                                doc.getLong("totalCoins")));
                    }
                    // Math.min stops a list of fewer than three users from indexing past its end.
                    // With two users only the first two podium slots are set and the third keeps
                    // its layout text. Row i uses TOP_VIEWS[i] in the order name, score, picture.
                    for (int i = 0; i < Math.min(3, userList.size()); i++) {
                        // The podium score is shown in full, e.g. 1500000, unlike the shortened
                        // scores in the adapter's rows.
                        User user = userList.get(i);
                        ((TextView) findViewById(TOP_VIEWS[i][0])).setText(user.getName());
                        ((TextView) findViewById(TOP_VIEWS[i][1])).setText(String.valueOf(user.getTotalCoins()));
                        Glide.with(this).load(user.getProfile()).placeholder(R.drawable.profile)
                                .into((ImageView) findViewById(TOP_VIEWS[i][2]));
                    }
                    // The adapter gets the whole list, top three included, and skips those three
                    // itself: in ScreensTest, 11 users give 8 rows.
                    leaderRecyclerView.setAdapter(new LeaderAdapter(this, userList));
                    leaderProgressBar.setVisibility(View.GONE);
                }).addOnFailureListener(e -> {
                    leaderProgressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                });
    }
}
