package com.FENVOTIX.metro.Network;

import com.FENVOTIX.metro.Heure;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One direction of a line: an ordered station set plus either exact train timings or approximate
 * slots, as realTimes selects.
 */
public class Direction {
    private int id;
    private int lineId;
    private String name;
    private boolean realTimes;
    private int[] stationSet;
    private ArrayList<ApproxTimes> approxTimesBlocks = new ArrayList<ApproxTimes>(6);
    private ArrayList<ExactTimes> exactTimesBlocks = new ArrayList<ExactTimes>(3);
    private Heure firstTrain = null;
    private Heure lastTrain = null;



    /* --- --- --- --- Loading Data --- --- --- --- */

    public int loadFromRaw(DataInputStream dis, Station[] networkStations, int[][] stationSets, int curTrainId) throws IOException {
        // Loading data
        int nbTimeBlocks, i;
        // id
        id = dis.readShort();
        // name
        name = dis.readUTF();
        // line id
        lineId = dis.readByte();
        // Real times or Approximation ?
        realTimes = dis.readBoolean();
        // Reading station set id
        stationSet = stationSets[dis.readShort()];


        // Loading Train Times
        if (realTimes) {
            // Real times
            nbTimeBlocks = dis.readShort();
            // Train ids are passed through every block so they stay unique across directions; the
            // returned value is the next free id.
            for (i = 0; i < nbTimeBlocks; i++) {
                ExactTimes newBlock = new ExactTimes();
                curTrainId = newBlock.loadFromRaw(dis, stationSet, curTrainId, id);
                exactTimesBlocks.add(newBlock);
            }
        } else {
            // Approximation
            nbTimeBlocks = dis.readShort();
            for (i = 0; i < nbTimeBlocks; i++) {
                ApproxTimes newBlock = new ApproxTimes();
                newBlock.loadFromRaw(dis);
                approxTimesBlocks.add(newBlock);
            }
        }


        // --- --- Adding line to stations --- ---
        // Locating first station having changes
        for (i = 0; i < stationSet.length; i++) {
            // Every station up to and including the first one with changes records this direction,
            // but this leading stretch gets no link.
            networkStations[stationSet[i]].addIdDirection(id);
            if (networkStations[stationSet[i]].hasChanges()) { break; }
        }

        Link newLink;
        int nbStations=0;
        // If no station has changes, i equals stationSet.length here and the next loop does
        // nothing.
        int idLastStationHasChanges=i;
        i++;
        for (; i < stationSet.length; i++) {
            networkStations[stationSet[i]].addIdDirection(id);
            // nbStations counts the stops since the last station with changes, including the
            // current one; e.g. changes at positions 2 and 5 give a link from 2 to 5 with
            // nbStations 3.
            nbStations++;

            // Adding the line
                if (networkStations[stationSet[i]].hasChanges()) {
                // Links join only consecutive stations with changes, and stations after the last
                // such station get none here.
                newLink = new DirectionLink(networkStations[stationSet[idLastStationHasChanges]],
                        networkStations[stationSet[i]],
                        nbStations,
                        this);
                networkStations[stationSet[idLastStationHasChanges]].addLink(newLink);
                nbStations = 0;            // Reseting the counter
                idLastStationHasChanges=i; // Assigning the current station(which is a junction) as the last station that has changes
            }
        }
        // and the first-last times.
        if (realTimes) {
            // firstTrain becomes the earliest first train and lastTrain the latest last train
            // across blocks; both stay null when there are no blocks.
            for (ExactTimes curTimes : exactTimesBlocks) {
                if ((firstTrain == null) || (curTimes.getFirstTrain().isBefore(firstTrain)))   { firstTrain = curTimes.getFirstTrain(); }
                if ((lastTrain == null)  || (curTimes.getLastTrain().isAfter(lastTrain)))      { lastTrain = curTimes.getLastTrain();  }
            }
            return curTrainId;
        } else {
            for (ApproxTimes curTimes : approxTimesBlocks) {
                if ((firstTrain == null) || (curTimes.getFirstTrain().isBefore(firstTrain)))   { firstTrain = curTimes.getFirstTrain(); }
                if ((lastTrain == null)  || (curTimes.getLastTrain().isAfter(lastTrain)))      { lastTrain = curTimes.getLastTrain();  }
            }
            // Approximate blocks use no train ids, so the id goes back unchanged.
            return curTrainId;
        }
    }



    /* --- --- --- --- Returning specific link --- --- --- --- */

    public Link getExtraLinkFrom(Station stationFrom, Station[] arrayStations) {
        // Builds a link from stationFrom to the next station with changes further along
        // stationSet, counting 1 for the adjacent stop. stationFrom must appear in stationSet.
        // Returns null when stationFrom is last or no later station has changes.
        int nbStations = 1;
        int i;
        for (i = 0; stationSet[i] != stationFrom.getId(); i++) {};
        i++;

        if (i < stationSet.length)
        do {
            if (arrayStations[stationSet[i]].hasChanges()) {
                return new DirectionLink(stationFrom, arrayStations[stationSet[i]], nbStations, this);
            }
            i++;
            nbStations++;
        } while (i != stationSet.length); else return null;

        return null;
    }

