/*
 * Stand-in for the Tapjoy ad service's full-screen ad callback (not served by any registry).
 */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int error);
}
