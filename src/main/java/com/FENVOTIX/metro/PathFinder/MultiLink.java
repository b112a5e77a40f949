/*
 * Base link between two stations with a cost; subclasses set the protected fields directly and
 * report through isTrain whether the link is a train.
 */
package com.FENVOTIX.metro.PathFinder;

import com.FENVOTIX.metro.Network.Station;

public abstract class MultiLink {
	protected Station origin;
	protected Station destination;
	protected int linkCost;

	public int getLinkCost() {
		return linkCost;
	}

	public Station getDestination() {
		return destination;
	}

	public Station getOrigin() {
		return origin;
	}

	public abstract boolean isTrain();

}
