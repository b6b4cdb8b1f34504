/*
 * Bridges the native game layer and the billing SDK. Native code calls a billing_for_buy_* method,
 * which posts a numeric code to sHandler. sHandler maps the code to a purchase name, and doBilling
 * starts the SDK purchase on the UI thread with the shared result handler. Success, fail and
 * cancel results map the name to a native function queued on the GL thread, and a cancel is
 * reported as a failure. The constructor must run first, because it publishes the static instance
 * every entry point uses; it also starts analytics and WiSdk and loads persisted flags.
 */
package com.beldatra.fkllk;

import static com.beldatra.fkllk.Billing.BILLING_NAME_CP;
import static com.beldatra.fkllk.Billing.BILLING_NAME_DJ;
import static com.beldatra.fkllk.Billing.BILLING_NAME_FH;
import static com.beldatra.fkllk.Billing.BILLING_NAME_JA;
import static com.beldatra.fkllk.Billing.BILLING_NAME_JB;
import static com.beldatra.fkllk.Billing.BILLING_NAME_JL;
import static com.beldatra.fkllk.Billing.BILLING_NAME_JS;
import static com.beldatra.fkllk.Billing.BILLING_NAME_QD;
import static com.beldatra.fkllk.Billing.BILLING_NAME_TS;
import static com.beldatra.fkllk.Billing.BILLING_NAME_XS;
import static com.beldatra.fkllk.Billing.BILLING_NAME_XS_MAINMENU;
import static com.beldatra.fkllk.Billing.BILLING_NAME_YF;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.ku.form.WiSdk;
import com.lorrinia.billing.BillingAbstract;
import com.lorrinia.billing.HandlerAbstract;
import com.lorrinia.billing.utils.BillingUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 计费桥接类：接收C++层的计费请求，并把计费结果回传给C++层。
 */
public class CmgameBilling {

    /** 实例化类 **/
    private static CmgameBilling instance = null;

    /**
     * These Message.what codes carry a purchase request into sHandler. They also double as
     * billing-type values, since doBilling and isDisplayFirstTopUp compare getBillingType results
     * against them.
     */
    public static final int BILLING_JS = 1;

    public static final int BILLING_TS = 2;

    public static final int BILLING_CP = 3;

    public static final int BILLING_DJ = 4;

    public static final int BILLING_JA = 5;

    public static final int BILLING_JB = 6;

    public static final int BILLING_JL = 7;

    public static final int BILLING_FH = 8;
    
    public static final int BILLING_QD = 9;
    
    public static final int BILLING_XS = 10;

    public static final int BILLING_XS_MAINMENU = 10;
    
    public static final int BILLING_YF = 11;

    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    /**
     * The Activity that every SDK call, toast and preference lookup goes through; getThis returns
     * it.
     */
    public Activity act;

    /**
     * Taken once at construction, so the Cocos2d-x GL view must already exist when this object is
     * built. Every billing result is queued on it.
     */
    private Cocos2dxGLSurfaceView mGLSurfaceView = null;

    public String getTel()
    {

        String sTel="xxxxxxxx";
        // The default text comes back only when the lookup throws. The exception is printed and
        // swallowed.
        try {
            sTel= new Billing()
                    .getBillingInitParams(getThis()).get("tel");

        } catch (Exception e) {

            e.printStackTrace();

        }

        return sTel;
    }

