/*
 * Stand-in for Firebase Cloud Storage's UploadTask. The "upload" reads all bytes of the source Uri
 * through the ContentResolver and writes them to the target file (StorageReference's copy). Then it
 * reports progress once (bytes transferred and total, both the real byte count) and success, each
 * posted to the main looper, so listeners added right after putFile() receive them. If the source
 * can't be read or the copy can't be written, the error is logged and reported to the failure
 * listeners instead.
 */
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnProgressListener<TaskSnapshot>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    UploadTask(ContentResolver resolver, Uri source, File target) {
        byte[] bytes;
        // The copy runs on the caller's thread inside putFile, whereas Firebase uploads in the
        // background.
        try (InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                throw new FileNotFoundException(String.valueOf(source));
            }
            bytes = in.readAllBytes();
            target.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(bytes);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("UploadTask", "upload of " + source + " failed", e);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                    listener.onFailure(e);
                }
            });
            return;
        }
        final TaskSnapshot snapshot = new TaskSnapshot(bytes.length, bytes.length);
        // A listener added after these posts have run is never called. Firebase's UploadTask still
        // calls a listener added after completion.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            for (OnProgressListener<TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
                listener.onProgress(snapshot);
            }
        });
        main.post(() -> {
            for (OnSuccessListener<TaskSnapshot> listener : new ArrayList<>(successListeners)) {
                listener.onSuccess(snapshot);
            }
        });
    }

    public UploadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
