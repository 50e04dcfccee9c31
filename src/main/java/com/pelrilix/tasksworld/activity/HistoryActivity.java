/*
 * Shows the signed-in user's reward history. On create it reads every document of that user's
 * history subcollection once, turns each document into a HistoryModel and hands the list to a
 * HistoryAdapter on the RecyclerView. A failed read only shows a short toast.
 */
package com.pelrilix.tasksworld.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.adapter.HistoryAdapter;
import com.pelrilix.tasksworld.model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        RecyclerView historyRecyclerView = findViewById(R.id.historyRecyclerView);
        // Expects a signed-in user, because the uid chooses whose history is read.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        FirebaseFirestore.getInstance().collection("users").document(userId).collection("history").get()
                .addOnSuccessListener(snapshot -> {
                    List<HistoryModel> list = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        // Each field is read as a string, so a missing field reaches the adapter
                        // as null. historyCoin stays text such as "+50".
                        list.add(new HistoryModel(doc.getString("historyImage"),
                                doc.getString("historyName"), doc.getString("historyCoin")));
                    }
                    historyRecyclerView.setAdapter(new HistoryAdapter(this, list));
                }).addOnFailureListener(e -> Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show());
    }
}
