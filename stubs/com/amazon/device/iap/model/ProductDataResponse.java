package com.amazon.device.iap.model;

/** Stand-in for the Appstore's ProductDataResponse, which the SDK receives and does not read. */
public class ProductDataResponse {
}
