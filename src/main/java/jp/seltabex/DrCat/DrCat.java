/*
 * Adds a static switch, showIconAd, that chooses which of the two rectangle ad containers built in
 * RectAdActivity is visible.
 */
package jp.seltabex.DrCat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class DrCat extends RectAdActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Type 2 shows only the ending container, type 3 only the pause container, and 1 or any other
     * value hides both, so at most one is visible. Each change is posted to the UI thread because
     * views may only be changed there. The containers must already exist, which RectAdActivity's
     * onCreate ensures.
     */
    public static void showIconAd(int pType){
        //0: Hide
        //1: Hide
        //2: rect ending
        //3: rect pause

        Log.d("DrCat","showIconAd");
        switch(pType){
            case 1:
                Log.d("DrCat","Case 1");
                me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rectAdLayout.setVisibility(View.GONE);
                        pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case 2:
                Log.d("DrCat","Case 2");
                me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rectAdLayout.setVisibility(View.VISIBLE);
                        pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case 3:
                Log.d("DrCat","Case 3");
                me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rectAdLayout.setVisibility(View.GONE);
                        pauseRectAdLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            default:
                Log.d("DrCat","Case default");
                me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rectAdLayout.setVisibility(View.GONE);
                        pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

}
