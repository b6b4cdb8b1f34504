// Stand-in for the WiSdk SDK that CmgameBilling initialises at start: init does nothing.
package com.ku.form;

import android.app.Activity;

public class WiSdk {

	public static void init(Activity activity, String gameId, String softwareId) {
	}
}
