package com.gd.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play billing: every purchase answers unpaid. Only test code sets paid.
 */
public final class PlayBilling {
	/** Set only by tests. */
	public static boolean paid;
	private static final List<Purchase> purchases = new ArrayList<>();

	public static final class Purchase {
		public final String productId;
		public final int orderId;
		boolean finished;

		Purchase(String productId, int orderId) {
			this.productId = productId;
			this.orderId = orderId;
		}
	}

	/** Buys productId for the order: the purchase when paid, else null. */
	public static Purchase buy(String productId, int orderId) {
		if (!paid) {
			return null;
		}
		Purchase purchase = new Purchase(productId, orderId);
		purchases.add(purchase);
		return purchase;
	}

	/** Purchases that are paid but not finished yet. */
	public static List<Purchase> unfinished() {
		List<Purchase> list = new ArrayList<>();
		for (Purchase purchase : purchases) {
			if (!purchase.finished) {
				list.add(purchase);
			}
		}
		return list;
	}

	public static void finish(Purchase purchase) {
		purchase.finished = true;
	}
}
