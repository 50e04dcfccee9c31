// Stand-in for Cloud Firestore, which no registry here serves: an in-memory document store
// for this process, with only the members that the app calls. See FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore.documents) {
            firestore.documents.put(path, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    DocumentSnapshot snapshot() {
        synchronized (firestore.documents) {
            Map<String, Object> data = firestore.documents.get(path);
            return new DocumentSnapshot(path, data == null ? null : new HashMap<>(data));
        }
    }
}
