package com.google.billing.util;

import java.util.Map;

/** Stand-in for the billing helper's inventory: the purchases owned when it was queried. */
public class Inventory {
	private final Map<String, Purchase> mPurchases;

	Inventory(Map<String, Purchase> purchases) {
		mPurchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
