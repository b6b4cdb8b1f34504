/*
 * Hosts the game: it shows a Cocos2d-x GL view, then builds the CmgameBilling bridge, and passes
 * pause, resume and destroy on to that bridge, whose field stays null until onCreate has run.
 */
package com.beldatra.fkllk;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** 游戏主Activity：创建GL视图和计费桥接，并转发生命周期 **/
public class AppActivity extends Activity {

    private CmgameBilling billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
        billing = new CmgameBilling(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        billing.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        billing.onResume();
    }

    @Override
    protected void onDestroy() {
        // The bridge is released before the activity's own teardown runs, the reverse of the order
        // used in onPause and onResume.
        billing.onDestroy();
        super.onDestroy();
    }
}
