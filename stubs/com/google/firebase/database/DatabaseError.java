// Stand-in for Firebase Realtime Database (not served here): a small in-memory replacement, one tree for the process.
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
