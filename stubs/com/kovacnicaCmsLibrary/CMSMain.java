/*
 * Stand-in for the CMS ad library, which can't be had here. There is no ad network: no action ID
 * has an ad until setADreadyForActionID marks it, and a shown ad is only its callbacks. Each call
 * is logged under the tag "CMSMain".
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class CMSMain {
    private static final String TAG = "CMSMain";

    private static final Set<String> readyActionIDs = new HashSet<>();
    private static CMSMainInterface callback;

    public interface CMSMainInterface {
        void cmsStarted();
        void optionsReady();
        void takeoverADdisplayedForActionID(String actionID);
        void takeoverADhiddenForActionID(String actionID);
        void nativeAvaiableForActionID(String actionID);
        void nativeUnavaiableForActionID(String actionID);
        void bannerAvaiableForActionID(String actionID);
        void bannerUnavaibleForActionID(String actionID);
        void startInterstitialAvaiableForActionID(String actionID);
        void startInterstitialUnavaiableForActionID(String actionID);
        void videoRewardedForActionID(String actionID);
        void videoRewardedAvaiableForActionID(String actionID);
        void videoRewardedUnavaiableForActionID(String actionID);
        void nativeDidClick(String actionID);
    }

    /** Gives an action ID an ad, or takes it away; only tests call this. */
    public static void setADreadyForActionID(String actionID, boolean ready) {
        if (ready) {
            readyActionIDs.add(actionID);
        } else {
            readyActionIDs.remove(actionID);
        }
    }

    public static boolean isADreadyForActionID(Context context, String actionID) {
        Log.i(TAG, "isADreadyForActionID " + actionID);
        return readyActionIDs.contains(actionID);
    }

    public static void loadingStarted() {
        Log.i(TAG, "loadingStarted");
    }

    public static void loadingHidden() {
        Log.i(TAG, "loadingHidden");
    }

    public static void pause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public static void resume(Activity activity, CMSMainInterface cmsCallback) {
        Log.i(TAG, "resume");
        callback = cmsCallback;
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return showTakeoverAD("showInterstitialForActionID", actionID, false);
    }

    public static boolean showExitInterstitialForActionID(Activity activity, String actionID) {
        return showTakeoverAD("showExitInterstitialForActionID", actionID, false);
    }

    public static boolean showStartInterstitialForActionID(Activity activity, String actionID) {
        return showTakeoverAD("showStartInterstitialForActionID", actionID, false);
    }

    public static boolean showVideoRewardlForActionID(Activity activity, String actionID) {
        return showTakeoverAD("showVideoRewardlForActionID", actionID, true);
    }

    /** A ready ID's ad is displayed, rewarded if it is a video, and closed at once. */
    private static boolean showTakeoverAD(String call, String actionID, boolean rewarded) {
        Log.i(TAG, call + " " + actionID);
        if (!readyActionIDs.contains(actionID)) {
            return false;
        }
        callback.takeoverADdisplayedForActionID(actionID);
        if (rewarded) {
            callback.videoRewardedForActionID(actionID);
        }
        callback.takeoverADhiddenForActionID(actionID);
        return true;
    }

    /** A solid placeholder of a standard banner's size, 320 by 50 dp, for a ready ID. */
    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        Log.i(TAG, "bannerViewForActionID " + actionID);
        if (!readyActionIDs.contains(actionID)) {
            return null;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout banner = new FrameLayout(activity);
        banner.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
        banner.setBackgroundColor(Color.rgb(255, 140, 0));
        return banner;
    }
}
