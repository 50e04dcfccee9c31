/*
 * Shows a list of history entries in a RecyclerView. Each row is inflated from the history_item
 * layout and filled by onBindViewHolder from the model at that position. The entry's image is
 * stored as a drawable name: it is looked up among the app's resources when the row is bound and
 * then loaded with Glide. The entry's name and coin values go into two text views.
 */
package com.pelrilix.tasksworld.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.model.HistoryModel;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    Activity activity;
    List<HistoryModel> historyModelList;

    public HistoryAdapter(Activity activity, List<HistoryModel> historyModelList) {
        this.activity = activity;
        this.historyModelList = historyModelList;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.history_item,parent,false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        HistoryModel historyModel = historyModelList.get(position);

        // Turns the stored image name into a drawable resource id by looking it up by name in this
        // app's package; Android returns 0 when no drawable has that name.
        int historyImageResId = holder.historyImg.getResources().getIdentifier(
                historyModel.getHistoryImage(), "drawable", holder.historyImg.getContext().getPackageName());

        Glide.with(holder.historyImg.getContext())
                .load(historyImageResId)
                .into(holder.historyImg);

        holder.tvHistoryName.setText(historyModel.getHistoryName());
        holder.tvHistoryCoin.setText(historyModel.getHistoryCoin());



    }

    @Override
    public int getItemCount() {
        return historyModelList.size();
    }

    /**
     * Finds the image and the two text views once per inflated row, so rebinding only sets values
     * and does not search the view tree again.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView historyImg;
        TextView tvHistoryName,tvHistoryCoin;
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            historyImg = itemView.findViewById(R.id.historyImg);
            tvHistoryName = itemView.findViewById(R.id.historyTxt);
            tvHistoryCoin = itemView.findViewById(R.id.historyCoin);
        }
    }
}
