/*
 * Runs one Google Play in-app purchase in its own activity through IabHelper, then finishes.
 * Control moves through a chain of asynchronous listeners: onCreate reads the extras and starts
 * setup, setup queries the inventory, a still-owned purchase of the product is consumed first, and
 * launchPurchase then starts the purchase flow. Its result returns through onActivityResult into
 * the helper, and a successful purchase is consumed before success is reported. Results go to the
 * static GooglePay.mPayResultHandler, followed by finish(). onDestroy disposes the helper and sets
 * it to null, which is why the listeners check it.
 */
package com.galtevel.pay.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.CoreConstants;
import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Inventory;
import com.google.billing.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends Activity {
	static final String tag = "GaltevelPay";
	
	/**
	 * Created in onCreate and set to null in onDestroy; listeners that run after destruction see
	 * null and report code 201.
	 */
	IabHelper mIabHelper;
	String mProductId;
	/**
	 * The "option" extra, sent as the developer payload of the purchase and returned as the third
	 * onSuccess argument.
	 */
	String mPayload;
	
	/**
	 * Given to launchPurchaseFlow; onActivityResult compares against it to decide whether a
	 * missing helper must be reported as a failed purchase.
	 */
	static final int RC_REQUEST = 20009; // arbitrary code
	
	// Listener that's called when we finish querying the items and subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        CLog.d(tag, "Query inventory finished.");
	        
	        if (mIabHelper == null) {
	        	String errorMessage = "mIabHelper is null";
	        	CLog.e(tag, errorMessage);
	        	GooglePay.mPayResultHandler.onFailed(201, String.valueOf(result.getResponse()), errorMessage);
	        	finish();
	        	return;
	        }

	        if (result.isSuccess()) {
	            CLog.d(tag, "Query inventory was successful.");

	            // A purchase of this product that was never consumed is consumed first, then bought again
	            Purchase purchase = inventory.getPurchase(mProductId);
	            if (purchase != null) {
	            	// Play will not sell an item that is still owned, so the leftover purchase is
	            	// consumed first; mPreConsumeFinishedListener then launches the new purchase.
	            	mIabHelper.consumeAsync(inventory.getPurchase(mProductId), mPreConsumeFinishedListener);
	            } else {
	            	launchPurchase();
	            }
	        } else {
	            // handle error
	            CLog.w(tag, "Failed to query inventory: " + result);
	            // Query failures report 200 with the billing response code as text.
	            GooglePay.mPayResultHandler.onFailed(200, String.valueOf(result.getResponse()), result.getMessage());
	            finish();
	        }
	    }
	};
	
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Last step after a successful purchase: the receipt JSON holds the original purchase data
		// and signature, and the order id goes first to onSuccess.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
            CLog.d(tag, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            // Success is reported before the consume result is read; that result only decides
            // which line is logged.
            if (GooglePay.mPayResultHandler != null) {
				JSONObject jsonReceipt = new JSONObject();
				try {
					// If a put throws, the receipt is still sent with whatever fields were added.
					jsonReceipt.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
					jsonReceipt.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String orderId = purchase.getOrderId();
        		GooglePay.mPayResultHandler.onSuccess(orderId, jsonReceipt.toString(), purchase.getDeveloperPayload());
    		}

            if (result.isSuccess()) {
                CLog.d(tag, "Consumption successful.");
            }
            else {
                CLog.w(tag, "Error while consuming: " + result);
            }
            finish();
		}
	};
	
	private IabHelper.OnConsumeFinishedListener mPreConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Clears a leftover purchase: success goes on to launchPurchase, failure reports 200 with
		// the consume message and ends the activity.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
            CLog.d(tag, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            if (mIabHelper == null) {
	        	String errorMessage = "mIabHelper is null";
	        	CLog.e(tag, errorMessage);
	        	GooglePay.mPayResultHandler.onFailed(201, "", errorMessage);
	        	finish();
	        	return;
	        }
            
            if (result.isSuccess()) {
            	launchPurchase();
            }
            else {
            	GooglePay.mPayResultHandler.onFailed(200, String.valueOf(result.getResponse()), "Error while consuming: " + result.getMessage());
                finish();
            }
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	        CLog.d(tag, "Purchase finished: " + result + ", purchase: " + purchase);
	        
	        if (mIabHelper == null) {
	        	String errorMessage = "mIabHelper is null";
	        	CLog.e(tag, errorMessage);
	        	GooglePay.mPayResultHandler.onFailed(201, String.valueOf(result.getResponse()), errorMessage);
	        	finish();
	        	return;
	        }

	        if (result.isSuccess()) {
	            CLog.d(tag, "Purchase successful.");
	            // The new purchase is consumed so the product can be bought again; success is
	            // reported from mConsumeFinishedListener, so the activity stays open until then.
	            mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
	        }
	        else {
	            // handle error
	        	CLog.w(tag, "Error purchasing: " + result);
	        	// A cancel by the user is reported with code 1. All other purchase failures are
	        	// reported with 200.
	        	if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED)
	        		GooglePay.mPayResultHandler.onFailed(1, String.valueOf(result.getResponse()), result.getMessage());
	        	else
	        		GooglePay.mPayResultHandler.onFailed(200, String.valueOf(result.getResponse()), result.getMessage());

            	// Only failed purchases finish here; a successful one finishes after consumption.
            	finish();
	        }

	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The keys must match those written by GooglePay.pay.
		Bundle bundle = getIntent().getExtras();
		mProductId = bundle.getString("productId");
		String base64EncodedPublicKey = bundle.getString("apiKey");
		mPayload = bundle.getString("option");
		
		mIabHelper = new IabHelper(this, base64EncodedPublicKey);

		mIabHelper.enableDebugLogging(CoreConstants.IS_DEBUG);

		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		    public void onIabSetupFinished(IabResult result) {
		        CLog.d(tag, "Setup finished.");

		        // Setup failures report 204, before the null check that reports 201.
		        if (!result.isSuccess()) {
		            // Oh noes, there was a problem.
		        	String errorMessage = "Problem setting up in-app billing: " + result;
		            CLog.w(tag, errorMessage);
		            GooglePay.mPayResultHandler.onFailed(204, String.valueOf(result.getResponse()), errorMessage);
		            finish();
		            return;
		        }

		        if (mIabHelper == null) {
		        	String errorMessage = "mIabHelper is null";
		        	CLog.e(tag, errorMessage);
		        	GooglePay.mPayResultHandler.onFailed(201, String.valueOf(result.getResponse()), errorMessage);
		        	finish();
		        	return;
		        }

		        CLog.d(tag, "Setup successful. Querying inventory.");
		        mIabHelper.queryInventoryAsync(mGotInventoryListener);
		    }
		});
	}
	
	/**
	 * Called after an empty inventory check or a successful pre-consume; the outcome comes back
	 * through onActivityResult to mPurchaseFinishedListener.
	 */
	public void launchPurchase() {
		mIabHelper.launchPurchaseFlow(this, mProductId, RC_REQUEST, mPurchaseFinishedListener, mPayload);
	}
	
	public void onDestroy() {
		super.onDestroy();
		
	    if (mIabHelper != null) {
	    	mIabHelper.dispose();
	    	mIabHelper = null;
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLog.d(tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mIabHelper == null) {
        	CLog.e(tag, "mIabHelper is null");

        	// With the helper gone, a result for this purchase request is reported as 201 so the
        	// caller still gets an answer; other request codes are ignored.
        	if (requestCode == RC_REQUEST) {
        		GooglePay.mPayResultHandler.onFailed(201, "", "mIabHelper is null");
        		finish();
        	}
        	return;
        }

        // Pass on the activity result to the helper for handling
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            CLog.d(tag, "onActivityResult handled by IABUtil.");
        }
	}
}
