/*
 * Abstract search node: the station reached, the directions being ridden, the costs so far, and
 * back-pointers to the parent node and the link used to get here. A path can be rebuilt by
 * following these back-pointers. Nodes order by total cost, and several helpers compare their
 * direction list with ids or with other lists.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Heure;
import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.Station;

import java.util.ArrayList;
import java.util.ListIterator;

public abstract class Node implements Comparable<Node> {

	protected Station nodeStation;
	protected ArrayList<Direction> nodeDirections;
	protected MultiLink parentMultiLink;
	/**
	 * Must match the size of nodeDirections; setDirections keeps the two in step, and isDirections
	 * relies on this.
	 */
	protected int nbDirections = 0;
	protected int totalChangeCost;
	protected int totalWaitCost;
	protected int totalTimeCost;
	protected int nbChangements;
	/**
	 * Sum of the three totals, kept that way by the constructors and setCost.
	 */
	protected int cost;
	protected Node parent = null;
	protected Heure heure;
	protected int lineId;

	/**
	 * Order-sensitive: ids [3,5] match directions with ids 3 then 5, but not 5 then 3.
	 */
	public boolean directionsEqualsIds(ArrayList<Integer> directionsIds) {
		ListIterator<Direction> itDirections;
		ListIterator<Integer> itIds;
		if (nodeDirections.size() == directionsIds.size()) {
			itDirections = nodeDirections.listIterator();
			itIds = directionsIds.listIterator();
			while (itDirections.hasNext() && itIds.hasNext()) {
				if (itDirections.next().getId() != itIds.next())
					return false;
			}
			return true;
		}
		return false;
	}
	public boolean containsDirectionId(int directionId) {
		ListIterator<Direction> itDirections;
		if (nodeDirections != null) {
			itDirections = nodeDirections.listIterator();
			while (itDirections.hasNext()){
				if (itDirections.next().getId() == directionId)
					return true;
			}
		}
		return false;
	}

	// Vrai si toutes les directions données sont contenues dans le noeud
	public boolean containsDirectionsIds(ArrayList<Integer> directions) {
		// An empty list gives true when the node has directions; a node with null directions gives
		// false.
		ListIterator<Integer> directionsIds;
		if (nodeDirections != null) {
			directionsIds = directions.listIterator();
			while (directionsIds.hasNext()) {
				if (!containsDirectionId(directionsIds.next()))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * True as soon as any given direction's id is in this node; false if either list is null.
	 */
	public boolean hasCommonDirection(ArrayList<Direction> directions) {
		ListIterator<Direction> directionsIt;
		if ((directions != null) && (nodeDirections != null)) {
			directionsIt = directions.listIterator();
			while (directionsIt.hasNext()) {
				if (containsDirectionId(directionsIt.next().getId()))
					return true;
			}
		}
		return false;
	}

	public int getNbChangements() {
		return nbChangements;
	}

	public void setNbChangements(int nbChangements) {
		this.nbChangements = nbChangements;
	}

	public void setParentMultiLink(MultiLink parent) {parentMultiLink = parent;}

	public MultiLink getParentMultiLink() {
		return parentMultiLink;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node newParent) {
		parent = newParent;
	}

	public abstract boolean isExact();

	public Heure getHeure() {
		return heure;
	}

	public Station getStation() {
		return nodeStation;
	}

	public ArrayList<Direction> getDirections() {
		return nodeDirections;
	}

	public void setDirections(ArrayList<Direction> nodeDirections) {
		this.nodeDirections = nodeDirections;
		nbDirections = nodeDirections == null ? 0 : nodeDirections.size();
	}

	public int getCost(){
		return cost;
	}

	public int getTotalChangeCost() {
		return totalChangeCost;
	}

	public int getTotalWaitCost() {
		return totalWaitCost;
	}

	public int getTotalTimeCost() {
		return totalTimeCost;
	}

	/**
	 * Sets the total and its three parts together so they stay consistent.
	 */
	public void setCost(int newTotalChangeCost, int newTotalWaitCost, int newTotalTimeCost) {
		cost = newTotalChangeCost + newTotalWaitCost + newTotalTimeCost;
		totalChangeCost = newTotalChangeCost;
		totalWaitCost = newTotalWaitCost;
		totalTimeCost = newTotalTimeCost;
		
	}

	public void setHeure(Heure heure) {
		this.heure = heure;
	}

	public int getLineId() {
		return lineId;
	}

	/**
	 * Returns 1 only when this cost is strictly greater; equal costs give -1, so the method never
	 * returns 0.
	 */
	@Override
	public int compareTo(Node node2) {
		return (cost > node2.getCost() ? 1 : -1);
	}

	/**
	 * Checks for the same ids in the same order, using nbDirections for the size check; two null
	 * lists count as equal, and a single null list as different.
	 */
	public boolean isDirections(ArrayList<Direction> compDirections) {
		ListIterator<Direction> compDirectionsIt, directionsIt;
		if ((compDirections != null) && (nodeDirections != null)) {
			if (compDirections.size() == nbDirections) {
				compDirectionsIt = compDirections.listIterator();
				directionsIt = nodeDirections.listIterator();
				while (compDirectionsIt.hasNext() && directionsIt.hasNext())
					if (compDirectionsIt.next().getId() != directionsIt.next().getId())
						return false;
				return true;
			}
			return false;
		} else {
			return ((compDirections == null) && (nodeDirections == null));
		}
	}
}
