/*
 * Stand-in for the Tapjoy ad service's video ad callback (not served by any registry).
 */
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoStart();

	void videoError(int error);

	void videoComplete();
}
