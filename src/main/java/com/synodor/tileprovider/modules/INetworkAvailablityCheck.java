/*
 * Declares queries for overall, Wi-Fi and cellular network availability, and for a route to a host
 * address given as an int.
 */
package com.synodor.tileprovider.modules;

public interface INetworkAvailablityCheck {

	public boolean getNetworkAvailable();

	public boolean getWiFiNetworkAvailable();

	public boolean getCellularDataNetworkAvailable();

	public boolean getRouteToPathExists(final int pHostAddress);

}
