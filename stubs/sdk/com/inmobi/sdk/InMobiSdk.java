/*
 * Stand-in for the InMobi SDK's InMobiSdk (the InMobi SDK version the app is written against is not
 * on Maven Central). There is no ad network: init only records that it was called with an account id.
 */
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }
}
