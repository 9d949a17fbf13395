/*
 * Stand-in for Firebase Cloud Storage's OnProgressListener: told of an UploadTask's (stand-in)
 * progress with a snapshot of the bytes transferred so far.
 */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