    /**
     * Same as above, but it also stops at the station whose id is idExtraStation, even if that
     * station has no changes.
     */
    public Link getExtraLinkFrom(Station stationFrom, Station[] arrayStations, int idExtraStation) {
        int nbStations = 1;
        int i;
        for (i = 0; stationSet[i] != stationFrom.getId(); i++) {};
        i++;

        if (i < stationSet.length)
            do {
                if ((arrayStations[stationSet[i]].hasChanges()) || (arrayStations[stationSet[i]].getId() == idExtraStation)) {
                    return new DirectionLink(stationFrom, arrayStations[stationSet[i]], nbStations, this);
                }
                i++;
                nbStations++;
            } while (i != stationSet.length); else return null;

        return null;
    }

    public Link getExtraLinkTo(Station stationTo, Station[] arrayStations) {
        // Builds a link into stationTo from the closest station with changes before it. At least
        // one station must have changes. Returns null when stationTo is not reached before the
        // last entry.
        int lastIdHasChanges;
        int i;
        for (i=0; !arrayStations[stationSet[i]].hasChanges(); i++) {}
        lastIdHasChanges = i++;
        int nbStations = 1;
        if (i >= stationSet.length) return null;

            while (stationSet[i] != stationTo.getId()) {
                // If we reach the end of the line
                if (i==stationSet.length-1) {
                    return null;
                }

                if (arrayStations[stationSet[i]].hasChanges()) {
                    lastIdHasChanges = i;
                    // A later station with changes restarts the count; e.g. changes at position 1
                    // and stationTo at 4 give nbStations 3.
                    nbStations = 1;
                } else {
                    nbStations++;
                }
                i++;
            }

        return new DirectionLink(arrayStations[stationSet[lastIdHasChanges]], stationTo, nbStations, this);
    }



    /* --- --- --- --- Process Data --- --- --- --- */

    public ApproxSlot getApproxSlotAtTime(Heure heure, int day, int maxWait) {
        // Day 0 maps to index 6, the same as day 7, so index 7 of the day masks is never read. A
        // time before the first train is first tried on its own day with maxWait slack, then as
        // the previous day's time plus 24 hours.
        ApproxTimes aux;
        ApproxSlot res;

        // Fix the day-access problem (see: calendar.day_of_week) by reducing "day" by 1.
        // For those unfamiliar with this problem, if you use Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // it will return 1 for sunday, 2 for monday, and so on. This code will just turn it into 0 for sunday, 1 for
        // monday and so on.
        int i;
        if (day != 0) {
            i = day - 1;
        } else {
            i = 6;
        }

        /*

            There should be only 2 solutions :
            - the first train doesnt pass before the time to checks
            - the last train passes 1 or 2 hours after midnight, so a train happening at 2 m is not included in
                the ph5 train block, and is included in the ph6 train block, to be corrected

         */
        // If it fits zone 2 time
        if (heure.isBefore(firstTrain)) {
            // We search an applicable slot in the current day
            aux = null;
            Iterator<ApproxTimes> iterator = approxTimesBlocks.iterator();
            while (iterator.hasNext()) {
                aux = iterator.next();
                // Only the first block whose mask includes the day is used; the break stops there
                // even when it has no matching slot.
                if (aux.getDays()[i]) {
                    if ((res = aux.getApproxSlotAtTime(heure, maxWait)) != null) {
                        return res;
                    }
                    break;
                }
            }

            // or we switch to the previous day and increase the time by 24h hours
            if (i != 0) {
                --i;
            } else {
                i = 6;
            }
            // 86400 seconds; e.g. 01:30 at index 0 is retried at index 6 as 01:30 plus 86400
            // seconds.
            heure = heure.addSeconds(60 * 60 * 24);
        }

        Iterator<ApproxTimes> iterator = approxTimesBlocks.iterator();
        aux = null;
        res = null;
        while (iterator.hasNext()) {
            aux = iterator.next();
            // This lookup has no maxWait slack. It gives null when no block covers the day or no
            // slot holds the time.
            if (aux.getDays()[i]) {
                if ((res = aux.getApproxSlotAtTime(heure)) != null) {
                    return res;
                }
                break;
            }
        }

        return null; // result not found.

    }

