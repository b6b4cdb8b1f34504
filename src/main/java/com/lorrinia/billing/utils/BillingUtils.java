/*
 * Maps the SIM's operator code, read from TelephonyManager, to a provider number kept as a string.
 */
package com.lorrinia.billing.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class BillingUtils {

	/**
	 * SIM卡运营商：1 中国移动，2 中国联通，3 中国电信，其他为null
	 */
	public static String getProviders(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		// Only these five exact codes are recognised; any other value gives null, so callers must
		// handle null.
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			return "1";
		} else if ("46001".equals(operator)) {
			return "2";
		} else if ("46003".equals(operator)) {
			return "3";
		}
		return null;
	}
}
