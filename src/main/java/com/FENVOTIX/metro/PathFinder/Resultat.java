/*
 * Holds a path as an iterable of result links together with its total cost, both set at
 * construction.
 */
package com.FENVOTIX.metro.PathFinder;

public class Resultat {
	private Iterable<ResultMultiLink> lstResultat;
	private int resultCost;

	public Resultat(Iterable<ResultMultiLink> newLstResultat, int newResultCost) {
		lstResultat = newLstResultat; resultCost = newResultCost;
	}

	public Iterable<ResultMultiLink> getLstResultat() {
		return lstResultat;
	}

	public int getResultCost() {
		return resultCost;
	}
}
