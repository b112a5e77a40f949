/*
 * Train link whose timings come from actual train schedules rather than approximations, starting
 * with the direction of the given DirectionLink.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Heure;
import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.DirectionLink;
import com.FENVOTIX.metro.Network.Train;

import java.util.ArrayList;
import java.util.HashMap;

public class ExactMultiLink extends TrainMultiLink {

	public ExactMultiLink(DirectionLink lien, boolean changement) {
		destination = lien.getDestination();
		directions = new ArrayList<Direction>(2);
		directions.add(lien.getDirection());
		origin = lien.getOrigin();
		lineId = lien.getDirection().getLineId();
		this.changement = changement;
	}

	@Override
	public boolean isExact() {
		return true;
	}

	/**
	 * For each direction, takes the next train from the origin, records it in mapToFill under the
	 * direction id when a map is given, and returns the train reaching the destination first. A
	 * later direction replaces the pick only if isBefore reports its arrival earlier, so ties keep
	 * the earlier direction.
	 */
	public Train getNextTrainAndFillMap (HashMap<Integer, Train> mapToFill, Heure heure, int day, int maxWait) {
		Train tempTrain, resultat = null;
		Heure heureTrain, heureResultat = null;
		for (Direction curDir : directions) {
			tempTrain = curDir.getNextTrainIgnoreFirstAt(origin.getId(), heure, day);
			if (mapToFill != null)
				mapToFill.put(curDir.getId(), tempTrain);
			if (resultat == null) {
				resultat = tempTrain;
				heureResultat = resultat.getTimeAt(destination.getId());
			} else {
				heureTrain = tempTrain.getTimeAt(destination.getId());
				if (heureTrain.isBefore(heureResultat)) {
					resultat = tempTrain;
					heureResultat = heureTrain;
				}
			}
		}
		return resultat;
	}
}
