/*
 * Lists the link categories from one read of the linkCategories collection. Each document becomes
 * a LinkCatModel with its document id, name, image and item count. The list and AD_UNIT_ID go to a
 * LinkCatAdapter, and the progress bar is hidden once the read either succeeds or fails.
 */
package com.pelrilix.tasksworld.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.adapter.LinkCatAdapter;
import com.pelrilix.tasksworld.model.LinkCatModel;

import java.util.ArrayList;
import java.util.List;

public class LinkCatActivity extends AppCompatActivity {
    // the rewarded ad placement played before a category opens
    private static final String AD_UNIT_ID = "Rewarded_Android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_cat);
        RecyclerView linkCatRecyclerView = findViewById(R.id.linkCatRecyclerView);
        ProgressBar linkCatProgressBar = findViewById(R.id.linkCatProgressBar);

        FirebaseFirestore.getInstance().collection("linkCategories").get()
                .addOnSuccessListener(snapshot -> {
                    List<LinkCatModel> list = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        // itemCount stays a boxed Long, so a category without that field gets null
                        // rather than zero. With 1 the row reads "1 Links".
                        list.add(new LinkCatModel(doc.getId(), doc.getString("linkCatName"),
                                doc.getString("linkCatImage"), doc.getLong("itemCount")));
                    }
                    // Opening a category is left to the adapter, which starts LinkActivity with
                    // the document id as the catId extra.
                    linkCatRecyclerView.setAdapter(new LinkCatAdapter(this, list, AD_UNIT_ID));
                    linkCatProgressBar.setVisibility(View.GONE);
                }).addOnFailureListener(e -> {
                    linkCatProgressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                });
    }
}
