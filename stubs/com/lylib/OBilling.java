// Stand-in for the OBilling SDK that pay() starts before each payment: it does nothing.
package com.lylib;

import android.content.Context;

public class OBilling {

	public static void startBilling(Context context) {
	}
}
