/*
 * Non-train link between two stations whose cost is passed in directly rather than derived from
 * timetables.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Station;

public class APiedMultiLink extends MultiLink {

	public APiedMultiLink(Station statOrigin, Station statDestination, int cout) {
		origin = statOrigin; destination = statDestination; linkCost = cout;
	}

	@Override
	public boolean isTrain() {
		return false;
	}
}
