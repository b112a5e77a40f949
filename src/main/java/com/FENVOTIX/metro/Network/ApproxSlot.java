/*
 * Holds one time window, from start to end, with an integer wait and an integer time that never
 * change after construction; ApproxTimes builds these while reading raw data and returns them from
 * its lookups.
 */
package com.FENVOTIX.metro.Network;

import com.FENVOTIX.metro.Heure;

public class ApproxSlot {
    private Heure start;
    private Heure end;
    private int wait;
    private int time;

    public ApproxSlot(Heure startTime, Heure endTime, int slotWait, int slotTime) {
        start = startTime;
        end = endTime;
        wait = slotWait;
        time = slotTime;
    }

    public Heure getStart() {
        return start;
    }

    public Heure getEnd() {
        return end;
    }

    public int getWait() {
        return wait;
    }

    public int getTime() {
        return time;
    }
}
