package com.android.vending.billing;

/**
 * Stand-in for the Google Play Store's in-app billing service (IInAppBillingService, reached
 * through the Play Store app), which takes the user's payment for a product. It answers every
 * purchase as not paid; only a test's own call to answerNextPurchaseAsPaid() makes the next
 * purchase answer with the store's purchase JSON (order id, package name, product id, token).
 */
public final class InAppBillingService {

	private static boolean sPayNext;
	private static int sOrders;

	private InAppBillingService() {
	}

	public static void answerNextPurchaseAsPaid() {
		sPayNext = true;
	}

	/**
	 * Returns the purchase JSON when paid, or null when nothing was bought.
	 */
	public static String buy(String packageName, String productId) {
		if (!sPayNext)
			return null;
		sPayNext = false;
		sOrders++;
		return "{\"orderId\":\"GPA.0000-" + sOrders + "\",\"packageName\":\"" + packageName
				+ "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-" + productId + "-" + sOrders + "\"}";
	}
}
