/*
 * Stand-in for Firebase Cloud Storage's StorageReference: a path in the storage stand-in. child()
 * adds a path segment. The object at a path is the file "storage/<path>" in the app's files dir:
 * putFile copies the picked Uri's bytes there (UploadTask), and getDownloadUrl gives a file Uri of
 * that copy, or a failed Task when nothing was uploaded to the path. The Application (for the files
 * dir and ContentResolver) is found through android.app.ActivityThread.currentApplication(), since
 * callers pass no Context.
 */
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    public UploadTask putFile(Uri uri) {
        Application app = application();
        return new UploadTask(app.getContentResolver(), uri, file(app));
    }

    public Task<Uri> getDownloadUrl() {
        File copy = file(application());
        if (!copy.isFile()) {
            return Tasks.forException(new FirebaseException("Object does not exist at location: " + path));
        }
        // This is a file: Uri here, where Firebase gives an https download URL.
        return Tasks.forResult(Uri.fromFile(copy));
    }

    private File file(Application app) {
        return new File(app.getFilesDir(), "storage/" + path);
    }

    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no current application", e);
        }
    }
}
