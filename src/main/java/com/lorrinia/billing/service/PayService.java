/*
 * Contract for one payment SDK. BillingAbstract calls init once, then pay for each purchase, and
 * forwards the activity lifecycle through pause, resume and destroy. Results travel back as
 * HandlerAbstract messages rather than return values.
 */
package com.lorrinia.billing.service;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorrinia.billing.HandlerAbstract;

import java.util.Map;

/** 计费服务：一种支付SDK的接入 **/
public abstract class PayService {

	/** 初始化支付SDK，完成后向handlerAbstract发送what为11的消息 **/
	public abstract void init(Context context, Map<String, String> map, HandlerAbstract handlerAbstract);

	/** 按计费点map（"number"为计费代码，"score"为分值）发起支付，结果发给handlerAbstract **/
	public abstract void pay(Context context, String id, String order, Map<String, String> map,
			String payNumber, HandlerAbstract handlerAbstract, Object view, ProgressDialog dialog);

	/**
	 * BillingAbstract shows a progress dialog only when this returns true and its caller also
	 * asked for one.
	 */
	public abstract boolean isShowProgressDialog();

	public abstract void pause(Context context);

	public abstract void resume(Context context);

	public abstract void destroy(Context context);
}
