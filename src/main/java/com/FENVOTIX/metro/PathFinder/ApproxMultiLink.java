/*
 * Estimates a ride between two stations on one or more directions of a line from approximate slot
 * times rather than actual trains. The constructor fixes the trip cost. The combined wait and the
 * per-direction wait surcharges are computed lazily by the first getWaitCost or getWaitMajs call,
 * then cached until addDirection clears the shared flag.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Heure;
import com.FENVOTIX.metro.Network.ApproxSlot;
import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.DirectionLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

public class ApproxMultiLink extends TrainMultiLink {

	/**
	 * Stays null while only one direction exists, so getWaitMajs can return null.
	 */
	protected HashMap<Integer, Integer> waitMajs = null;
	protected boolean waitMajsUpdated = false;
	protected int nbStations;
	protected Heure heure;
	protected int day;
	protected int minChangeTime;
	protected int maxWait;

	public ApproxMultiLink(DirectionLink lien, Heure newHeure, int newDay, int newMinChangeTime, boolean changement, int newMaxWait) {
		destination = lien.getDestination();
		directions = new ArrayList<Direction>(2);
		directions.add(lien.getDirection());
		origin = lien.getOrigin();
		lineId = lien.getDirection().getLineId();
		nbStations = lien.getNbStations();
		heure = newHeure;
		day = newDay;
		minChangeTime = newMinChangeTime;
		maxWait = newMaxWait;
		int timeSum = 0;
		for (Direction curDir : directions){
			ApproxSlot slot = curDir.getApproxSlotAtTime(heure, day, maxWait);
			timeSum += slot.getTime();
		}
		// Average slot time times station count, e.g. 3 stations at slot time 2 give 6; only the
		// first direction is present here, and addDirection never recomputes this.
		tripCost = nbStations * (timeSum / directions.size());
		this.changement = changement;
	}

	private void fillWaitingTimeAndMultiMajs() {
		if (directions.size() == 1){
			waitCost = directions.get(0).getWait(heure, day, origin.getId(), destination.getId(), minChangeTime, maxWait);
		} else { // Calcul de l'attente combinée sur plusieurs directions
			int waitSum = 0;
			int waitProd = 1;
			ListIterator<Direction> directionsIt = directions.listIterator();
			Direction newDirection;
			HashMap<Integer, Integer> dirWaits = new HashMap<Integer, Integer>();
			while (directionsIt.hasNext()) {
				newDirection = directionsIt.next();
				int newWait = newDirection.getWait(heure, day, origin.getId(),
						destination.getId(), minChangeTime, maxWait);
				dirWaits.put(newDirection.getId(), newWait);
				waitSum += newWait;
				waitProd *= newWait;
			}
			// Harmonic combination: for waits 10 and 15, waitProd is 150 and resDenom is 15+10 =
			// 25, so waitCost is 6; each wait is a divisor and must be non-zero.
			int resDenom = 0;
			for (int dirWait : dirWaits.values())
				resDenom += waitProd / dirWait;
			waitCost = waitProd / resDenom;

			// Surcoût d'attente pour chaque direction prise seule
			waitMajs = new HashMap<Integer, Integer>();
			for (Direction newDirec : directions) {
				int dirWait = dirWaits.get(newDirec.getId());
				int otherDirProd = waitProd / dirWait;
				// Dropping this direction's term leaves the combined wait of the others; the
				// direction waiting 10 gets 150/(25-15) - 6 = 9.
				waitMajs.put(newDirec.getId(), waitProd / (resDenom - otherDirProd) - waitCost);
			}
		}
	}

	/**
	 * Uses its own arguments rather than the fields and skips directions with no slot; slots 4 and
	 * 5 over 3 stations give (9/2)*3 = 12, and -1 means no direction had a slot.
	 */
	public int getTimeBetween(Heure heure, int day, int originId, int destinationId, int maxWait) {
		int somme = 0;
		int nbr = 0;
		for (Direction newDirection : directions){
			ApproxSlot curSlot = newDirection.getApproxSlotAtTime(heure, day, maxWait);
			if (curSlot != null){
				somme += curSlot.getTime();
				nbr++;
			}
		}
		return (nbr == 0) ? (-1) : ((somme / nbr) * nbStations);
	}

	@Override
	public void addDirection(Direction newDirection) {
		waitMajsUpdated = false;
		directions.add(newDirection);
	}

	public HashMap<Integer, Integer> getWaitMajs() {
		if (waitMajsUpdated)
			return waitMajs;
		fillWaitingTimeAndMultiMajs();
		waitMajsUpdated = true;
		return waitMajs;
	}

	@Override
	public boolean isExact() {
		return false;
	}

	@Override
	public int getWaitCost() {
		if (waitMajsUpdated)
			return waitCost;
		fillWaitingTimeAndMultiMajs();
		waitMajsUpdated = true;
		return waitCost;
	}
}
