/*
 * A Link that follows one Direction from origin to destination and records the station count
 * nbStations given by its creator; getType reports DIRECTION_LINK.
 */
package com.FENVOTIX.metro.Network;

public class DirectionLink extends Link {
    protected Direction direction;
    protected int nbStations;

    public DirectionLink(Station newOrigin, Station newDestination, int newNbStations, Direction newDirection) {
        this.destination = newDestination;
        this.direction = newDirection;
        this.origin = newOrigin;
        this.nbStations = newNbStations;
    }

    public int getNbStations() {
        return nbStations;
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public int getType() {
        return DIRECTION_LINK;
    }
}
