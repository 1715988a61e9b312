/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers every
 * purchase unpaid (response code 1, canceled by the user). Only a test's own call to setPaid(true)
 * makes it answer paid, with the purchase data and a signature made from that data.
 */
package com.android.vending.billing;

import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class BillingStore {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static boolean paid;

    private BillingStore() {
    }

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** The store's reply to buying productId for the app packageName. */
    public static Intent buy(String packageName, String productId, String developerPayload) {
        Intent reply = new Intent();
        if (!paid) {
            return reply.putExtra(RESPONSE_CODE, 1);
        }
        try {
            String data = new JSONObject()
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
            return reply.putExtra(RESPONSE_CODE, 0)
                    .putExtra(PURCHASE_DATA, data)
                    .putExtra(DATA_SIGNATURE, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return reply.putExtra(RESPONSE_CODE, 6);
        }
    }
}
