/*
 * Holds one timetable block for a direction: an 8-entry day mask, the first and last train times
 * and a list of Train objects, all read by loadFromRaw, which must run before any query. Queries
 * scan the trains in stored order and take the first one whose time at the station is after the
 * given time.
 */
package com.FENVOTIX.metro.Network;

import com.FENVOTIX.metro.Heure;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ExactTimes {
    private Heure firstTrain;
    private Heure lastTrain;
    private ArrayList<Train> trains = new ArrayList<Train>();
    private boolean[] days = new boolean[8];

    public boolean[] getDays() {
        return days;
    }

    public Heure getFirstTrain() {
        return firstTrain;
    }

    public Heure getLastTrain() {
        return lastTrain;
    }

    public int loadFromRaw(DataInputStream dis, int[] stationSet, int curTrainId, int idDirection) throws IOException {
        int i;
        // Reading Days
        for (i = 0; i < 8; i++) {
            days[i] = dis.readBoolean();
        }
        // Loading first train
        firstTrain = new Heure(dis.readInt());
        // Loading last train
        lastTrain = new Heure(dis.readInt());

        // Loading trains
        int nbTrains = dis.readShort();
        // Each train uses one id, and the advanced counter is returned so the next block continues
        // the numbering.
        for (i = 0; i < nbTrains; i++) {
            Train newTrain = new Train();
            newTrain.loadFromRaw(dis, stationSet, curTrainId, idDirection);
            curTrainId++;
            trains.add(newTrain);
        }

        return curTrainId;
    }

    public Train getNextTrainAt(int stationId, Heure heure) {
        if ((firstTrain.isBefore(heure)) && (lastTrain.isAfter(heure))) {
            for (Train curTrain : trains) {
                // A null lookup means this train has no time at that station, so it is skipped.
                Heure timeAt = curTrain.getHoraires().get(stationId);
                if ((timeAt != null) && (timeAt.isAfter(heure)))     {
                    return curTrain;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getNextTrainAt but without the firstTrain bound, so a time before the first
     * train can still find a train.
     */
    public Train getNextTrainIgnoreFirstAt(int stationId, Heure heure) {
        if ((lastTrain.isAfter(heure))) {
            for (Train curTrain : trains) {
                Heure timeAt = curTrain.getHoraires().get(stationId);
                if ((timeAt != null) && (timeAt.isAfter(heure)))     {
                    return curTrain;
                }
            }
        }

        return null;
    }

    public boolean isWorkingAt(Heure heure, int stationId) {
        if ((firstTrain.isBefore(heure)) && (heure.isBefore(lastTrain))) {
            return getNextTrainAt(stationId, heure)!=null;
        }

        return false;
    }
}
