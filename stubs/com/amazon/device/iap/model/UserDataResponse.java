package com.amazon.device.iap.model;

/** Stand-in for the Appstore's UserDataResponse, which the SDK receives and does not read. */
public class UserDataResponse {
}
