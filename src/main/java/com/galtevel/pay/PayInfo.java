/*
 * An immutable payment record that is handed to the caller and serialized with Gson. The
 * constructor takes the purchase details and reads game, market, platform, user, world, server and
 * character values from CoreConstants at that moment, so two records built at different times can
 * differ in those fields.
 */
package com.galtevel.pay;

import com.galtevel.core.common.CoreConstants;
import com.google.gson.Gson;

/*
 * function : This is the payment data to be delivered to the game server developers.
 */
public class PayInfo {
	public final int gameId;
	public final int marketId;
	public final int platformId;
	public final int isTestPay;
	public final String appCode;
	/**
	 * payMarketId is the store id given to initPay; marketId is read separately from
	 * CoreConstants.MARKET_ID.
	 */
	public final int payMarketId;

	public final String productId;
	public final String loginId;
	public final String userKey;
	public final String orderId;
	public final String receipt;
	public final String optionResult;

	public final int worldCode;
	public final int serverCode;
	public final String charKey;
	public final String trackingCode;

	public PayInfo(String appCode, String productId, int isTestPay, String optionResult, int payMarketId, String receipt, String trackingCode, String orderId) {
		super();
		this.trackingCode = trackingCode;

		gameId = CoreConstants.GAME_ID;
		marketId = CoreConstants.MARKET_ID;
		platformId = CoreConstants.PLATFORM_ID;

		this.appCode = appCode;
		this.payMarketId = payMarketId;
		this.isTestPay = isTestPay;

		this.orderId = orderId;
		this.productId = productId;

		userKey = CoreConstants.USER_KEY;
		loginId = CoreConstants.USER_ID;

		this.receipt = receipt;
		this.optionResult = optionResult;

		this.worldCode = CoreConstants.WorldCode;
		this.serverCode = CoreConstants.ServerCode;
		this.charKey = CoreConstants.CharKey;
	}


	/*
	 * 	function : returns the string of the json form
	 */
	public String convertToJSonString() {
		// Same output as toJsonString.
		return toJsonString();
	}
	
	/*
	 * 	function : returns the string of the json form
	 */
	public String toJsonString() {
		// Every public field is written; with Gson's default settings, null String fields are left
		// out of the JSON.
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
