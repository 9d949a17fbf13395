/*
 * Stand-in for the Unity Ads SDK's IUnityAdsListener: the events UnityAds (stand-in) reports for a
 * placement. With no ad source, the stand-in only ever reports onUnityAdsError.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
