/*
 * Stand-in for Baidu's BDLocationListener (served by no registry here), written from its callers.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
