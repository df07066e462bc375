package com.amazon.device.iap.model;

/** Stand-in for the Appstore's fulfillment result. */
public enum FulfillmentResult {
	FULFILLED, UNAVAILABLE
}
