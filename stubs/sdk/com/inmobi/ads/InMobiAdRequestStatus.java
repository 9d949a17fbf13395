/*
 * Stand-in for the InMobi SDK's InMobiAdRequestStatus, the reason an ad request failed. The InMobi
 * stand-in's loads never fail, so it carries nothing.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
