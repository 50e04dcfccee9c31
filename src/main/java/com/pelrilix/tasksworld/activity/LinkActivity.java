/*
 * Lists the links of one category, named by the catId extra, from a single read of
 * linkCategories/{catId}/links. Each document becomes a LinkModel keyed by its document id. A
 * LinkAdapter receives the list together with the Firestore instance and the signed-in uid. The
 * progress bar hides on success or failure, and the adapter is detached when the screen is
 * destroyed.
 */
package com.pelrilix.tasksworld.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.adapter.LinkAdapter;
import com.pelrilix.tasksworld.model.LinkModel;

import java.util.ArrayList;
import java.util.List;

public class LinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        RecyclerView linkRecyclerView = findViewById(R.id.linkRecyclerView);
        ProgressBar linkProgressBar = findViewById(R.id.linkProgressBar);
        // Required, since it is used as the category's document id, e.g. "news".
        String catId = getIntent().getStringExtra("catId");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        firebaseFirestore.collection("linkCategories").document(catId).collection("links").get()
                .addOnSuccessListener(snapshot -> {
                    List<LinkModel> list = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        list.add(new LinkModel(doc.getId(), doc.getString("title"),
                                doc.getString("url"), doc.getString("linkCode")));
                    }
                    // The Firestore instance and uid let a row credit the signed-in user's coins
                    // when a code is claimed.
                    linkRecyclerView.setAdapter(new LinkAdapter(this, list, firebaseFirestore, userId));
                    linkProgressBar.setVisibility(View.GONE);
                }).addOnFailureListener(e -> {
                    linkProgressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * LinkActivityTest checks that a row's saved remaining time no longer changes once the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        ((RecyclerView) findViewById(R.id.linkRecyclerView)).setAdapter(null);
        super.onDestroy();
    }
}
