// Stand-in for China Unicom's offline pay SDK. It takes no payment: pay() answers unpaid
// (flag 2, code UNPAID) unless a test's own call to setNextResult chose the next answer.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

public class Utils {

	/** The failure code of an unpaid answer. */
	public static final int UNPAID = 9;

	private static final Utils instance = new Utils();

	private int nextFlag = 2;

	/** Between onPause and onResume. */
	public boolean paused;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int arg2, String result);
	}

	public static Utils getInstances() {
		return instance;
	}

	/** For tests only: the flag of the next pay answer, 1 success or 3 cancel. */
	public void setNextResult(int flag) {
		nextFlag = flag;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		int flag = nextFlag;
		nextFlag = 2;
		listener.PayResult(paycode, flag, flag == 2 ? UNPAID : 0, flag == 1 ? "paid" : "unpaid");
	}

	public void onPause(Context context) {
		paused = true;
	}

	public void onResume(Context context) {
		paused = false;
	}
}
