/*
 * Holds a line's id, name and icon file name as read by Network, which stores each Line in a
 * Hashtable keyed by that id.
 */
package com.FENVOTIX.metro.Network;

public class Line {
    private int lineId;
    private String lineName;
    private String lineIconFilename;

    public Line(int newId, String newName, String newIconFilename) {
        lineId = newId;
        lineName = newName;
        lineIconFilename = newIconFilename;
    }



    /* --- --- --- --- Getters --- --- --- --- */

    public int getId() {
        return lineId;
    }

    public String getName() {
        return lineName;
    }

    public String getIconFilename() {
        return lineIconFilename;
    }
}
