package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's product details; only a type in listener signatures here.
 */
public class SkuDetails {
}
