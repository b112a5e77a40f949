/*
 * Train result link that is exact and also keeps the specific train taken, returned by
 * getTrainPris; its change and link costs keep their int default of zero.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.Station;
import com.FENVOTIX.metro.Network.Train;

import java.util.ArrayList;

public class ExactResultMultiLink extends TrainResultMultiLink {

	protected Train trainPris;
	
	public ExactResultMultiLink(Station newOrigin, Station newDestination, ArrayList<Direction> newDirections, int newLineId, Train trainPris) {
		destination = newDestination;
		directions = newDirections;
		origin = newOrigin;
		lineId = newLineId;
		this.trainPris = trainPris;
	}

	@Override
	public boolean isExact() {
		return true;
	}

	public Train getTrainPris() {
		return trainPris;
	}
}
