/*
 * Search node for timetable-based routing. Besides the costs and directions shared with Node, it
 * keeps the trains available on those directions and the first train taken since the last change.
 * It also keeps where, when and at what time cost that change happened.
 * getFirstTrainFromLastChangeTo uses these trains to find which one serves a later station.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Heure;
import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.Station;
import com.FENVOTIX.metro.Network.Train;

import java.util.ArrayList;
import java.util.HashMap;

public class ExactNode extends Node {

	/**
	 * Integer-keyed trains, searched for the one that reaches a given station earliest.
	 */
	HashMap<Integer, Train> nodeTrains = null;
	Train firstDirectionTrain = null;
	int lastStationChangedId;
	Heure heureLastChange;
	int timeCostSinceLastChange;

	public ExactNode(Station newStation, ArrayList<Direction> newDirections, int newTotalChangeCost, int newTotalWaitCost, int newTotalTimeCost, int newNbChangements, HashMap<Integer, Train> newNodeTrains,
			Train newFirstDirectionTrain, int newLastStationChangedId, Heure newHeureLastChange, int newTimeCostSinceLastChange, Heure newHeure, short day, Node newParentNode,
			MultiLink newParentMultiLink, int newLineId) {
		nodeStation = newStation;
		nodeDirections = newDirections;
		nbDirections = newDirections.size();
		lineId = newLineId;
		totalChangeCost = newTotalChangeCost;
		totalWaitCost = newTotalWaitCost;
		totalTimeCost = newTotalTimeCost;
		cost = newTotalChangeCost + newTotalWaitCost + newTotalTimeCost;
		nbChangements = newNbChangements;
		lastStationChangedId = newLastStationChangedId;
		heureLastChange = newHeureLastChange;
		parent = newParentNode;
		parentMultiLink = newParentMultiLink;
		timeCostSinceLastChange = newTimeCostSinceLastChange;
		heure = newHeure;
		firstDirectionTrain = newFirstDirectionTrain;
		nodeTrains = newNodeTrains;
	}

	/**
	 * Prefers firstDirectionTrain when its timetable includes the station. Otherwise it picks from
	 * nodeTrains the train with the earliest time there, or returns null if none stops there;
	 * trains at 8:05 and 8:02 give the 8:02 one.
	 */
	public Train getFirstTrainFromLastChangeTo(int stationId) {
		Train trainHoraire = null;
		Heure horaire;
		if (! firstDirectionTrain.getHoraires().containsKey(stationId)) {
			Heure minHoraire = null;
			for (Train curTrain : nodeTrains.values()) {
				horaire = curTrain.getHoraires().get(stationId);
				if ((horaire != null) && ((minHoraire == null) || horaire.isBefore(minHoraire))) {
					minHoraire = horaire;
					trainHoraire = curTrain;
				}
			}
		} else {
			trainHoraire = firstDirectionTrain;
		}
		return trainHoraire;
	}

	public HashMap<Integer, Train> getNodeTrains() {
		return nodeTrains;
	}

	public Train getFirstDirectionTrain() {
		return firstDirectionTrain;
	}

	public int getLastStationChangedId() {
		return lastStationChangedId;
	}

	public int getTimeCostSinceLastChange() {
		return timeCostSinceLastChange;
	}

	public Heure getHeureLastChange() {
		return heureLastChange;
	}

	@Override
	public boolean isExact() {
		return true;
	}

}
