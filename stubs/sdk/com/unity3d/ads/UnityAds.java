/*
 * Stand-in for the Unity Ads SDK (static API), which Maven Central does not serve. It has no ad
 * source and contacts nothing: initialize records that it was called, load records the placement,
 * and no placement ever becomes ready, so isReady is always false, getPlacementState says NO_FILL
 * for a loaded placement (NOT_AVAILABLE otherwise) and onUnityAdsReady is never called. show of a
 * placement that is not ready tells the listeners SHOW_ERROR.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public static void initialize(Context context, String gameId, boolean testMode, boolean loadEnabled) {
        // gameId, testMode and loadEnabled are ignored here, whereas Unity Ads uses gameId to
        // reach its ad service.
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void load(String placementId) {
        loaded.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        }
    }

    public static PlacementState getPlacementState(String placementId) {
        return loaded.contains(placementId) ? PlacementState.NO_FILL : PlacementState.NOT_AVAILABLE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isSupported() {
        return true;
    }
}
