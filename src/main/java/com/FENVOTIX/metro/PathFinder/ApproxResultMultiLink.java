/*
 * Train result link built from two stations, the directions taken and a line id, always reported
 * as not exact; its int costs keep their default of zero.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.Station;

import java.util.ArrayList;

public class ApproxResultMultiLink extends TrainResultMultiLink {

	public ApproxResultMultiLink(Station newOrigin, Station newDestination, ArrayList<Direction> newDirections, int newLineId) {
		destination = newDestination;
		directions = newDirections;
		origin = newOrigin;
		lineId = newLineId;
	}

	@Override
	public boolean isExact() {
		return false;
	}
}
