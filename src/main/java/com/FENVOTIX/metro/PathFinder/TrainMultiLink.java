/*
 * Abstract path-finder link for train travel that records the directions it serves, a line id, a
 * change flag and separate wait and trip costs, whose sum becomes the inherited linkCost.
 * Direction membership is tested by id alone, so two Direction objects with the same id count as
 * the same direction. Subclasses decide isExact.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Direction;

import java.util.ArrayList;
import java.util.ListIterator;

public abstract class TrainMultiLink extends MultiLink
{
    protected ArrayList<Direction> directions;
    protected int waitCost;
    protected int tripCost;
    protected int lineId;
    protected boolean changement;

    public boolean containsDirectionId(int directionId)
    {
        // Linear scan; the first matching id returns true.
        ListIterator<Direction> directionsIt = this.directions.listIterator();
        while (directionsIt.hasNext())
            if (directionsIt.next().getId() == directionId) return true;
        return false;
    }

    /**
     * True only when every given id is present; an empty list returns true.
     */
    public boolean containsDirectionsIds(ArrayList<Integer> directionsIds)
    {
        ListIterator<Integer> directionsIdsIt = directionsIds.listIterator();
        while (directionsIdsIt.hasNext())
            if (!containsDirectionId(directionsIdsIt.next()))
                return false;
        return true;
    }

    /**
     * Compares by id through containsDirectionId; an empty list returns true.
     */
    public boolean containsDirections(ArrayList<Direction> compDirections)
    {
        ListIterator<Direction> compDirectionsIt = compDirections.listIterator();
        while (compDirectionsIt.hasNext())
            if (!containsDirectionId(compDirectionsIt.next().getId()))
                return false;
        return true;
    }

    public void setLinkCosts(int newWaitCost, int newTripCost)
    {
        this.waitCost = newWaitCost;
        this.tripCost = newTripCost;
        // Keeps linkCost equal to wait plus trip, e.g. wait 3 and trip 5 give 8; assigning the
        // fields directly would leave linkCost stale.
        linkCost = newWaitCost + newTripCost;
    }

    public void addDirection(Direction newDirection)
    {
        // Duplicates are not checked before adding.
        this.directions.add(newDirection);
    }

    public ArrayList<Direction> getDirections()
    {
        // Returns the live list, so changes made through it affect the contains checks.
        return directions;
    }

    public int getWaitCost()
    {
        return waitCost;
    }

    public int getTripCost()
    {
        return tripCost;
    }

    public int getLineId()
    {
        return lineId;
    }

    public boolean hasChangement()
    {
        return changement;
    }

    public void setChangement(boolean value)
    {
        this.changement = value;
    }

    public boolean isTrain()
    {
        return true;
    }

    public abstract boolean isExact();
}
