/*
 * Stand-in for the Tapjoy ad service's connect callback (not served by any registry).
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
