/*
 * Payment outcome with the order id, which is 0 when no order was made.
 */
package com.gd.sdk.listener;

public interface GamedreamerPayListener {
	void onPayResult(boolean isSuccess, int orderId);
}
