/*
 * Supplies the game-specific part of the shared billing base class. It gives the game id that
 * getGameId reports and the short string names that identify each purchase across the billing
 * calls.
 */
package com.beldatra.fkllk;

import com.lorrinia.billing.BillingAbstract;

public class Billing extends BillingAbstract {

	/** 游戏ID **/
	private static String GAME_ID = "112";
	
	
	/** 加时计费标识 **/
	public final static String BILLING_NAME_JS = "js";
	
	/** 提示计费标识 **/
	public final static String BILLING_NAME_TS = "ts";
	
	/** 重排计费标识 **/
	public final static String BILLING_NAME_CP = "cp";
	
	/** 道具礼包计费标识 **/
	public final static String BILLING_NAME_DJ = "dj";
	
	/** 加时30计费标识 **/
	public final static String BILLING_NAME_JA = "ja";
	
	/** 加时45计费标识 **/
	public final static String BILLING_NAME_JB = "jb";
	
	/** 加时礼包计费标识 **/
	public final static String BILLING_NAME_JL = "jl";
	
	/** 复活计费标识 **/
	public final static String BILLING_NAME_FH = "fh";
	
	/** 签到计费标识 **/
	public final static String BILLING_NAME_QD = "qd";

	/** 新手礼包计费标识 **/
	public final static String BILLING_NAME_XS = "xs";
	
	/** 主菜单新手礼包计费标识，与BILLING_NAME_XS相同 **/
	public final static String BILLING_NAME_XS_MAINMENU = "xs";
	
	/** 一分计费标识 **/
	public final static String BILLING_NAME_YF = "yf";
	
	/**
	 * This is the only override here. Every other call made on a Billing object, such as init,
	 * billingByName, pause or getBillingType, comes from BillingAbstract.
	 */
	@Override
	public String getGameId() {
		return GAME_ID;
	}

}
