/*
 * Non-train result link that is never exact; the single given cost is stored as both its change
 * cost and its link cost.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Station;

public class APiedResultMultiLink extends ResultMultiLink {

	@Override
	public boolean isExact() {
		return false;
	}

	@Override
	public boolean isTrain() {
		return false;
	}

	public APiedResultMultiLink(Station origin, Station destination, int cout) {
		this.origin = origin;
		this.destination = destination;
		changeCost = cout; linkCost = cout;
	}
}
