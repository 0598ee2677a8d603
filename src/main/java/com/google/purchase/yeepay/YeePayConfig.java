package com.google.purchase.yeepay;

/**
 * The merchant and card values the card gateway needs, null until the game sets them, and the
 * gateway's address.
 */
public class YeePayConfig {
	public static String D;
	public static String KV;
	public static String KN;
	public static String KP;
	public static String KD;
	public static String UN;

	/** The card gateway's address; the game or a run points it at its gateway. */
	public static String REQUEST_URL = "";

	public static String getConfigString() {
		return "d=" + D + "&kv=" + KV + "&kn=" + KN + "&kp=" + KP + "&kd=" + KD + "&un=" + UN;
	}
}
