/*
 * Shows link categories with a name, a Glide-loaded image and a count of links, and puts a Unity
 * ad in front of each category. Tapping a row shows a blocking progress dialog, loads the ad for
 * the unit id given to the constructor and shows it on the context. That context must be an
 * Activity for the cast to succeed. Once the ad ends, LinkActivity opens with the category id as
 * the "catId" extra.
 */
package com.pelrilix.tasksworld.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.activity.LinkActivity;
import com.pelrilix.tasksworld.model.LinkCatModel;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.List;

public class LinkCatAdapter extends RecyclerView.Adapter<LinkCatAdapter.LinkCatViewHolder> {

    Context context;
    List<LinkCatModel> linkCatModelList;
    String adUnitId;
    ProgressDialog progressDialog;

    /**
     * One progress dialog is created here and shared by the taps on every row; it is dismissed on
     * each load or show failure and on completion.
     */
    public LinkCatAdapter(Context context, List<LinkCatModel> linkCatModelList, String adUnitId) {
        this.context = context;
        this.linkCatModelList = linkCatModelList;
        this.adUnitId = adUnitId;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    @NonNull
    @Override
    public LinkCatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.link_cat_item, parent, false);
        return new LinkCatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LinkCatViewHolder holder, int position) {
        LinkCatModel linkCatModel = linkCatModelList.get(position);
        holder.linkCatName.setText(linkCatModel.getLinkCatName());
        Glide.with(context).load(linkCatModel.getLinkCatImage()).into(holder.linkCatImage);
        // Builds the label from the model's item count, so 12 becomes "12 Links".
        holder.linkCount.setText(linkCatModel.getItemCount() + " Links");

        // The ad is shown only after it has loaded, so the progress dialog covers both the load
        // and the show.
        holder.itemView.setOnClickListener(v -> {
            progressDialog.show();
            UnityAds.load(adUnitId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    UnityAds.show((Activity) context, adUnitId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId1, UnityAds.UnityAdsShowError error, String message) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Failed to show. Try again!", Toast.LENGTH_SHORT).show();
                        }

                        // Start and click events need no action; the progress dialog stays up
                        // until the ad completes or fails.
                        @Override
                        public void onUnityAdsShowStart(String placementId1) {

                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId1) {

                        }

                        // LinkActivity opens whether the ad was watched to the end or skipped; the
                        // completion state only decides which toast appears.
                        @Override
                        public void onUnityAdsShowComplete(String placementId1, UnityAds.UnityAdsShowCompletionState state) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(context, LinkActivity.class);
                            intent.putExtra("catId",linkCatModel.getLinkCatId());
                            context.startActivity(intent);
                            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                                Toast.makeText(context, "Ready For Visit Link", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Warning! ads skipped", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                // A load failure ends the flow with a toast and no navigation, so the user stays
                // on the category list and can tap again.
                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Failed to load. Try again!", Toast.LENGTH_SHORT).show();
                }
            });
        });

    }

    @Override
    public int getItemCount() {
        return linkCatModelList.size();
    }

    /**
     * Finds the image, name and count views once per inflated row.
     */
    public static class LinkCatViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView linkCatImage;
        MaterialTextView linkCatName, linkCount;

        public LinkCatViewHolder(@NonNull View itemView) {
            super(itemView);
            linkCatImage = itemView.findViewById(R.id.linkCatImage);
            linkCatName = itemView.findViewById(R.id.linkCatName);
            linkCount = itemView.findViewById(R.id.linkCount);
        }
    }
}
