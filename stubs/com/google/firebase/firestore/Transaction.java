// Stand-in for Cloud Firestore, which no registry here serves: an in-memory document store
// for this process, with only the members that the app calls. See FirebaseFirestore.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final Map<String, Map<String, Object>> updates = new LinkedHashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference documentRef) {
        return documentRef.snapshot();
    }

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        updates.computeIfAbsent(documentRef.path, path -> new LinkedHashMap<>()).put(field, value);
        return this;
    }

    // Called with the store locked: an update of a missing document fails the whole transaction.
    void commit() throws FirebaseFirestoreException {
        for (String path : updates.keySet()) {
            if (!firestore.documents.containsKey(path)) {
                throw new FirebaseFirestoreException("No document to update: " + path,
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
        }
        updates.forEach((path, fields) -> firestore.documents.get(path).putAll(fields));
    }
}
