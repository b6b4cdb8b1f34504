/*
 * Dispatches the results of the payment SDK on the handler's looper thread. A message with what 11
 * only sets the shared BillingAbstract init flag. Every other message is expected to carry a Map
 * holding the point's name. It is routed to onSuccess, onFail or onCancel, whose default versions
 * close any progress dialog stored in that map. Subclasses that override a callback without
 * calling super leave the dialog open.
 */
package com.lorrinia.billing;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 计费结果处理：msg.what 1 成功，-1 失败，0 取消，11 计费服务初始化完成。
 * 结果消息的obj是Map，"node_name"为计费标识。
 */
public abstract class HandlerAbstract extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			BillingAbstract.isInitStatus = 1;
			return;
		}
		// The cast runs for every what other than 11, unknown codes included. A message whose obj
		// is not a Map throws ClassCastException here, and a null obj throws NullPointerException.
		String billingName = (String) ((Map) msg.obj).get("node_name");
		if (msg.what == 1) {
			onSuccess(billingName, msg);
		} else if (msg.what == -1) {
			onFail(billingName, msg);
		} else if (msg.what == 0) {
			onCancel(billingName, msg);
		}
	}

	protected void onSuccess(String billingName, Message msg) {
		dismissProgressDialog(msg);
	}

	protected void onFail(String billingName, Message msg) {
		dismissProgressDialog(msg);
	}

	protected void onCancel(String billingName, Message msg) {
		dismissProgressDialog(msg);
	}

	private void dismissProgressDialog(Message msg) {
		// The dialog travels in the same result map under the "ProgressDialog" key; when it is
		// absent, nothing is dismissed.
		ProgressDialog dialog = (ProgressDialog) ((Map) msg.obj).get("ProgressDialog");
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
