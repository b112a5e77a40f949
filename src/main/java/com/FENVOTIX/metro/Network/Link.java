/*
 * Base for station-to-station links: it holds the origin and destination that subclasses set, and
 * getType returns one of the two constants.
 */
package com.FENVOTIX.metro.Network;

public abstract class Link {
    protected Station destination;
    protected Station origin;
    public static final int APIED_LINK = 1;
    public static final int DIRECTION_LINK = 0;

    public Station getDestination() {
        return destination;
    }

    public Station getOrigin() {
        return origin;
    }

    public abstract int getType();

}
