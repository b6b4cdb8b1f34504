/*
 * Connects a payment SDK's Utils singleton to the PayService contract and reports outcomes to a
 * HandlerAbstract as Android Messages. init registers the activity with the SDK, then posts what
 * 11 when a handler is given. pay starts OBilling and passes the "number" entry to the SDK with a
 * listener that turns each result into a message. pause and resume forward to the same SDK
 * instance.
 */
package com.lorrinia.billing.service.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import com.lylib.OBilling;
import com.lorrinia.billing.HandlerAbstract;
import com.lorrinia.billing.service.PayService;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

public class UniPayOutLineServiceImpl extends PayService{

	@Override
	public void init(Context context, Map<String, String> map,
			HandlerAbstract handlerAbstract) {
		// The context must be an Activity or the cast throws ClassCastException; this listener
		// ignores results because pay supplies its own.
		Utils.getInstances().initPayContext((Activity)context, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int flag, int arg2, String result) {
			}
		});
		if (handlerAbstract != null) {
			Message initMsg = handlerAbstract.obtainMessage();
			initMsg.what = 11;
			initMsg.sendToTarget();
		}
	}

	@Override
	public void pay(final Context context, final String id, final String order, final Map<String, String> map,
			String payNumber, final HandlerAbstract handlerAbstract, final Object view, final ProgressDialog dialog) {
		final String code = map.get("number");

		Utils.UnipayPayResultListener listener = new Utils.UnipayPayResultListener() {
			private Map<String, Object> getMessageObj(int info) {
				Map<String, Object> messageObj = new HashMap<String, Object>();
				messageObj.put("node_name", id);
				messageObj.put("view_name", view);
				messageObj.put("ProgressDialog", dialog);
				messageObj.put("mok_order_id", order);
				
				try {
					messageObj.put("mok_order_status", String.valueOf(info));
				}
				catch (Exception e) {
				}
				
				return messageObj;
			}
			
			private void sendToTarget(int arg1, int what) {
				Message msg = handlerAbstract.obtainMessage();
				msg.obj = getMessageObj(arg1);
				msg.what = what;
				
				// A missing or non-numeric "score" entry throws NumberFormatException inside the
				// callback, so no message is sent.
				msg.arg1=Integer.valueOf(map.get("score"));
				msg.sendToTarget();
			}
			
			@Override
			public void PayResult(String paycode, int flag, int arg2, String result) {
				// Any other flag posts no message.
				switch(flag) {
				case 1: //success
					sendToTarget(flag, 1);
					break;
					
				case 2: //fail
					// Failure reports arg2 as the status, e.g. flag 2 with arg2 5 posts what -1
					// and status "5".
					sendToTarget(arg2, -1);
					break;
					
				case 3: //cancel
					sendToTarget(flag, 0);
					break;
				}
			}
		};
		OBilling.startBilling(context);
		Utils.getInstances().pay(context, code, listener);
	}

	@Override
	public boolean isShowProgressDialog() {
		return false;
	}

	@Override
	public void pause(Context context) {
		Utils.getInstances().onPause(context);
	}

	@Override
	public void resume(Context context) {
		Utils.getInstances().onResume(context);
	}

	@Override
	public void destroy(Context context) {
	}
}
