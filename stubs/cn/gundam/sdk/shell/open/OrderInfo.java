// Stand-in for part of the UC game SDK (a sign-in and billing service, not rebuilt here); see UCGameSdk.
package cn.gundam.sdk.shell.open;

/** The SDK's record of a payment, handed to events 7 and 8. */
public class OrderInfo {
	private final String orderId;
	private final float orderAmount;
	private final int payWay;

	public OrderInfo(String orderId, float orderAmount, int payWay) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}
}
