/*
 * Robolectric tests that drive AppActivity and its CmgameBilling bridge against the SDK stubs,
 * with CppSide recording the native game calls. Each test starts a fresh activity and resets the
 * static state that would otherwise carry over from earlier tests. The Utils pay stub answers
 * unpaid unless setNextResult chose the next answer. Every check therefore idles the main looper
 * first, so the posted HandlerAbstract messages are handled before any assertion.
 */
package com.beldatra.fkllk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.lorrinia.billing.BillingAbstract;
import com.lorrinia.billing.HandlerAbstract;
import com.lorrinia.billing.utils.BillingUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CppSide.class)
public class CmgameBillingTest {

    /**
     * Flag values passed to the Utils stub: 1 for paid and 3 for cancelled; 2, the stub's default,
     * means unpaid.
     */
    private static final int PAID = 1;
    private static final int CANCELLED = 3;

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private CmgameBilling billing;

    @Before
    public void startGame() {
        // CppSide.calls and isInitStatus are static and would keep values from the previous test.
        CppSide.calls.clear();
        BillingAbstract.isInitStatus = 0;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Runs the messages queued during setup, including the init message that sets isInitStatus
        // to 1.
        idle();
        billing = (CmgameBilling) CmgameBilling.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private void setSim(String operator) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    @Test
    public void startSetsUpAnalyticsAndBilling() {
        assertSame(activity, billing.getThis());
        assertEquals("12345", AnalyticsConfig.channel);
        assertEquals(1, BillingAbstract.isInitStatus);
    }

    @Test
    public void waitingInitReturnsOnceBillingIsReady() throws InterruptedException {
        // waiting_init runs on its own thread, so a wait that never ends fails the check after 5
        // seconds instead of hanging the test run.
        Thread waiting = new Thread(billing::waiting_init);
        waiting.start();
        waiting.join(5000);
        assertFalse(waiting.isAlive());
    }

    @Test
    public void buyingReportsUnpaidPaidAndCancelled() {
        // No setNextResult call here, so the stub answers unpaid and the failure callback plus its
        // toast are expected.
        billing.billing_for_buy_jiashi();
        idle();
        assertEquals(List.of("modifyforbuyjiashifailed"), CppSide.calls);
        assertEquals("计费失败", ShadowToast.getTextOfLatestToast());

        CppSide.calls.clear();
        // setNextResult affects only the next pay call; the stub then falls back to unpaid.
        Utils.getInstances().setNextResult(PAID);
        billing.billing_for_buy_jiashi();
        idle();
        assertEquals(List.of("modifyforbuyjiashi"), CppSide.calls);

        CppSide.calls.clear();
        Utils.getInstances().setNextResult(CANCELLED);
        billing.billing_for_buy_jiashi();
        idle();
        assertEquals(List.of("modifyforbuyjiashifailed"), CppSide.calls);
        assertEquals("计费取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupBillingBuysJiashi45OnceConfirmed() {
        Utils.getInstances().setNextResult(PAID);
        billing.doPopupBilling();
        // Nothing may reach the game before the dialog is answered.
        assertTrue(CppSide.calls.isEmpty());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("modifyforbuyjiashi45"), CppSide.calls);
    }

    @Test
    public void serviceTelephoneReachesTheGame() {
        billing.get_tel();
        assertEquals(List.of("modifyforsettel 客服电话:400-800-1234"), CppSide.calls);
    }

    @Test
    public void firstTopUpShowsOnlyOnChinaMobile() {
        setSim("46000");
        assertTrue(billing.isDisplayFirstTopUp());
        setSim("46001");
        assertFalse(billing.isDisplayFirstTopUp());
    }

    @Test
    public void savedStatesSurviveANewBridge() {
        activity.getSharedPreferences("sharedPre", Context.MODE_PRIVATE).edit()
                .putBoolean("XS", true).putBoolean("loginPay", true).commit();
        billing.saveLoginTime(20261216);

        // A second bridge has to read the values written through the first one and the shared
        // preferences.
        CmgameBilling again = new CmgameBilling(activity);
        assertTrue(again.isXianShiLibaoPayed());
        assertTrue(again.isLoginLibaoPayed());
        assertEquals(20261216, again.getLoginTime());
    }

    @Test
    public void cancellingExitKeepsTheGame() {
        billing.exitGame();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesAnalyticsAndPayService() {
        // Pausing the controller has to pass through AppActivity and the bridge to both the
        // analytics stub and the Utils stub.
        controller.pause();
        assertNull(MobclickAgent.session);
        assertTrue(Utils.getInstances().paused);
        controller.resume();
        assertSame(activity, MobclickAgent.session);
        assertFalse(Utils.getInstances().paused);
        controller.pause().stop().destroy();
    }

    @Test
    public void eachBillingPointReachesItsOwnCallbacks() throws Exception {
        // Each pair holds the suffix of the billing method and the native name it should report.
        // xinshou_mainmenu is expected to report the plain xinshou calls, not the mainmenu ones
        // that CppSide also records.
        String[][] points = {
            {"jiashi", "jiashi"}, {"tishi", "tishi"}, {"chongpai", "chongpai"},
            {"daojulibao", "daojulibao"}, {"jiashi30", "jiashi30"}, {"jiashi45", "jiashi45"},
            {"jiashilibao", "jiashilibao"}, {"fuhuo", "fuhuo"}, {"qiandao", "qiandao"},
            {"xinshou", "xinshou"}, {"xinshou_mainmenu", "xinshou"}, {"yifen", "yifen"},
        };
        for (String[] point : points) {
            // Flag 2 sets nothing and relies on the stub's unpaid default; only PAID is armed.
            for (int flag : new int[] {PAID, 2}) {
                CppSide.calls.clear();
                if (flag == PAID) {
                    Utils.getInstances().setNextResult(PAID);
                }
                // getMethod finds only public methods, so each billing_for_buy_ method has to stay
                // public for this loop.
                CmgameBilling.class.getMethod("billing_for_buy_" + point[0]).invoke(billing);
                idle();
                // For example, {"jiashi30", "jiashi30"} with flag 2 expects exactly
                // "modifyforbuyjiashi30failed".
                String expected = "modifyforbuy" + point[1] + (flag == PAID ? "" : "failed");
                assertEquals(point[0], List.of(expected), CppSide.calls);
            }
        }
    }

    @Test
    public void signInFailsWithoutToastButCancelsWithOne() {
        billing.billing_for_buy_qiandao();
        idle();
        assertEquals(List.of("modifyforbuyqiandaofailed"), CppSide.calls);
        // A failed sign-in is expected to show no toast, unlike a failed jiashi purchase; a cancel
        // still shows one.
        assertEquals(0, ShadowToast.shownToastCount());

        Utils.getInstances().setNextResult(CANCELLED);
        billing.billing_for_buy_qiandao();
        idle();
        assertEquals("计费取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureCarriesTheSdkCodeAndThePointsScore() {
        final Object[] seen = new Object[2];
        // Drives billingByName directly on a Billing instance with its own handler, without a
        // progress-dialog dismiss, to inspect the raw fail message.
        new Billing().billingByName(activity, Billing.BILLING_NAME_JB, new HandlerAbstract() {
            @Override
            protected void onFail(String billingName, Message msg) {
                seen[0] = ((Map) msg.obj).get("mok_order_status");
                seen[1] = msg.arg1;
            }
        }, null);
        idle();
        // The SDK's failure code is expected in the map as a string, and arg1 is expected to carry
        // the point's score.
        assertEquals(String.valueOf(Utils.UNPAID), seen[0]);
        assertEquals(6, seen[1]);
    }

    @Test
    public void providersFollowTheSimOperator() {
        String[][] sims = {
            {"46000", "1"}, {"46002", "1"}, {"46007", "1"}, {"46001", "2"}, {"46003", "3"}, {"310260", null},
        };
        for (String[] sim : sims) {
            setSim(sim[0]);
            assertEquals(sim[0], sim[1], BillingUtils.getProviders(activity));
        }
    }

    @Test
    public void decliningThePopupIsACancel() {
        billing.doPopupBilling();
        // Declining goes through the same cancel path as an SDK cancel: failure callback and
        // cancel toast.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("modifyforbuyjiashi45failed"), CppSide.calls);
        assertEquals("计费取消", ShadowToast.getTextOfLatestToast());
    }
}
