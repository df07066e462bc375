/*
 * Connects the app's shared payment interface to the Amazon in-app purchasing SDK. pay registers a
 * new listener that carries the caller's callback, then asks the SDK to buy the product. The SDK
 * answers later through onPurchaseResponse, which turns the request status into one onSuccess or
 * onFailed call. initialize keeps nothing, so the only state is the activity given to the
 * constructor.
 */
package com.galtevel.pay.amazon;

import android.app.Activity;

import com.galtevel.core.common.CLog;
import com.galtevel.pay.IPayInterface;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import org.json.JSONException;

public class AmazonPay implements IPayInterface {

	static final String tag = "GaltevelPay";
	private Activity mActivity;
	
	public AmazonPay(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Empty: the market id, app code, key and test flag are all ignored, so pay works without
	 * calling this first.
	 */
	@Override
	public void initialize(int payMarketId, String appCode, String apiPublicKey, boolean isTestPay) {
		
	}

	@Override
	public void pay(String productId, String productInfo, String option, PayCallback callback) {
		// The listener must be registered before purchase() because the SDK delivers its answer
		// asynchronously to the registered listener, and this one holds the callback of this pay
		// call.
		PurchasingService.registerListener(mActivity, new PurchasingListenerImpl(callback));
		CLog.d(tag, "IS_SANDBOX_MODE=" + PurchasingService.IS_SANDBOX_MODE);
		PurchasingService.purchase(productId);
	}
	
	/**
	 * Holds the callback of one pay call; only purchase responses are acted on, while the product
	 * data, purchase update and user data callbacks do nothing.
	 */
	private class PurchasingListenerImpl implements PurchasingListener {
		private PayCallback mCallback;
        
        public PurchasingListenerImpl(PayCallback callback) {
        	mCallback = callback;
        }
       
        @Override
        public void onPurchaseResponse(PurchaseResponse response) {
        	PurchaseResponse.RequestStatus status = response.getRequestStatus();
        	// Stays null if toJSON throws, and that null is then what a successful purchase passes
        	// to onSuccess as its receipt text.
        	String purchaseResponseStr = null;
        	try {
				purchaseResponseStr = response.toJSON().toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	CLog.d("", "onPurchaseResponse(ToJson)="+purchaseResponseStr);
        	CLog.d("", "UserID="+response.getUserData().getUserId()+", MarketPlace="+response.getUserData().getMarketplace());
        	// The status name is always passed as the second callback argument; INVALID_SKU
        	// reports 205, and every other failure, including a canceled receipt, reports 200.
        	switch (status) {
            case SUCCESSFUL:
                Receipt receipt = response.getReceipt();
                //DO NOT enable titles that are purchased when the receipt has been canceled.
                if (receipt.isCanceled()) {
                    mCallback.onFailed(200, status.name(), "response status is successful, but receipt is canceled");
                } else {
                    // Fulfillment is reported to Amazon before the app hears of success, and the
                    // receipt id becomes the first onSuccess argument.
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                    mCallback.onSuccess(receipt.getReceiptId(), purchaseResponseStr, "");
                }
                break;
            case FAILED:
                CLog.d(tag, "onPurchaseResponse: faileded");
                mCallback.onFailed(200, status.name(), "");
                break;
            case INVALID_SKU:
                CLog.d(tag, "onPurchaseResponse: invalid SKU!");
                mCallback.onFailed(205, status.name(), "");
                break;
            case ALREADY_PURCHASED:
                CLog.d(tag, "onPurchaseResponse: already purchased, should never get here for a consumable.");
                mCallback.onFailed(200, status.name(), "");
               break;
            case NOT_SUPPORTED:
                CLog.d(tag, "onPurchaseResponse: not supported");
                mCallback.onFailed(200, status.name(), "");
                break;
        	}
        }
            
        @Override
        public void onProductDataResponse(ProductDataResponse response) {
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        }
        
		@Override
		public void onUserDataResponse(UserDataResponse response) {
		}
    }
}