    /**
     * Uses the same day mapping and previous-day fallback. Before the first train, it is true when
     * the day's first block has its first train within maxWait.
     */
    public boolean hasTrainsAt(Heure heure, int day, int stationId, int maxWait) {
        ExactTimes aux;



        // Fix the day-access problem (see: calendar.day_of_week) by reducing "day" by 1.
        // For those unfamiliar with this problem, if you use Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // it will return 1 for sunday, 2 for monday, and so on. This code will just turn it into 0 for sunday, 1 for
        // monday and so on.
        int i;
        if (day != 0) {
            i = day - 1;
        } else {
            i = 6;
        }

        /*

            There should be only 2 solutions :
            - the first train doesnt pass before the time to checks
            - the last train passes 1 or 2 hours after midnight, so a train happening at 2 m is not included in
                the ph5 train block, and is included in the ph6 train block, to be corrected

         */
        // If it fits zone 2 time
        if (heure.isBefore(firstTrain)) {
            // If the first train depart that day (and not the jour-1 starting day)
            aux = null;
            Iterator<ExactTimes> iterator = exactTimesBlocks.iterator();
            while (iterator.hasNext()) {
                aux = iterator.next();
                if (aux.getDays()[i]) {
                    if (aux.getFirstTrain().isBefore(heure.addSeconds(maxWait))) {
                        return true;
                    }
                    break;
                }
            }

            // else switch to the previous day and increase the time by 24h hours
            if (i != 0) {
                --i;
            } else {
                i = 6;
            }
            heure = heure.addSeconds(60 * 60 * 24);
        }

        Iterator<ExactTimes> iterator = exactTimesBlocks.iterator();
        aux = null;
        while (iterator.hasNext()) {
            aux = iterator.next();
            if (aux.getDays()[i]) {
                // The first block covering the day decides the answer.
                return aux.isWorkingAt(heure, stationId);
            }
        }

        return false;
    }

    /*

    return the train with the smallest time at the station

     */
    public Train getNextTrainIgnoreFirstAt(int stationId, Heure heure, int day) {
        // Before the first train, the previous day is searched first at the time plus 24 hours. If
        // that finds nothing, the original day and time are searched without the first-train
        // bound. Returns null when neither search finds a train.
        ExactTimes aux;
        Train res;

        // Fix the day-access problem (see: calendar.day_of_week) by reducing "day" by 1.
        // For those unfamiliar with this problem, if you use Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // it will return 1 for sunday, 2 for monday, and so on. This code will just turn it into 0 for sunday, 1 for
        // monday and so on.
        int i;
        if (day != 0) {
            i = day - 1;
        } else {
            i = 6;
        }

        boolean precDay = false; // will be used if no train has been found
        Heure heureOriginal = heure; // will be used if no train has been found (with precDay)
        int iOriginal = i; // will be used if no train has been found (with precDay)

        /*

            There should be only 2 solutions :
            - the first train doesnt pass before the time to checks
            - the last train passes 1 or 2 hours after midnight, so a train happening at 2 m is not included in
                the ph5 train block, and is included in the ph6 train block, to be corrected

         */
        // If it fits zone 2 time
        if (heure.isBefore(firstTrain)) {
            // Switch to precDay mode
            precDay = true;

            // Update days
            if (i != 0) {
                --i;
            } else {
                i = 6;
            }
            heure = heure.addSeconds(60 * 60 * 24);
        }

        res = null;
        for (ExactTimes curTimeBlock : exactTimesBlocks) {
            if (curTimeBlock.getDays()[i]) {
                res = curTimeBlock.getNextTrainAt(stationId, heure);
                break;
            }
        }

        // if no train has been found in the previous day we try the original day, ignoring the first train
        if ((res == null) && (precDay)) {
            for (ExactTimes curTimeBlock : exactTimesBlocks) {
                if (curTimeBlock.getDays()[iOriginal]) {
                    res = curTimeBlock.getNextTrainIgnoreFirstAt(stationId, heureOriginal);
                    break;
                }
            }
        }

        return res;
    }

    public int getWait(Heure heure, int day, int originId, int destinationId, int minChangeTime, int maxWait) {
        if (isRealTimes()) {
            Train aux = getNextTrainIgnoreFirstAt(originId, heure, day);
            Heure heureTrain = aux.getTimeAt(originId);
            // Assumes a next train exists at originId; the result is the gap as Heure.moins
            // measures it.
            return heureTrain.moins(heure);
        } else {
            // Assumes a slot is found for this time.
            ApproxSlot slot = getApproxSlotAtTime(heure, day, maxWait);

            int waitMaj = 0;
            if (heure.addSeconds(maxWait).isAfter(slot.getStart()))     {
                // The path takes place into a slot !
                // The proper way to do is to pick up at a station the previous approximation slot, and mix both the previous
                // and the current slot wait-time.
                waitMaj = slot.getStart().moins(heure);
            }

            int wait = slot.getWait();
            // waitMaj is zero or negative when the slot has already started, so only the slot wait
            // is returned.
            return (waitMaj > 0 ? wait+waitMaj : wait);
        }
    }



    /* --- --- --- --- Getters --- --- --- --- */

    public int getId() {
        return id;
    }

    public boolean isRealTimes() {
        return realTimes;
    }

    public String getName() {
        return name;
    }

    public int getLineId() {
        return lineId;
    }

    public int[] getStationSet() {
        return stationSet;
    }

    public boolean isWorkingAt(Heure heure, int day, int stationId, int maxWait) {
        if (realTimes) {
            return hasTrainsAt(heure, day, stationId, maxWait);
        } else {
            // An approximate direction counts as working when any slot matches, with maxWait slack
            // before the first train.
            return getApproxSlotAtTime(heure, day, maxWait) != null;
        }
    }
}
