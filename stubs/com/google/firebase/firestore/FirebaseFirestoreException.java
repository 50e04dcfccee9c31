// Stand-in for Cloud Firestore, which no registry here serves: an in-memory document store
// for this process, with only the members that the app calls. See FirebaseFirestore.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code { NOT_FOUND }

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(code + ": " + detailMessage);
    }
}
