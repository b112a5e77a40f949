package com.FENVOTIX.metro.PathFinder;

/**
 * Leg of a final result, adding the change cost paid on it.
 */
public abstract class ResultMultiLink extends MultiLink {

	protected int changeCost;

	public int getChangeCost() {
		return changeCost;
	}

	// True if waitings are truely known (against approximate)
	public abstract boolean isExact();

}
