/*
 * Runs a purchase through the IapPlugin SDK. It builds a request string from the app code and
 * product id, sends it, and turns the plugin's JSON reply into one onSuccess or onFailed call on
 * the caller's callback. A rejected request fails with 201, a missing or unparsable reply with
 * 202, and a non-"0000" result code with a mapped error code. The plugin is exited on each of
 * these paths. initialize must run before pay, because makeRequest reads mAppCode.
 */
package com.galtevel.pay.tstore;

import android.app.Activity;
import android.os.Bundle;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.pay.IPayInterface;
import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

class TStorePay implements IPayInterface {
	
	private static final String tag = "GaltevelPay";
	
	Activity mActivity;
	
	String mAppCode;

	public static final String RELEASE = "release";
	public static final String DEVELOPMENT = "development";
	
	/**
	 * Stays in DEVELOPMENT mode unless initialize passes false.
	 */
	boolean mIsTest = true;
	
	public TStorePay(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void initialize(int payMarketId, String appCode, String apiPublicKey, boolean isTestPay) {
		mAppCode = appCode;
		mIsTest = isTestPay;
	}
	
	/**
	 * The app code is upper-cased. product_name, tid and bpinfo are sent empty.
	 */
	private String makeRequest(String pid) {
		ParamsBuilder pb = new ParamsBuilder();
				pb.put("appid", mAppCode.toUpperCase())
				.put("product_id", pid);
				pb.put("product_name", "");
				pb.put("tid", "");
				pb.put("bpinfo", "");
		return pb.build();
	}
	

	@Override
	public void pay(String productId, String productInfo, String option, final PayCallback payCallback) {
		final IapPlugin iapPlugin = IapPlugin.getPlugin(mActivity, mIsTest ? DEVELOPMENT : RELEASE);
		
		String requestData = makeRequest(productId);
		CLog.d(tag, "requestData="+requestData);
		
		Bundle req = iapPlugin.sendPaymentRequest(requestData, new IapPlugin.RequestCallback() {
			@Override public void onResponse(IapResponse data) {
				// Exits before parsing, so the plugin is released whatever the reply contains.
				iapPlugin.exit();

				if (data!=null && data.getContentLength()>0) {
					Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
					if(response == null || response.result == null){
						payCallback.onFailed(202, "", "");
						return;
					}

					if (CoreConstants.IS_DEBUG) { 
						StringBuffer dbgMsg = new StringBuffer("onResponse() \n");
						dbgMsg.append("From:"+data.getContentToString()).append("\n");
						dbgMsg.append("To:"+response.toString());  
						CLog.d(tag , dbgMsg.toString()); 
					}
					
					// The code maps as "9001" to 203, "3108" to 205, "9100" to 1, and any other
					// code to 200. For example, "3108" gives onFailed(205, "3108", message). The
					// original code string is still passed as the detail.
					String resultCode = response.result.code;
					if (!resultCode.equals("0000")) {
						int errCode = 200;
						if (resultCode.equals("9001")) {
							errCode = 203;
						} else if (resultCode.equals("3108")) {
							errCode = 205;
						} else if (resultCode.equals("9100")) {
							errCode = 1;
						}
						payCallback.onFailed(errCode, response.result.code , response.result.message);
					} else {
						// The whole raw JSON reply is passed as the second argument, next to the
						// transaction id.
						payCallback.onSuccess(response.result.txid, data.getContentToString() , "");
					}
				} else {
					payCallback.onFailed(202, "", "");
				}
			}

			@Override public void onError(String requestid, String errcode, String errmsg) {
				payCallback.onFailed(200, errcode, errmsg);
				iapPlugin.exit();
			}
		});
		// A null bundle or an empty "req.id" means the request was not accepted, so the call fails
		// with 201 and the plugin is exited here.
		if (req==null) {
			payCallback.onFailed(201, "", "sendPaymentRequest : Bundle is null");
			iapPlugin.exit();
		} else {
			String requestid = req.getString("req.id"); 
			if (requestid==null || requestid.length()==0) {
				payCallback.onFailed(201, "", "sendPaymentRequest : RequestId is empty");
				iapPlugin.exit();
			}
		}
	}

}
