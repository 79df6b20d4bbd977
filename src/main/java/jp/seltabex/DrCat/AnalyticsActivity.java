/*
 * Sends gameplay and ad events to Firebase Analytics and the Facebook app-events logger, and
 * connects Tenjin, on top of RankingActivity's setup. onCreate fills two static loggers on first
 * creation, and the static send methods read them, so those methods need an activity that has
 * already been created. Stage start, clear, fail and custom events are posted to the UI thread,
 * and any exception there is logged and dropped. The two ad methods log directly on the calling
 * thread with no catch. Clear and ad events go to both services, the rest only to Firebase.
 */
package jp.seltabex.DrCat;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

public class AnalyticsActivity extends RankingActivity {

    private static final String TAG = "AnalyticsActivity";
    /**
     * Static, so one instance is shared across activity instances and reached by the static send
     * methods; it is set only while still null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Facebook counterpart of the Firebase field above, also static and created once.
     */
    private static AppEventsLogger mLogger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the parent chain's setup completes before analytics are set up.
        super.onCreate(savedInstanceState);

        initGoogleFirebase();
        initFacebookAnalytics();


        //Tenjin

        //Init tenjin
        TenjinSDK tenjin = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        // Connects on every onCreate, unlike the two loggers above, which are guarded to run once.
        tenjin.connect();
    }

    /**
     * Googleの解析機能を使うためのファイアベース初期化
     */
    private void initGoogleFirebase(){
        // The null check keeps the first instance across recreations of the activity.
        if (mFirebaseAnalytics == null){
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

    }

    private void initFacebookAnalytics(){
        if(mLogger == null){
            // The SDK is initialized before the logger is created, and both happen only on the
            // first onCreate while mLogger is still null.
            FacebookSdk.sdkInitialize(this);
            mLogger = AppEventsLogger.newLogger(this);
        }
    }

    public static void sendStartTracking(final int pStageNumber){

        // Strings are resolved on the calling thread; only the logging itself is posted to the UI
        // thread.
        final String pEventName = me.getString(R.string.tracking_event_name_game_start);
        // Stage 4 gives the level value stage_4.
        final String pStageId = "stage_" + pStageNumber;

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Any exception here, such as one from a logger not yet created, is only logged at
                // verbose level and the event is lost.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.LEVEL, pStageId);
                    mFirebaseAnalytics.logEvent(pEventName, bundle);
                }catch (Exception e){
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    public static void sendClearTracking(final int pStageLevel){
        final String pEventName = me.getString(R.string.tracking_event_name_game_clear);
        final String pStageId = "stage_" + pStageLevel;
        // The Facebook event uses this resource string as its parameter name, while Firebase uses
        // its standard level key.
        final String pParamName = me.getString(R.string.tracking_event_param_name_level);


        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    //Google
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.LEVEL, pStageId);
                    mFirebaseAnalytics.logEvent(pEventName, bundle);

                    //Facebook
                    Bundle bundleFB = new Bundle();
                    bundleFB.putString(pParamName, pStageId);
                    // Facebook receives the standard achieved-level event instead of the resource
                    // event name that Firebase gets.
                    mLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundleFB);

                }catch (Exception e){
                    Log.v(TAG, e.getMessage());
                }

            }
        });

    }

    /**
     * Logs a Firebase-only event under the given name with an empty parameter bundle.
     */
    public static void sendCustomEventTracking(final String pEventName){


        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    //Google
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent(pEventName, bundle);
                }catch (Exception e){
                    Log.v(TAG, e.getMessage());
                }

            }
        });

    }

    public static void sendFailTracking(final int pStageNumber){

        final String pEventName = me.getString(R.string.tracking_event_name_game_fail);
        // Unlike start and clear, the level value has no prefix: stage 4 is sent as 4.
        final String pStageId = String.valueOf(pStageNumber);

        //実行はUIスレッド
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.LEVEL, pStageId);
                    mFirebaseAnalytics.logEvent(pEventName, bundle);
                }catch (Exception e){
                    Log.v(TAG, e.getMessage());
                }

            }
        });

    }

    /**
     * AdType, CompanyのstringResourceIdを与える
     */
    public static void sendAdTracking(final int pAdType, final int pCompany){

        //Google
        Bundle bundle = new Bundle();
        // pAdType and pCompany are resource ids resolved to their text here; the same parameter
        // names and values go to both services under the ad-touched event, on the calling thread
        // with no catch, so an exception reaches the caller.
        bundle.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(pAdType));
        bundle.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(pCompany));
        mFirebaseAnalytics.logEvent(me.getString(R.string.tracking_event_name_ad_touched), bundle);

        //Facebook
        Bundle bundleFB = new Bundle();
        bundleFB.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(pAdType));
        bundleFB.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(pCompany));
        mLogger.logEvent(me.getString(R.string.tracking_event_name_ad_touched), bundleFB);

    }

    /**
     * Same as sendAdTracking but under the ad-shown event name, also on the calling thread without
     * a catch.
     */
    public static void sendAdShownTracking(final int pAdType, final int pCompany){
        //Google
        Bundle bundle = new Bundle();
        bundle.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(pAdType));
        bundle.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(pCompany));
        mFirebaseAnalytics.logEvent(me.getString(R.string.tracking_event_name_ad_shown), bundle);

        //Facebook
        Bundle bundleFB = new Bundle();
        bundleFB.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(pAdType));
        bundleFB.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(pCompany));
        mLogger.logEvent(me.getString(R.string.tracking_event_name_ad_shown), bundleFB);

    }

}
