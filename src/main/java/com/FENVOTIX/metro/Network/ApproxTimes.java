/*
 * Reads one block of approximate timings from a binary stream and answers which of its slots
 * covers a given time. loadFromRaw reads an 8-entry day mask, the first and last train times and a
 * byte-counted list of slots. It appends to the existing list, so a second call adds more slots.
 * The lookups scan in stored order and return the first match, or null.
 */
package com.FENVOTIX.metro.Network;

import com.FENVOTIX.metro.Heure;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ApproxTimes {
    private Heure firstTrain;
    private Heure lastTrain;
    private ArrayList<ApproxSlot> approxSlots = new ArrayList<ApproxSlot>(6);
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

    public void loadFromRaw(DataInputStream dis) throws IOException {
        // Reading Days
        int i;
        for (i = 0; i < 8; i++) {
            days[i] = dis.readBoolean();
        }
        // Reading first train
        firstTrain = new Heure(dis.readInt());
        // Reading last train
        lastTrain = new Heure(dis.readInt());
        // Reading approxSlots
        Heure slotStart, slotEnd;
        int nbSlots = dis.readByte();
        i = 0;
        // Each slot is two ints then two shorts; Java evaluates arguments left to right, so the
        // first short becomes the wait and the second the time.
        while (i < nbSlots) {
            // Reading slot start
            slotStart = new Heure(dis.readInt());
            // Reading slot end
            slotEnd = new Heure(dis.readInt());
            // Adding new slot
            approxSlots.add(new ApproxSlot(slotStart, slotEnd, dis.readShort(), dis.readShort()));
            i++;
        }
    }

    public ApproxSlot getApproxSlotAtTime(Heure heure) {
        ApproxSlot slot;
        Iterator<ApproxSlot> iterator = approxSlots.iterator();
        while (iterator.hasNext()) {
            slot = iterator.next();
            if ((slot.getStart().isBefore(heure)) &&
                (heure.isBefore(slot.getEnd()))) {
                return slot;
            }
        }

        return null; // slot not found
    }

    public ApproxSlot getApproxSlotAtTime(Heure heure, int maxWait) {
        ApproxSlot slot;
        Iterator<ApproxSlot> iterator = approxSlots.iterator();
        while (iterator.hasNext()) {
            slot = iterator.next();
            // Only the slot start is widened: heure 10:00 with maxWait 600 matches a slot starting
            // at 10:05 but not one starting at 10:15.
            if ((slot.getStart().isBefore(heure.addSeconds(maxWait))) &&
                (heure.isBefore(slot.getEnd()))) {
                return slot;
            }
        }
        return null; // slot not found
    }
}
