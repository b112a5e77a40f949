/*
 * Search node for approximate routing: a station, the directions being ridden, the accumulated
 * change, wait and time costs, and a map of per-direction wait surcharges carried along. Its total
 * cost is set at construction as the sum of the three cost parts.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Heure;
import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.Station;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApproxNode extends Node {

	protected Map<Integer, Integer> waitMajs;

	public ApproxNode(Station newStation, Direction newDirection, int newTotalChangeCost, int newTotalWaitCost, int newTotalTimeCost, int newNbChangements, Heure newHeure, Node newParentNode,
			MultiLink newParentMultiLink) {
		nodeStation = newStation;
		// A null direction leaves the node with no directions and lineId -1; otherwise
		// nbDirections goes from 0 to 1 and the line comes from that direction.
		if (newDirection != null) {
			nodeDirections = new ArrayList<Direction>();
			nodeDirections.add(newDirection);
			nbDirections++;
			lineId = newDirection.getLineId();
		} else {
			lineId = -1;
			nodeDirections = null;
		}
		totalChangeCost = newTotalChangeCost;
		totalWaitCost = newTotalWaitCost;
		totalTimeCost = newTotalTimeCost;
		cost = newTotalChangeCost + newTotalWaitCost + newTotalTimeCost;
		nbChangements = newNbChangements;
		parent = newParentNode;
		parentMultiLink = newParentMultiLink;
		heure = newHeure;
		waitMajs = new HashMap<Integer, Integer>();
	}

	/**
	 * Takes the direction list and surcharge map as given and uses the caller's lineId;
	 * newDirections must not be null because its size is read.
	 */
	public ApproxNode(Station newStation, ArrayList<Direction> newDirections, Map<Integer, Integer> newMultiDirMajs, int newTotalChangeCost, int newTotalWaitCost, int newTotalTimeCost,
			int newNbChangements, Heure newHeure, Node newParentNode, MultiLink newParentMultiLink, int newLineId) {
		nodeStation = newStation;
		nodeDirections = newDirections;
		nbDirections = newDirections.size();
		waitMajs = newMultiDirMajs;
		lineId = newLineId;
		totalChangeCost = newTotalChangeCost;
		totalWaitCost = newTotalWaitCost;
		totalTimeCost = newTotalTimeCost;
		cost = newTotalChangeCost + newTotalWaitCost + newTotalTimeCost;
		nbChangements = newNbChangements;
		parent = newParentNode;
		parentMultiLink = newParentMultiLink;
		heure = newHeure;
	}

	public Map<Integer, Integer> getWaitMajs() {
		return waitMajs;
	}

	@Override
	public boolean isExact() {
		return false;
	}
}
