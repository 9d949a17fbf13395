/*
 * Stand-in for Firebase Cloud Storage's FirebaseStorage, which Maven Central does not serve. There is
 * no bucket: the one instance hands out the root StorageReference, and uploads are kept as files in
 * the app's own files dir (see StorageReference and UploadTask).
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
