// Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry here serves:
// an in-memory document store for this process, with only the members that the app calls.
// Documents are kept by their path ("users/u1/history/h1"); results are real Tasks of
// play-services-tasks, whose listeners run on the main thread as with the real client.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // Runs the function at once; its updates are applied together, or none when one fails.
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        synchronized (documents) {
            try {
                Transaction transaction = new Transaction(this);
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    // Drops every document, as a fresh install has none.
    public Task<Void> clearPersistence() {
        synchronized (documents) {
            documents.clear();
        }
        return Tasks.forResult(null);
    }
}
