/*
 * Records an ordered list of direction ids together with a change count, and tests whether a given
 * list of ids or of Direction objects matches that list exactly. Both constructors fill
 * directionsIds in order, and both comparisons depend on that order.
 */
package com.FENVOTIX.metro.Network;

import java.util.ArrayList;
import java.util.ListIterator;

public class HashNode {
    private ArrayList<Integer> directionsIds = new ArrayList<Integer>(2);
    private int nbChangements;

    public HashNode(int newDirectionId, int newNbChangements) {
        this.directionsIds.add(newDirectionId);
        nbChangements = newNbChangements;
    }

    /**
     * Copies the ids in list order; an empty list yields a node with no ids.
     */
    public HashNode(ArrayList<Direction> newDirections, int newNbChangements) {
        ListIterator<Direction> it = newDirections.listIterator();
        while (it.hasNext()) {
            this.directionsIds.add(it.next().getId());
        }
        nbChangements = newNbChangements;
    }



    public ArrayList<Integer> getDirectionsIds() {
        return directionsIds;
    }

    public int getNbChangements() {
        return nbChangements;
    }

    /**
     * Sizes are compared first, so the loop only walks lists of equal length; order matters, so
     * [1,2] does not match [2,1].
     */
    public boolean isDirectionsIds(ArrayList<Integer> compDirectionsIds) {
        if (compDirectionsIds.size() == directionsIds.size()) {
            ListIterator<Integer> compDirectionsIt = compDirectionsIds.listIterator();
            ListIterator<Integer> directionsIdsIt = directionsIds.listIterator();

            while ((compDirectionsIt.hasNext()) && (directionsIdsIt.hasNext())) {
                Integer compId = compDirectionsIt.next();
                // equals is used because both sides are Integer objects, where != would compare
                // references.
                if (!directionsIdsIt.next().equals(compId)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    public boolean isDirections(ArrayList<Direction> compDirections) {
        if (compDirections.size() == directionsIds.size()) {
            ListIterator<Direction> compDirectionsIt = compDirections.listIterator();
            ListIterator<Integer> directionsIdsIt = directionsIds.listIterator();

            while ((compDirectionsIt.hasNext()) && (directionsIdsIt.hasNext())) {
                // The left side is an int, so the Integer is unboxed and != compares values.
                if (compDirectionsIt.next().getId() != directionsIdsIt.next()) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }
}
