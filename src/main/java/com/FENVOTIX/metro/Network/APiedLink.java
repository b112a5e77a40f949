/*
 * A Link subclass that adds an integer cost to its origin and destination and reports itself as
 * APIED_LINK through getType.
 */
package com.FENVOTIX.metro.Network;

public class APiedLink extends Link {
    protected int cost;

    public APiedLink(Station origin, Station destination, int cout) {
        this.origin = origin;
        this.destination = destination;
        this.cost = cout;
    }

    @Override
    public int getType() {
        return APIED_LINK;
    }

    public int getCost() {
        return cost;
    }
}
