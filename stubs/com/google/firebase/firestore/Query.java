// Stand-in for Cloud Firestore, which no registry here serves: an in-memory document store
// for this process, with only the members that the app calls. See FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Lists the documents directly under one collection path, sorted by at most one field; a second
 * orderBy call replaces the first here, unlike Firestore, which keeps both and uses the later one
 * to break ties.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String path, String orderField, Direction direction) {
        this.firestore = firestore;
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
    }

    // As in Firestore, documents without the field are left out.
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, field, direction);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> result = new ArrayList<>();
        synchronized (firestore.documents) {
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents.entrySet()) {
                String key = doc.getKey();
                boolean child = key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0;
                if (child && (orderField == null || doc.getValue().get(orderField) != null)) {
                    result.add(new DocumentSnapshot(key, doc.getValue()));
                }
            }
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = Comparator.comparing(d -> (Comparable) d.get(orderField));
            result.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }
}
