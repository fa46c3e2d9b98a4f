package com.obvenia.pos.transactions;

/**
 * The payment device or gateway a payment goes to, as PaymentService reads it from the payment
 * settings: provider, URL (host:port of the device), IP address, protocol (HTTP/HTTPS) and
 * whether the device asks for a tip.
 */
public class PaymentProcessor {

	PaymentPorcessorProvider paymentPorcessorProvider;
	String URL;
	String ipAddress;
	String protocol;
	boolean promptTip;

	public PaymentPorcessorProvider getPaymentPorcessorProvider() {
		return paymentPorcessorProvider;
	}

	public void setPaymentPorcessorProvider(PaymentPorcessorProvider paymentPorcessorProvider) {
		this.paymentPorcessorProvider = paymentPorcessorProvider;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setPromptTip(boolean promptTip) {
		this.promptTip = promptTip;
	}
}
