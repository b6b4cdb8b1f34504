/*
 * Wires a game to one payment SDK through a PayService held in a static field. Settings are read
 * once, lazily, from billing.properties in assets, and that map is shared by every instance. init
 * creates the PayService and hands it the settings and the result handler, so init must run before
 * any billing, pause, resume or destroy call. Until then payService is null and those calls throw
 * NullPointerException. billingByName looks up a point's code and score by its name and builds an
 * order id from getGameId and the clock. It may show a progress dialog and then hands everything
 * to PayService.pay.
 */
package com.lorrinia.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.lorrinia.billing.service.PayService;
import com.lorrinia.billing.service.impl.UniPayOutLineServiceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 计费基类。计费配置在assets的billing.properties中：billing_type、customer_id、tel，
 * 以及每个计费标识的"标识.number"（计费代码）和"标识.score"（分值）。
 */
public abstract class BillingAbstract {

	/** 计费服务初始化状态，收到初始化消息前为0 **/
	public static int isInitStatus = 0;

	private static final String SETTINGS_FILE = "billing.properties";

	/** 计费配置，首次读取后保留 **/
	private static Map<String, String> settings;

	/** 计费服务，由init创建，所有实例共用 **/
	private static PayService payService;

	public abstract String getGameId();

	/** 计费配置；读取失败时抛出RuntimeException **/
	public Map<String, String> getBillingInitParams(Context context) {
		return getSettings(context);
	}

	/**
	 * Synchronized so that concurrent first calls build the map only once. When the read fails,
	 * settings stays null, so the next call tries again.
	 */
	private static synchronized Map<String, String> getSettings(Context context) {
		if (settings == null) {
			Properties properties = new Properties();
			try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
				properties.load(new InputStreamReader(in, "UTF-8"));
			} catch (IOException e) {
				// The checked IOException is wrapped, so every caller of the settings can fail
				// with an unchecked exception on a missing or unreadable file.
				throw new RuntimeException("计费配置读取失败: " + SETTINGS_FILE, e);
			}
			Map<String, String> map = new HashMap<String, String>();
			for (String key : properties.stringPropertyNames()) {
				map.put(key, properties.getProperty(key));
			}
			settings = map;
		}
		return settings;
	}

	/** 渠道号，如"12-34-5" **/
	public static String getCustomerId(Context context) {
		return getSettings(context).get("customer_id");
	}

	public int getBillingType(Activity activity) {
		// Integer.parseInt throws NumberFormatException when billing_type is missing (null) or not
		// a decimal integer.
		return Integer.parseInt(getSettings(activity).get("billing_type"));
	}

	/** 计费服务初始化 **/
	public void init(Activity activity, HandlerAbstract handler) {
		// Each init replaces the one shared service, so every BillingAbstract instance afterwards
		// pays through the newest one.
		payService = new UniPayOutLineServiceImpl();
		payService.init(activity, getSettings(activity), handler);
	}

	public void billingByName(Activity activity, String name, HandlerAbstract handler, Object view) {
		billingByName(activity, name, handler, view, true);
	}

	/** 按计费标识计费；showProgressDialog为true且计费服务需要时显示进度框 **/
	public void billingByName(Activity activity, String name, HandlerAbstract handler, Object view,
			boolean showProgressDialog) {
		Map<String, String> config = getSettings(activity);
		Map<String, String> point = new HashMap<String, String>();
		// An unknown name gives null for both number and score; no check stops the call, so the
		// null code still goes to pay.
		point.put("number", config.get(name + ".number"));
		point.put("score", config.get(name + ".score"));
		// The order is the game id followed by the current time in milliseconds, e.g. "G" at 1234
		// ms gives "G1234". Two calls in the same millisecond get the same order.
		String order = getGameId() + System.currentTimeMillis();
		ProgressDialog dialog = null;
		// The dialog shows only when both the caller and the service want it. Otherwise null is
		// passed, and HandlerAbstract's dismiss then has nothing to close.
		if (showProgressDialog && payService.isShowProgressDialog()) {
			dialog = ProgressDialog.show(activity, null, "正在计费...");
		}
		payService.pay(activity, name, order, point, point.get("number"), handler, view, dialog);
	}

	/** 弹窗确认后计费；取消时向handler发送该计费标识的取消消息 **/
	public void popupWindowAndBilling(final Activity activity, final String name, final HandlerAbstract handler) {
		new AlertDialog.Builder(activity)
				.setMessage("确认购买？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						billingByName(activity, name, handler, null);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, Object> obj = new HashMap<String, Object>();
						obj.put("node_name", name);
						// what 0 is the cancel code in HandlerAbstract. The map carries only
						// node_name and no "ProgressDialog", so the dismiss there does nothing.
						Message msg = handler.obtainMessage(0, obj);
						msg.sendToTarget();
					}
				})
				.show();
	}

	public void pause(Context context) {
		payService.pause(context);
	}

	public void resume(Context context) {
		payService.resume(context);
	}

	public void destroy(Context context) {
		payService.destroy(context);
	}
}
