// Stand-in for the Unity Ads service; see UnityAds.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
