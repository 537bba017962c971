/*
 * Hosts the Unity player as the app's only screen and connects it to the CMSMain ad library and
 * Flurry analytics. onCreate builds the player, adds a top-centred container for banners and
 * starts analytics. Lifecycle and input events are forwarded to the player and CMSMain. Unity
 * calls the public capitalised methods to check, show or hide interstitials, banners and rewarded
 * videos. CMSMain reports back through the interface callbacks, and every result goes to Unity as
 * a UnitySendMessage whose payload is often "Ready#id" or "NotReady#id".
 */
package com.Mireto.Surprise.Toys.Girls.Boys.Games;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.kovacnicaCmsLibrary.CMSMain;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements CMSMain.CMSMainInterface {
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    /**
     * Action ID of the exit ad, set to "5" in onCreate; when an ad with this ID is hidden or fails
     * to show, the activity finishes.
     */
    String exitID;
    /**
     * Starts as "4" and is replaced by whatever ID CMSMain reports as available;
     * takeoverADdisplayedForActionID compares against it to decide whether to hide the fake
     * loading screen.
     */
    String startInterstitialID="4";
    /**
     * Set by ShowVideoReward before the video is shown, so videoRewardedForActionID can report
     * which request earned the reward.
     */
    String lastVideoRewardID;


    boolean disableUnityLog=true; //iskljuciti logove
    /**
     * Stays true until Unity calls StartInterstitialBeforeSplashFinished; while it is true, each
     * start-interstitial availability callback shows the ad at once.
     */
    boolean startInterstitialBeforeSplash=true;
    /**
     * Holds the last view returned by CMSMain; each ShowBanner call replaces it.
     */
    ViewGroup banner;


    /**
     * Container for banner views on top of the Unity player; ShowBanner fills it and HideBanner
     * empties it.
     */
    private LinearLayout layout;

    //POZIV OD STRANE UNITYJA NA FAKE LOADING ANIMACIJI
    public void CMSLoadingStarted(){
        CMSMain.loadingStarted();
    }
    //CALLBACK UNITYJU DA SE FAKE LOADING ANIMACIJA SAKRIJE
    void CMSLoadingHidden(){
        CMSMain.loadingHidden();
    }

    //POSLE SPLSAH ANIMACIJE NA UNITYJEVOJ STRANI, TO SE VRATA FALSE KAKO SE NE BI PONOVO PRIKAZIVAO STARTINTERSTITIAL
    void StartInterstitialBeforeSplashFinished(){
        startInterstitialBeforeSplash=false;
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, or Android throws, so this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The player must exist before the banner container is added to it and before any
        // lifecycle or input forwarding uses it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("99633A9B9397F32DA5BE37BA14786937").addTestDevice("0EAB152358A5F1232120F3EFB1A0841E").addTestDevice("20F7432278FFD0F9AB5E78B6CB211BAB").addTestDevice("95C3C1E186DF0F9500274EB91FE3A7E7").addTestDevice("7E4B7D82F48244F9C2BCB4C588C031CF").addTestDevice("B2F714811B11FEA5144FF60BC8F4D8BA").addTestDevice("53FF8377EE7EA2FF9491AD13AA1B685E").addTestDevice("C6998A1ACB135552A7B11590C6F89142").addTestDevice("73E7A1A1708E4344079B34BBC60FE039").addTestDevice("9A0A4BFF5E63B3A117F835057F3778DE").addTestDevice("DD56A0F0E8E53A98889BDA7C405FFCFC").addTestDevice("14C9A71B00E3EFBF78C393752C4E6258").addTestDevice("038C159D4E5A7226016266FD6C32E1BF").build();

        layout = new LinearLayout(UnityPlayer.currentActivity);
        // Wrap-content size with top and horizontal-centre gravity keeps the banner at the top
        // middle, over the game view.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        layout.setLayoutParams(params);
        mUnityPlayer.addView(layout);

        exitID="5";

        // Logging is switched off before init so the agent starts without logging.
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // Runs last in onCreate, after the Unity player exists.
        DisableUnityLogMethod();
    }

    @Override protected void onDestroy ()
    {
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();

        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // CMSMain is paused along with the player; onResume resumes both in the same order.
        CMSMain.pause(this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // The second argument is this activity as CMSMainInterface, so the ad callbacks below are
        // delivered here.
        CMSMain.resume(this,this);
    }

    @Override protected void onStart() {
        super.onStart();
        // The analytics session follows start and stop, not pause and resume.
        FlurryAgent.onStartSession(this);
    }

    @Override protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean dispatchKeyEvent(KeyEvent event) { return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event); }
    /**
     * Key and touch events go straight to Unity, and its return value becomes the handled flag.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public void cmsStarted() {

    }

    @Override
    public void optionsReady() {

    }

    @Override
    public void takeoverADdisplayedForActionID(String actionID) {
        // Only the start interstitial clears the fake loading screen, both in CMSMain and in
        // Unity.
        if(startInterstitialID.equalsIgnoreCase(actionID)) {
            CMSMain.loadingHidden();
            UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
        }

    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", ""); //-> metoda koja sakriva lviku reklamu, to u unityju treba rucno da se isprogramira
        // Hiding the exit ad closes the activity; any other hidden ad only clears the loading
        // screen.
        if(actionID.equalsIgnoreCase(exitID)){
            finish();
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {

    }

    @Override
    public void nativeUnavaiableForActionID(String actionID) {

    }

    @Override
    public void bannerAvaiableForActionID(String actionID) {
        // Banner readiness is sent without the action ID.
        UnityPlayer.UnitySendMessage("WebelinxCMS","BannerChangeToReady","");
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        UnityPlayer.UnitySendMessage("WebelinxCMS","BannerChangeToNotReady","");
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        // The ID is stored so a later display callback can match it.
        startInterstitialID=actionID;


        // While the flag is true, an availability report of "4" shows that ad right away; once the
        // splash is done, only the ID is stored.
        if(startInterstitialBeforeSplash) {
            ShowStartInterstitial(actionID);
        }
    }
    public void ShowStartInterstitial(final String actionID){
        // Showing is posted to the UI thread, as in the other Show methods, so the call returns
        // before the ad appears.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CMSMain.showStartInterstitialForActionID(UnityPlayerActivity.this,actionID);
            }
        });
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID) {
        // With no start interstitial to wait for, the loading screen is hidden on both sides at
        // once.
        CMSMain.loadingHidden();
        UnityPlayer.UnitySendMessage("WebelinxCMS", "HideFakeLoadingCallback", "");
    }

    @Override
    public void videoRewardedForActionID(String actionID) {
        // The payload uses the stored request ID, not the callback's: ShowVideoReward("3")
        // followed by a reward sends "Reward#3".
        UnityPlayer.UnitySendMessage("WebelinxCMS", "VideoRewardStatus", "Reward#"+lastVideoRewardID);
    }

    @Override
    public void videoRewardedAvaiableForActionID(String actionID) {

    }

    @Override
    public void videoRewardedUnavaiableForActionID(String actionID) {

    }

    @Override
    public void nativeDidClick(String actionID) {

    }

    //POZIVI IZ UNITYJA
    public void ShowInterstitial(final String id)
    {

        // If the ad shows, a ShowMessage text goes to Unity; if not, InterstitialStatus receives
        // "NotReady#" plus the id.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            public void run() {

                if(CMSMain.showInterstitialForActionID(UnityPlayerActivity.this,id)){
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je interstitial sa ID-jem " + id);
                }else {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady#"+id);
                }

            }
        });

    }

    public void IsBannerAvailable(String ID) {
        // The check runs on the calling thread, and the reply carries no ID.
        if(CMSMain.isADreadyForActionID(this,ID)){
            UnityPlayer.UnitySendMessage("WebelinxCMS","BannerStatus","Ready");
        }else {
            UnityPlayer.UnitySendMessage("WebelinxCMS","BannerStatus","NotReady");
        }

    }

    public void ShowExitInterstitial(final String ID) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the exit ad cannot show and the ID is the exit ID, no hide callback will
                // come, so the activity finishes here; if it does show,
                // takeoverADhiddenForActionID finishes it later.
                if(CMSMain.showExitInterstitialForActionID(UnityPlayerActivity.this,ID)){
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Prikazan je interstitial sa ID-jem " + ID);
                }else {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "InterstitialStatus", "NotReady#"+ID);
                    if(ID.equalsIgnoreCase(exitID)){
                        finish();
                    }
                }
            }
        });

    }



    public void IsInterstitialAvailable(String ID) {
        // The reply carries the ID, for example "Ready#2".
        if(CMSMain.isADreadyForActionID(this,ID)){
            UnityPlayer.UnitySendMessage("WebelinxCMS","InterstitialStatus","Ready#"+ID);
        }else {
            UnityPlayer.UnitySendMessage("WebelinxCMS","InterstitialStatus","NotReady#"+ID);
        }
    }

    public void ShowBanner(final String ID) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                banner = CMSMain.bannerViewForActionID(UnityPlayerActivity.this, ID);
                // A null view means no banner is ready, and Unity is told NotReady.
                if(banner!=null) {
                        layout.setVisibility(View.VISIBLE);
                        // Clearing the container first keeps at most one banner in it.
                        layout.removeAllViews();
                        layout.addView(banner);
                        // Posting to the banner waits for the layout pass, so getHeight reports
                        // the measured height in pixels rather than zero.
                        banner.post(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage("WebelinxCMS","BannerShowned",String.valueOf(layout.getHeight()));
                            }
                        });
                }else {
                        UnityPlayer.UnitySendMessage("WebelinxCMS", "BannerStatus", "NotReady");
                }

            }});

    }

    public void ShowVideoReward(final String ID) {
        // Stored before the UI-thread post, so it is set before any reward callback arrives.
        lastVideoRewardID=ID;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(CMSMain.showVideoRewardlForActionID(UnityPlayerActivity.this,ID)){
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "ShowMessage", "Reward#" + ID);
                }else if(!"7".equals(ID)){
                    UnityPlayer.UnitySendMessage("WebelinxCMS","VideoRewardStatus","NotReady#"+ID);
                }
            }
        });
    }

    public void HideBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the views are removed and the container stays visible; ShowBanner sets it
                // visible again before adding a new banner.
                layout.removeAllViews();
            }
        });
    }

    public void IsVideoRewardAvailable(String ID){
        // Same readiness check as the banner and interstitial checks, but the answer goes to
        // VideoRewardStatus.
        if(CMSMain.isADreadyForActionID(this,ID)){
            UnityPlayer.UnitySendMessage("WebelinxCMS","VideoRewardStatus","Ready#"+ID);
        }else {
            UnityPlayer.UnitySendMessage("WebelinxCMS","VideoRewardStatus","NotReady#"+ID);
        }
    }


    public void IsADreadyForActionForID(String ID) {
        // A readiness check for any ID, answered on the ADstatus channel.
        if(CMSMain.isADreadyForActionID(this,ID)){
            UnityPlayer.UnitySendMessage("WebelinxCMS","ADstatus","Ready#"+ID);
        }else {
            UnityPlayer.UnitySendMessage("WebelinxCMS","ADstatus","NotReady#"+ID);
        }
    }
    //GLOBALNE METODE
    //DA SE DISABLUJU LOGOVI U UNITYJU
    void DisableUnityLogMethod(){
        // Sends only while disableUnityLog is true; it is called once, from onCreate.
        if(disableUnityLog) {
            UnityPlayer.UnitySendMessage("GlobalVariables","DisableLog","");
        }
    }


}
