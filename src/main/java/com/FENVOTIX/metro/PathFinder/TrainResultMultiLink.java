/*
 * Train link for a path result, holding directions, a line id and split costs; setLinkCosts also
 * stores a change cost in the inherited changeCost.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Direction;

import java.util.ArrayList;

public abstract class TrainResultMultiLink extends ResultMultiLink
{
    protected ArrayList<Direction> directions;
    protected int waitCost;
    protected int tripCost;
    protected int lineId;

    public boolean isTrain()
    {
        return true;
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

    public void setLinkCosts(int changeCost, int waitCost, int timeCost)
    {
        this.changeCost = changeCost;
        this.waitCost = waitCost;
        this.tripCost = timeCost;
        // All three parts are summed, e.g. change 2, wait 3 and time 5 give 10.
        this.linkCost = changeCost + waitCost + timeCost;
    }

    public ArrayList<Direction> getDirections()
    {
        return directions;
    }
}
