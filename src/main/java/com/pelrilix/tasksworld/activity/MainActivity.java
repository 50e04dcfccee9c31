/*
 * Home screen with three entries, each starting one screen with no extras. Visit links opens the
 * category list, top users opens the leaderboard and history opens the user's reward history.
 */
package com.pelrilix.tasksworld.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrilix.tasksworld.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.visitLink).setOnClickListener(v -> startActivity(new Intent(this, LinkCatActivity.class)));
        findViewById(R.id.topUsers).setOnClickListener(v -> startActivity(new Intent(this, LeaderActivity.class)));
        findViewById(R.id.history).setOnClickListener(v -> startActivity(new Intent(this, HistoryActivity.class)));
    }
}
