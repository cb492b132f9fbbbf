// Stand-in for Firebase Realtime Database (not served here): a small in-memory replacement, one tree for the process.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A path in the tree; values are kept as Gson's JSON tree of the object's fields. */
public class DatabaseReference {
    static final Gson GSON = new Gson();
    private final JsonObject root;
    private final String path;

    DatabaseReference(JsonObject root, String path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(root, path + "/" + name);
    }

    /** Replaces the value at this path; null removes it. */
    public void setValue(Object value) {
        String[] keys = path.split("/+");
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof JsonObject)) {
                parent.add(keys[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(keys[i]);
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], GSON.toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = root;
        for (String key : path.split("/+")) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
