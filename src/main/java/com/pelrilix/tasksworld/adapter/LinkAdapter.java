/*
 * Shows a list of links that pay coins once the user visits a link and types back the code tied to
 * it. After a claim the row is locked for a cooldown that survives leaving the screen. Tapping a
 * row opens its URL in a browser and shows a dialog whose input and buttons stay disabled until a
 * countdown, read from the Firestore document Config/visitLink, runs out. A matching code reads
 * the coin amount from the same document and adds it to the user's coins and totalCoins in a
 * transaction. The claim time is then saved in SharedPreferences under the row's id key, and
 * fetchDisableDuration subtracts the elapsed time from the configured disableDuration to decide
 * whether the row runs a per-holder CountDownTimer or is enabled.
 */
package com.pelrilix.tasksworld.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Transaction;
import com.pelrilix.tasksworld.R;
import com.pelrilix.tasksworld.model.LinkModel;

import java.util.List;
import java.util.Objects;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    /**
     * Name of the SharedPreferences file that holds the cooldown data; each of the two key
     * prefixes below is followed by a link's id key, so every link keeps its own entries.
     */
    private static final String PREFS_NAME = "LinkPrefs";
    private static final String PREF_KEY_REMAINING_TIME = "remaining_time_";
    private static final String PREF_KEY_TIMESTAMP = "timestamp_";
    Context context;
    List<LinkModel> linkModelList;
    ProgressDialog progressDialog;
    /**
     * linkCode holds the code of the most recently tapped link and enteredLinkCode holds the text
     * typed into the dialog; both are shared by all rows.
     */
    String userId, linkCode, enteredLinkCode;
    FirebaseFirestore firebaseFirestore;
    /**
     * Set from the Firestore coinAmount field just before each transaction, then read again by the
     * transaction and by its success toast.
     */
    int coinAmount;
    SharedPreferences sharedPreferences;
    /**
     * Views of the claim dialog, reassigned each time a row is tapped and used by the dialog's
     * countdown callbacks.
     */
    TextInputEditText enterLinkCode;
    MaterialButton btnClaimNow, btnCancel ;
    MaterialTextView txtCountdown;
    /**
     * Builds one non-cancelable progress dialog that every claim reuses, and opens the private
     * preferences file once.
     */
    public LinkAdapter(Context context, List<LinkModel> linkModelList, FirebaseFirestore firebaseFirestore, String userId) {
        this.context = context;
        this.linkModelList = linkModelList;
        this.firebaseFirestore = firebaseFirestore;
        this.userId = userId;
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    @NonNull
    @Override
    public LinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.link_item, parent, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LinkViewHolder holder, int position) {
        // When a link has no id, the id key falls back to the row position, so the cooldown
        // entries for that link are tied to its place in the list.
        LinkModel model = linkModelList.get(position);
        holder.txtLinkTitle.setText(model.getTitle());

        fetchAlertAndVisitTimeData(holder);

        String idKey = model.getId() != null ? model.getId() : String.valueOf(position);
        holder.txtLinkTitle.setTag(idKey);
        // Restore timer if coming back to the adapter
        long savedTimestamp = sharedPreferences.getLong(PREF_KEY_TIMESTAMP + idKey, 0);
        long remainingTime = sharedPreferences.getLong(PREF_KEY_REMAINING_TIME + idKey, 0);
        // Both stored values default to 0 when missing. Without a saved timestamp,
        // fetchDisableDuration uses the saved remaining time, and a 0 there enables the row.
        fetchDisableDuration(holder, idKey, savedTimestamp, remainingTime);

        // The code to check is captured when the row is tapped, before the browser opens, so it
        // belongs to the link the user just visited.
        holder.itemView.setOnClickListener(view -> {
            this.linkCode = model.getLinkCode();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
            intent.setPackage("com.android.chrome"); // Try to use Chrome

            try {
                // Try to open in Chrome
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If Chrome is not installed fallback to any browser
                intent.setPackage(null); // Clear package to allow default browser
                context.startActivity(intent);
            }

            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.link_dialog);
            dialog.setCancelable(false);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.dialog_bg_link);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(drawable);
            txtCountdown= dialog.findViewById(R.id.txtCountdown);
            enterLinkCode = dialog.findViewById(R.id.enterLinkCode);
            btnCancel = dialog.findViewById(R.id.btnCancel);
            btnClaimNow = dialog.findViewById(R.id.btnClaimNow);
            // The code field and both buttons start disabled, so the dialog cannot be closed or
            // claimed until the countdown from getWaitMillisecond finishes. If that wait cannot be
            // read, only Cancel is enabled.
            enterLinkCode.setEnabled(false);
            btnCancel.setEnabled(false);
            btnClaimNow.setEnabled(false);
            getWaitMillisecond();
            btnCancel.setOnClickListener(view1 -> {
                dialog.dismiss();
                Toast.makeText(context, "Cancel", Toast.LENGTH_SHORT).show();
            });
            // An empty entry or a wrong code shows an alert and hides the progress dialog, and the
            // claim dialog stays open. Only an exact, case-sensitive match starts the coin award.
            btnClaimNow.setOnClickListener(view1 -> {
                progressDialog.show();
                this.enteredLinkCode = Objects.requireNonNull(enterLinkCode.getText()).toString();
                if (enteredLinkCode.isEmpty()) {
                    showAlert("Please Enter Code");
                    progressDialog.dismiss();
                }else if(Objects.equals(linkCode, enteredLinkCode)){
                    getEarningAmountAndAddCoins(model, holder, idKey);
                    dialog.dismiss();
                }else {
                    showAlert("The Code Is Not Correct");
                    progressDialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    @Override
    public int getItemCount() {
        return linkModelList.size();
    }

    /**
     * Stops the holder's cooldown timer and clears its tag, so pending Firestore replies for the
     * old row fail their tag check and leave this reused view alone.
     */
    @Override
    public void onViewRecycled(@NonNull LinkViewHolder holder) {
        if (holder.timer != null) holder.timer.cancel();
        holder.txtLinkTitle.setTag(null);
    }

    /**
     * Counts the remaining cooldown down once per second and stores the time left on every tick,
     * so a later bind can resume from it. The tag check stops a holder that now shows another link
     * from getting this link's text.
     */
    private void disableItem(LinkViewHolder holder, long remainingTime, String idKey) {
        holder.itemView.setEnabled(false);
        holder.txtLinkTitle.setTag(idKey);

        if (holder.timer != null) holder.timer.cancel();
        holder.timer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sharedPreferences.edit().putLong(PREF_KEY_REMAINING_TIME + idKey, millisUntilFinished).apply();
                if (holder.txtLinkTitle.getTag().equals(idKey)) {
                    // Formats milliseconds as hours, minutes and seconds: 3,725,000 ms gives 1
                    // hour, 2 minutes and 5 seconds, shown as "Please Wait 01:02:05".
                    holder.txtLinkTitle.setText(String.format("Please Wait %02d:%02d:%02d",
                            millisUntilFinished / (1000 * 60 * 60),
                            (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60),
                            (millisUntilFinished % (1000 * 60)) / 1000));
                }
            }

            @Override
            public void onFinish() {
                // The saved claim timestamp is kept after the countdown ends. With an unchanged
                // disableDuration, a later bind computes a remaining time of zero or less from it
                // and enables the row.
                if (holder.txtLinkTitle.getTag().equals(idKey)) {
                    enableItem(holder);
                }
                // Clear stored time after finish
                sharedPreferences.edit().remove(PREF_KEY_REMAINING_TIME + idKey).apply();
            }
        }.start();
    }

    /**
     * Re-enables the row and replaces the countdown text with the title of the model at the
     * holder's current adapter position.
     */
    private void enableItem(LinkViewHolder holder) {
        holder.itemView.setEnabled(true);
        int position = holder.getAdapterPosition();
        LinkModel model = linkModelList.get(position);
        holder.txtLinkTitle.setText(model.getTitle());
    }
    // Alert And VisitTime
    private void fetchAlertAndVisitTimeData(LinkViewHolder holder) {
        // Runs one Firestore read per bind and writes visitTime and alertText into the row
        // unchanged. A missing document leaves both texts as they were, and a failed read only
        // shows a toast.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference docRef = db.collection("Config").document("visitLink");

        docRef.get().addOnSuccessListener(documentSnapshot -> {
            if (documentSnapshot.exists()) {
                // Get 'visitTime' field from Firestore and display it in textVisitTime
                String visitTime = documentSnapshot.getString("visitTime");
                holder.textVisitTime.setText(visitTime);

                // Get 'alertText' field from Firestore and display it in textAlertText
                String alertText = documentSnapshot.getString("alertText");
                holder.textAlertText.setText(alertText);

            }
        }).addOnFailureListener(e -> {
            Toast.makeText(context, "Failed to load", Toast.LENGTH_SHORT).show();
        });
    }

    private void showAlert(String message){
        new AlertDialog.Builder(context)
                .setTitle("Alert!")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
    // Getting Coins
    private void getEarningAmountAndAddCoins(LinkModel link, LinkViewHolder holder, String idKey) {
        // Reads the reward from coinAmount before adding coins. Each failure path here hides the
        // progress dialog itself, because the callbacks that otherwise dismiss it are reached only
        // through addCoinsToUser.
        FirebaseFirestore.getInstance()
                .collection("Config")
                .document("visitLink")
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        Long amount = documentSnapshot.getLong("coinAmount");
                        if (amount != null) {
                            this.coinAmount = amount.intValue();
                            addCoinsToUser(link, holder, idKey);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Value not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Not Found", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(e -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Failed to load", Toast.LENGTH_SHORT).show();
                });
    }
    /**
     * Adds coinAmount to both coins and totalCoins in one Firestore transaction and treats a
     * missing field as 0. For example, with 120 coins, 500 total and an amount of 10, the user
     * ends with 130 and 510.
     */
    private void addCoinsToUser(LinkModel link, LinkViewHolder holder, String idKey) {
        DocumentReference userRef = firebaseFirestore.collection("users").document(userId);

        firebaseFirestore.runTransaction((Transaction transaction) -> {
                    DocumentSnapshot snapshot = transaction.get(userRef);

                    long currentCoins = snapshot.getLong("coins") != null ? snapshot.getLong("coins") : 0L;
                    long currentTotalCoins = snapshot.getLong("totalCoins") != null ? snapshot.getLong("totalCoins") : 0L;

                    long newCoins = currentCoins + coinAmount;
                    long newTotalCoins = currentTotalCoins + coinAmount;

                    // Update the user's coins and total coins
                    transaction.update(userRef, "coins", newCoins);
                    transaction.update(userRef, "totalCoins", newTotalCoins);
                    return newCoins;
                }).addOnSuccessListener(newCoins -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Earned " + coinAmount + " coins!", Toast.LENGTH_SHORT).show();

                    // Saving the claim time lets later binds recompute the cooldown from the
                    // elapsed time. Passing that same time here makes the first remaining time
                    // equal to the whole disableDuration.
                    long currentTime = System.currentTimeMillis();
                    sharedPreferences.edit().putLong(PREF_KEY_TIMESTAMP + idKey, currentTime).apply();
                    fetchDisableDuration(holder, idKey, currentTime, 0);
                }).addOnFailureListener(e -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Network Problem! Please try again.", Toast.LENGTH_SHORT).show();
                    enableItem(holder);
                });
    }
    // fetch Waiting Time
    private void getWaitMillisecond() {
        // Reads countdownTime, in milliseconds, for the claim dialog. If the document or field is
        // missing, or the read fails, no countdown starts and only the Cancel button is enabled.
        FirebaseFirestore.getInstance()
                .collection("Config")
                .document("visitLink")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            Long countdownTime = documentSnapshot.getLong("countdownTime");
                            if (countdownTime != null) {
                                startCountdownTimer(countdownTime);
                                return;
                            }
                        }
                        btnCancel.setEnabled(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        btnCancel.setEnabled(true);
                        Toast.makeText(context, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    // countDownTimer function
    private void startCountdownTimer(long duration) {
        // Ticks once per second and shows whole seconds left, so 4,500 ms remaining shows as 4.
        // When the timer finishes, the code field and both buttons become usable.
        new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsRemaining = millisUntilFinished / 1000;
                txtCountdown.setText("Please Wait " + secondsRemaining + " Seconds");
            }
            @Override
            public void onFinish() {
                enterLinkCode.setEnabled(true);
                btnCancel.setEnabled(true);
                btnClaimNow.setEnabled(true);
                txtCountdown.setText("Enter Code And Claim Now");
            }
        }.start();
    }
    /**
     * The tag check drops the reply if the holder was recycled or rebound to another link while
     * the read was pending. With a saved timestamp, the remaining time is disableDuration minus
     * the time since the claim: for example, 60,000 minus 20,000 elapsed leaves 40,000 ms of
     * lockout. Without a timestamp, the saved remaining time is used as it is. A positive result
     * disables the row and anything else enables it; a missing document or field changes nothing.
     */
    private void fetchDisableDuration(LinkViewHolder holder, String idKey, long savedTimestamp, long remainingTimeFromSP) {
        DocumentReference configRef = FirebaseFirestore.getInstance().collection("Config").document("visitLink");

        long[] remainingTime = {remainingTimeFromSP}; // wrapped in array to allow modification inside lambda

        configRef.get().addOnSuccessListener(documentSnapshot -> {
            if (!idKey.equals(holder.txtLinkTitle.getTag())) return;
            if (documentSnapshot.exists()) {
                Long firestoreDuration = documentSnapshot.getLong("disableDuration");
                if (firestoreDuration != null) {
                    long duration = firestoreDuration;

                    if (savedTimestamp != 0) {
                        long elapsed = System.currentTimeMillis() - savedTimestamp;
                        remainingTime[0] = duration - elapsed;
                    }

                    if (remainingTime[0] > 0) {
                        disableItem(holder, remainingTime[0], idKey);
                    } else {
                        enableItem(holder);
                    }
                }
            }
        });
    }
    /**
     * Each holder owns its cooldown timer, so the timer can be cancelled on recycle or replaced on
     * rebind.
     */
    public static class LinkViewHolder extends RecyclerView.ViewHolder {
        TextView txtLinkTitle, textAlertText,textVisitTime;
        CountDownTimer timer;
        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);
            txtLinkTitle = itemView.findViewById(R.id.txtLinkTitle);
            textAlertText = itemView.findViewById(R.id.textAlertText);
            textVisitTime = itemView.findViewById(R.id.textVisitTime);
        }
    }
}