    /** 计费结果回调 **/
    private HandlerAbstract handler = new HandlerAbstract() {

        // Forwards to billingSuccess only after the base handling has run.
        @Override
        protected void onSuccess(String billingName, Message msg) {
            super.onSuccess(billingName, msg);
            billingSuccess(billingName, msg);
        }

        @Override
        protected void onFail(String billingName, Message msg) {
            super.onFail(billingName, msg);
            billingFail(billingName);
            // A failed sign-in purchase ("qd") still reaches native code, but shows no toast and
            // writes no log line.
            if(!"qd".equals(billingName)){
                Log.i("msg:",msg.toString() );
                Toast.makeText(getThis(), "\u8ba1\u8d39\u5931\u8d25", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancel(String billingName, Message msg) {
            super.onCancel(billingName, msg);
            // There is no separate cancel path to native code. A cancel reuses the failure
            // callback and differs only in the toast text.
            billingFail(billingName);
            Toast.makeText(getThis(), "\u8ba1\u8d39\u53d6\u6d88", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Handler() binds to the Looper of the thread that constructs this object, so handleMessage
     * runs there. A thread with no Looper makes construction throw.
     */
    public Handler sHandler = new Handler(){

        public void handleMessage(Message msg){

            // A code that matches no branch starts no purchase.
            if(msg.what==BILLING_JS){
                doBilling(BILLING_NAME_JS);
            }else if(msg.what==BILLING_TS){
                doBilling(BILLING_NAME_TS);
            }else if(msg.what==BILLING_CP){
                doBilling(BILLING_NAME_CP);
            }else if(msg.what==BILLING_DJ){
                doBilling(BILLING_NAME_DJ);
            }else if(msg.what==BILLING_JA){
                doBilling(BILLING_NAME_JA);
            }else if(msg.what==BILLING_JB){
                doBilling(BILLING_NAME_JB);
            }else if(msg.what==BILLING_JL){
                doBilling(BILLING_NAME_JL);
            }else if(msg.what==BILLING_FH){
                doBilling(BILLING_NAME_FH);
            }else if(msg.what==BILLING_QD){
                doBilling(BILLING_NAME_QD);
            }else if(msg.what==BILLING_XS){
                doBilling(BILLING_NAME_XS);
            }else if(msg.what==BILLING_XS_MAINMENU){
                doBilling(BILLING_NAME_XS);
            }else if(msg.what==BILLING_YF){
                doBilling(BILLING_NAME_YF);
            }
            super.handleMessage(msg);
        }
    };


    /** 构造函数 **/
    public CmgameBilling(Activity activity) {
        // Set before anything else, so billing_for_buy_* calls from native code find this object.
        // The static field keeps only the most recently constructed instance.
        instance = this;
        this.act = activity;
        mGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();

        // init registers the result handler with the SDK. The two state loaders must run before
        // any getter, or the getters return the field defaults instead of stored values.
        this.init();
        initXianShiLibaoState();
        initLoginLibaoState();
        //WiSdk初始化
        String myGameId = "YOUR_WISDK_APPID";
        // The same customer id feeds the analytics channel in init with hyphens removed. Here it
        // goes to WiSdk unchanged.
        String softwareId = Billing.getCustomerId(activity);
        WiSdk.init(activity, myGameId, softwareId);
    }

    /** 初始化函数 **/
    private void init() {
        /** 初始化友盟统计 **/
        AnalyticsConfig.setAppkey(UMENG_APPKEY);
        // Hyphens are stripped from the customer id, so an id of "a-b-c" becomes the channel
        // "abc".
        AnalyticsConfig.setChannel(Billing.getCustomerId(getThis()).replace("-", ""));

        /** 计费服务初始化 **/
        new Billing().init(this.getThis(), this.handler);

    }

    /** 调用计费接口函数 **/
    public void doBilling(final String billingname) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise. Either way, the SDK purchase starts on the UI thread.
        this.getThis().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The five-argument call with false is used only for the qd name, and only when
                // the billing type is neither BILLING_JA nor BILLING_DJ. Every other combination
                // uses the four-argument call. The type is read through the static instance, not
                // this.
                if(instance.getBillingType() == BILLING_JA || instance.getBillingType() == BILLING_DJ){
                    new Billing().billingByName(getThis(), billingname, handler, null);
                }else{
                    if(BILLING_NAME_QD.equals(billingname)){
                        new Billing().billingByName(getThis(), billingname, handler, null, false);
                    }else{
                        new Billing().billingByName(getThis(), billingname, handler, null);
                    }
                }
            }
        });
    }

    /**
     * 弹窗计费
     *
     */
    public void doPopupBilling() {
        try {
            // Only logs the tel parameter, or an error line if the lookup throws. The popup
            // purchase below starts either way.
            Log.i("InitParam:", new Billing()
                    .getBillingInitParams(getThis()).get("tel"));
        } catch (Exception e) {
            Log.e("InitParam:", "参数不存在");
        }

        // Always asks for the jb purchase, and its result arrives through the same handler as
        // doBilling.
        new Billing().popupWindowAndBilling(getThis(), Billing.BILLING_NAME_JB, handler);
    }

    public void exitGame(){
        //游戏退出接口
		GameInterface.exit(getThis(), new GameInterface.GameExitCallback() {

            @Override
            public void onConfirmExit() {
                // On confirmation the Activity is finished and then System.exit(0) ends the whole
                // process. Choosing cancel leaves the game running untouched.
                getThis().finish();

                System.exit(0);
            }

            @Override
            public void onCancelExit() {
            }
        });
    }

    /** 由Activity对应的生命周期函数调用 **/

    public void onPause(){
        // Analytics and billing are paused together. onResume does the same pair, while onDestroy
        // tells only the billing SDK.
        MobclickAgent.onPause(this.getThis());
        new Billing().pause(getThis());
    }

    public void onDestroy() {
        new Billing().destroy(this.getThis());
    }

    public void onResume() {
        MobclickAgent.onResume(this.getThis());
        new Billing().resume(getThis());
    }

    /** 计费成功后在GL线程中调用C++层对应的函数 */
    private void billingSuccess(final String billingname, Message msg) {
        // Each match queues its native call on the GL thread through queueEvent instead of calling
        // it on the callback's thread. A name that matches no branch produces no native callback,
        // and a null name throws.
        if (billingname.equals(BILLING_NAME_JS)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashi();
                }});
        } else if (billingname.equals(BILLING_NAME_TS)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuytishi();
                }});
        } else if (billingname.equals(BILLING_NAME_CP)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuychongpai();
                }});
        } else if (billingname.equals(BILLING_NAME_DJ)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuydaojulibao();
                }});
        } else if (billingname.equals(BILLING_NAME_JA)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashi30();
                }});
        } else if (billingname.equals(BILLING_NAME_JB)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashi45();
                }});
        } else if (billingname.equals(BILLING_NAME_JL)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashilibao();
                }});
        } else if (billingname.equals(BILLING_NAME_FH)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyfuhuo();
                }});
        } else if(billingname.equals(BILLING_NAME_QD)){
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyqiandao();
                }});
        } else if (billingname.equals(BILLING_NAME_XS)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyxinshou();
                }});
        } else if (billingname.equals(BILLING_NAME_XS_MAINMENU)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyxinshoumainmenu();
                }});
        } else if (billingname.equals(BILLING_NAME_YF)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyyifen();
                }});
        }
    }

    private void billingFail(final String billingname) {
        // Follows the same name-to-native mapping as billingSuccess, using the failure variants.
        // It is reached from both onFail and onCancel.
        if (billingname.equals(BILLING_NAME_JS)) {
            //在GL线程中调用native方法
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashifailed();
                }});
        } else if (billingname.equals(BILLING_NAME_TS)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuytishifailed();
                }});
        } else if (billingname.equals(BILLING_NAME_CP)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuychongpaifailed();
                }});
        } else if (billingname.equals(BILLING_NAME_DJ)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuydaojulibaofailed();
                }});
        } else if (billingname.equals(BILLING_NAME_JA)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashi30failed();
                }});
        } else if (billingname.equals(BILLING_NAME_JB)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashi45failed();
                }});
        } else if (billingname.equals(BILLING_NAME_JL)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyjiashilibaofailed();
                }});
        } else if (billingname.equals(BILLING_NAME_FH)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyfuhuofailed();
                }});
        } else if(billingname.equals(BILLING_NAME_QD)){
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyqiandaofailed();
                }});
        } else if (billingname.equals(BILLING_NAME_XS)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyxinshoufailed();
                }});
        } else if (billingname.equals(BILLING_NAME_XS)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyxinshoufailedmainmenu();
                }});
        } else if (billingname.equals(BILLING_NAME_YF)) {
            mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    modifyforbuyyifenfailed();
                }});
        }
    }

    private void billingCancel(String billingname) {
        if (billingname.equals(BILLING_NAME_JS)) {

        } else if (billingname.equals(BILLING_NAME_TS)) {

        } else if (billingname.equals(BILLING_NAME_CP)) {

        } else if (billingname.equals(BILLING_NAME_DJ)) {

        } else if (billingname.equals(BILLING_NAME_JA)) {

        } else if (billingname.equals(BILLING_NAME_JB)) {

        } else if (billingname.equals(BILLING_NAME_JL)) {

        } else if (billingname.equals(BILLING_NAME_FH)) {

        } else if(billingname.equals(BILLING_NAME_QD)){

        } else if (billingname.equals(BILLING_NAME_XS)) {

        } else if (billingname.equals(BILLING_NAME_YF)) {

        }
    }

    /**
     * 首冲接口调取
     *
     * */
    public boolean isDisplayFirstTopUp(){

        // isDisplayFirstTopUp is true only when both checks pass. For example, type 9 with
        // provider "1" returns true, while type 9 with any other provider, or any other type,
        // returns false.
        int type = new Billing().getBillingType(this.act);

        if (type == BILLING_QD){

            String provider = BillingUtils.getProviders(this.act);

            if ("1".equals(provider)){
                return true;
            }
        }
        return false;
    }

    /**
     * 限时礼包付费状态
     *
     * */

    boolean xianshiFlag;
    SharedPreferences sp;

    private void initXianShiLibaoState(){
        // Opens the same "sharedPre" file that initLoginLibaoState uses, so both sets of keys live
        // in one store. "XS" defaults to false until something is saved.
        sp = this.act.getSharedPreferences("sharedPre", Context.MODE_PRIVATE);
        xianshiFlag = sp.getBoolean("XS", false);
    }

    /**
     * Updates the cached flag and the stored value together, so isXianShiLibaoPayed stays in step
     * with the file.
     */
    private void saveXianShiLibaoState(boolean flag){
        xianshiFlag = flag;
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("XS", xianshiFlag);
        // 提交更改
        editor.commit();
    }

    /**
     * Returns the cached field without reading the preferences file again.
     */
    public boolean isXianShiLibaoPayed(){
        return xianshiFlag;
    }

    /**
     * 登入奖励礼包是否支付
     *
     * */
    boolean loginPayFlag;
    SharedPreferences sp2;

    int loginTime;

    private void initLoginLibaoState(){
        // "loginPay" defaults to false and "loginTime" to 0 when nothing has been saved yet.
        sp2 = this.act.getSharedPreferences("sharedPre", Context.MODE_PRIVATE);
        loginPayFlag = sp2.getBoolean("loginPay", false);
        loginTime = sp2.getInt("loginTime", 0);
    }

    private void saveLoginLibaoState(boolean flag){
        loginPayFlag = flag;
        SharedPreferences.Editor editor = sp2.edit();
        editor.putBoolean("loginPay", loginPayFlag);
        // 提交更改
        editor.commit();
    }

    /**
     * Stores the caller's value as given, with no range check, and writes it synchronously through
     * commit.
     */
    public void saveLoginTime(int time){
        loginTime = time;
        SharedPreferences.Editor editor = sp2.edit();
        editor.putInt("loginTime", loginTime);
        // 提交更改
        editor.commit();
    }

    /**
     * Returns the value cached at startup or from the last saveLoginTime, not a fresh read of the
     * file.
     */
    public int getLoginTime(){
        return loginTime;
    }

    public boolean isLoginLibaoPayed(){
        return loginPayFlag;
    }

    public Activity getThis() {
        return this.act;
    }

    /**
     * Queries the SDK on every call instead of caching, so doBilling always sees the current type.
     */
    public int getBillingType() {
        return new Billing().getBillingType(this.act);
    }

    /**
     * Returns null until a CmgameBilling has been constructed, and the most recent one afterwards.
     */
    public static Object getInstance()
    {
        return instance;
    }

    /** 以下为C++层调用的计费入口，通过sHandler转到doBilling **/
    public void billing_for_buy_jiashi() {
        // Without a constructed instance the request is dropped silently and no callback reaches
        // native code. The message goes to the static instance's handler, whichever object the
        // call is made on.
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_JS;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_tishi() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_TS;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_chongpai() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_CP;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_daojulibao() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_DJ;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_jiashi30() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_JA;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_jiashi45() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_JB;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_jiashilibao() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_JL;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_fuhuo() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_FH;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_qiandao() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_QD;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_xinshou() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_XS;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_xinshou_mainmenu() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_XS_MAINMENU;
            instance.sHandler.sendMessage(msg);
        }
    }

    public void billing_for_buy_yifen() {
        if (instance != null) {
            Message msg = new Message();
            msg.what = BILLING_YF;
            instance.sHandler.sendMessage(msg);
        }
    }

    /** 阻塞等待计费SDK初始化完成，每秒检查一次 **/
    public void waiting_init() {
        // Any nonzero status ends the wait. An interrupt is caught and the loop keeps polling, so
        // only a status change stops it.
        while (BillingAbstract.isInitStatus == 0) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /** 把客服电话传给C++层 **/
    public void get_tel() {
        // A fixed prefix is joined to getTel's result, and the native call happens directly on the
        // caller's thread, unlike billing results, which go through queueEvent.
        modifyforsettel("\u5ba2\u670d\u7535\u8bdd:" + getTel());
    }

    /** 以下为Java层调用C++层的函数 **/
    private static native void modifyforbuyjiashi();

    private static native void modifyforbuytishi();

    private static native void modifyforbuychongpai();

    private static native void modifyforbuydaojulibao();

    private static native void modifyforbuyjiashi30();

    private static native void modifyforbuyjiashi45();

    private static native void modifyforbuyjiashilibao();

    private static native void modifyforbuyfuhuo();

    /**
     * Receives the prefixed text from get_tel.
     */
    private static native void modifyforsettel(String tel);


    /**
     * The failure counterparts below pair one-to-one with the success functions above. billingFail
     * selects among them, and onCancel reaches them as well.
     */
    private static native void modifyforbuyjiashifailed();

    private static native void modifyforbuytishifailed();

    private static native void modifyforbuychongpaifailed();

    private static native void modifyforbuydaojulibaofailed();

    private static native void modifyforbuyjiashi30failed();

    private static native void modifyforbuyjiashi45failed();

    private static native void modifyforbuyjiashilibaofailed();

    private static native void modifyforbuyfuhuofailed();

    private static native void modifyforbuyqiandao();

    private static native void modifyforbuyqiandaofailed();

    private static native void modifyforbuyxinshou();

    private static native void modifyforbuyxinshoufailed();

    private static native void modifyforbuyxinshoufailedmainmenu();

    private static native void modifyforbuyxinshoumainmenu();

    private static native void modifyforbuyyifen();

    private static native void modifyforbuyyifenfailed();

}
