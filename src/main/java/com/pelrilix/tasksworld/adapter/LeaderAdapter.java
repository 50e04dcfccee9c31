/*
 * Lists leaderboard users from the fourth entry of the list onward, so the first three never
 * appear as rows. onBindViewHolder offsets each row position by three into the user list and shows
 * the rank as that position plus four. It shortens the user's total coins through formatCoins, and
 * Glide loads the profile picture with a placeholder. getItemCount subtracts the same three, so
 * the row count matches the offset.
 */
package com.pelrilix.tasksworld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.signup.User;

import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.LeaderViewHolder> {

    private final Context context;
    private final List<User> userList;

    public LeaderAdapter(Context context, List<User> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public LeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.leader_item, parent, false); // Inflate the layout for each item
        return new LeaderViewHolder(view);
    }

    /**
     * Row 0 reads userList index 3 and shows rank "4". If the list has shrunk below the offset,
     * the bounds check leaves the row's views as they were.
     */
    @Override
    public void onBindViewHolder(@NonNull LeaderViewHolder holder, int position) {
        // skips the first 3 entries
        int actualPosition = position + 3;

        if (actualPosition < userList.size()) {
            User user = userList.get(actualPosition);
            holder.titleTxt.setText(user.getName());
            holder.rowTxt.setText(String.valueOf(position + 4));
            String scoreText = formatCoins(user.getTotalCoins());
            holder.scoreTxt.setText(scoreText);
            Glide.with(holder.pic.getContext())
                    .load(user.getProfile())
                    .placeholder(R.drawable.profile) // placeholder image
                    .into(holder.pic);
        }
    }

    /**
     * With two users, size minus three is -1 and Math.max returns 0, so the list shows no rows
     * instead of reporting a negative count.
     */
    @Override
    public int getItemCount() {
        // returns the number of items excluding the first 3
        return Math.max(0, userList.size() - 3);
    }

    // formats the coin count
    private String formatCoins(long coinCount) {
        // Divides by whole powers of 1000 with integer division, so fractions are dropped: 9999
        // stays "9999", 15500 gives "15K" and 2,750,000 gives "2M". Values under 10,000 are shown
        // in full.
        if (coinCount < 10000) {
            return String.valueOf(coinCount);
        } else if (coinCount < 1000000) {
            return (coinCount / 1000) + "K";
        } else if (coinCount < 1000000000) {
            return (coinCount / 1000000) + "M";
        } else if (coinCount < 1000000000000L) {
            return (coinCount / 1000000000) + "B";
        } else {
            return (coinCount / 1000000000000L) + "T";
        }
    }

    public static class LeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView rowTxt, titleTxt, scoreTxt;

        public LeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            rowTxt = itemView.findViewById(R.id.rowTxt);
            titleTxt = itemView.findViewById(R.id.titleTxt);
            scoreTxt = itemView.findViewById(R.id.scoreTxt);
        }
    }
}
