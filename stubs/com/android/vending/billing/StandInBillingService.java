// Stand-in for the Play Store's billing service: prices for the asked ids; refuses every purchase unless a test approved
// the next one; consumes only the purchase tokens it issued. Nothing binds it by itself: a test binds its onBind binder.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class StandInBillingService extends Service {

	private static boolean purchaseApproved;
	private static final Set<String> issuedTokens = new HashSet<String>();

	/** The test's call that lets the next purchase through, as a user confirming it would. */
	public static void approveNextPurchase() {
		purchaseApproved = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				ArrayList<String> details = new ArrayList<String>();
				// The type is ignored and prices follow position, $0.99 then $1.99, with only
				// productId and price, unlike Play's fuller details.
				for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
					details.add("{\"productId\":" + JSONObject.quote(id) + ",\"price\":\"" + String.format(Locale.US, "$%.2f", details.size() + 0.99) + "\"}");
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", 0);
				answer.putStringArrayList("DETAILS_LIST", details);
				return answer;
			}

			/** The BUY_INTENT starts the purchase screen; its intent holds the INAPP_PURCHASE_DATA that screen returns. */
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Bundle answer = new Bundle();
				// Unapproved, the answer is code 1 with no BUY_INTENT, where Play gives code 0 and
				// a screen.
				answer.putInt("RESPONSE_CODE", purchaseApproved ? 0 : 1);
				if (purchaseApproved) {
					purchaseApproved = false;
					String token = UUID.randomUUID().toString();
					issuedTokens.add(token);
					Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("INAPP_PURCHASE_DATA", "{\"productId\":"
							+ JSONObject.quote(sku) + ",\"purchaseToken\":\"" + token + "\",\"developerPayload\":" + JSONObject.quote(developerPayload) + "}");
					answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(StandInBillingService.this, 0, purchase,
							PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
				}
				return answer;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				return issuedTokens.remove(purchaseToken) ? 0 : 8;
			}
		};
	}
}
