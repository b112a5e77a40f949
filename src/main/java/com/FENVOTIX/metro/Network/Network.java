/*
 * Holds a whole transit network, read from a binary stream in separate sections.
 * loadStationsFromRaw has to run before loadLinesAndDirectionsFromRaw, which indexes the stations
 * array and has each Direction register itself on its stations. Each loader returns false on
 * IOException instead of throwing, and keeps whatever it had read. The extra-link methods add or
 * remove DirectionLinks that join a station without changes to the nearest stations with changes
 * along each of its directions.
 */
package com.FENVOTIX.metro.Network;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public class Network {
    private String name ="";
    private String date;
    private String author="";
    /**
     * Ids read from the stream index this array directly, so each station's id is expected to
     * equal its position.
     */
    private Station[] stations;
    private Direction[] directions; // Directions
    private int[][] stationSets; // Associations considering directions and station-path. Used to navigate through directions when there is changes on the way.
    private Hashtable<Integer, Line> lignes = new Hashtable<Integer, Line>();

    private int nbStations = -1;

    /**
     * Only setLoaded sets this flag, so callers decide when loading is complete.
     */
    private boolean loaded = false;
    private boolean stationsLoaded = false;
    public boolean stationsAreLoaded() {
        return stationsLoaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded() {
        loaded = true;
    }

    public Station[] getStations() {
        return stations;
    }

    public Direction[] getDirections() {
        return directions;
    }

    public Hashtable<Integer, Line> getLines() {
        return lignes;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public int getStationsCount() {
        return nbStations;
    }



    /**
     * On IOException it returns false and leaves stationsLoaded false; nbStations and the array
     * keep whatever was already read.
     */
    public boolean loadStationsFromRaw(DataInputStream dis) {
        boolean result = false;
        try {
            int statId;
            boolean statHasChanges;
            String statName;

            // Reading Stations count
            nbStations  = dis.readShort();
            stations = new Station[nbStations];

            // Creating stations
            for (int i = 0; i < nbStations; i++) {
                // Reading id
                statId = dis.readShort();
                // Reading name
                statName = dis.readUTF();
                // Reading if it has changes or not
                statHasChanges = dis.readBoolean();

                // Creating new station
                stations[i] = new Station(statId, statName, 120, statHasChanges);
            }
        } catch (IOException e) {
            // well, time to return false...
            return result;
        }

        stationsLoaded = true;
        result = true;
        return result;
    }

    /**
     * Reads three UTF strings in order; on failure it returns false and keeps any string already
     * read.
     */
    public boolean loadAttributesFromRaw(DataInputStream dis) {
        boolean result = false;
        try {
            // Reading name
            name = dis.readUTF();
            // Reading date
            date = dis.readUTF();
            // Reading author
            author = dis.readUTF();

            result = true;
        } catch (IOException e) {

        }

        return result;
    }

    /**
     * Needs the stations already loaded, because every section indexes that array. The sections
     * come in a fixed order: APied links, lines, station sets, then directions. A failure partway
     * returns false and keeps the earlier sections.
     */
    public boolean loadLinesAndDirectionsFromRaw(DataInputStream dis) {
        boolean result = false;
        try {
            int i, j; // counters



            // Loading A pieds
            int nbAPied = dis.readShort();
            int idStation1, idStation2, cout;
            // Each record adds one link in each direction between the two stations, both with the
            // same cost.
            for (i = 0; i < nbAPied; i++) {
                // Reading idStart
                idStation1 = dis.readShort();
                // Reading idEnd
                idStation2 = dis.readShort();
                // Reading Cout
                cout = dis.readShort();

                // Adding the A Pied line
                stations[idStation1].addLink(new APiedLink(stations[idStation1],
                        stations[idStation2],
                        cout));
                stations[idStation2].addLink(new APiedLink(stations[idStation2],
                        stations[idStation1],
                        cout));
            }

            // Loading Lines
            int lineId, nbLignes = dis.readShort();
            String lineName, lineIconFileName;
            for (i = 0; i < nbLignes; i++) {
                // Reading id
                lineId = dis.readByte();
                // Reading name
                lineName = dis.readUTF();
                // Reading IconFileName
                lineIconFileName = dis.readUTF();

                // Adding the lines to the hashtable
                lignes.put(lineId, new Line(lineId, lineName, lineIconFileName));
            }

            // Loading station sets
            int nbStationSets = dis.readShort();
            stationSets =  new int[nbStationSets][];
            int nbStationsInStationSet;
            for (i = 0; i < nbStationSets; i++) {
                // The set length is one signed byte, and each entry is a station id used later as
                // an index into stations.
                nbStationsInStationSet = dis.readByte();
                stationSets[i] = new int[nbStationsInStationSet]; // initialisation

                // Reading station ids
                for (j = 0; j < nbStationsInStationSet; j++) {
                    stationSets[i][j] = dis.readShort();
                }
            }

            // Loading directions
            int nbDirections = dis.readShort();
            directions = new Direction[nbDirections];
            // The train id counter is passed through every direction and its blocks, so trains are
            // numbered one after another from 0 across the whole network.
            int curTrainId = 0;
            for (i = 0; i < nbDirections; i++) {
                // Direction.loadFromRaw also registers the direction on every station in its set
                // and adds a DirectionLink between each pair of consecutive stations with changes.
                directions[i] = new Direction();
                curTrainId = directions[i].loadFromRaw(dis, stations, stationSets, curTrainId);
            }
        } catch (IOException e) {
            return result;
        }

        result = true;
        return result;
    }

    // add the links leaving the station idStation towards the next stations having changes
    public void addExtraLinksFrom(int idStation) {
        Link newLink;

        if (!stations[idStation].hasChanges()) {
            for (int idDirection : stations[idStation].getIdDirections()) {
                // getExtraLinkFrom walks forward from this station's position in the set: with [A,
                // b, c, D] where only A and D have changes, from b it returns b→D with nbStations
                // 2, or null if the set ends first.
                newLink = directions[idDirection].getExtraLinkFrom(stations[idStation], stations);
                if (newLink != null) {
                    stations[idStation].addLink(newLink);
                }
            }
        }
    }

    /**
     * Same as above, but the scan also stops at idExtraStation, so two stations without changes on
     * one stretch can be linked directly.
     */
    public void addExtraLinksFrom(int idStation, int idExtraStation) {
        Link newLink;

        if (!stations[idStation].hasChanges()) {
            for (int idDirection : stations[idStation].getIdDirections()) {
                newLink = directions[idDirection].getExtraLinkFrom(stations[idStation], stations, idExtraStation);
                if (newLink != null) {
                    stations[idStation].addLink(newLink);
                }
            }
        }
    }

    /**
     * Adds, for each direction through this station, a link from the nearest earlier station with
     * changes: with [A, b, c] and only A having changes, the link to c is A→c with nbStations 2,
     * and it goes into A's list.
     */
    public void addExtraLinksTo(int idStation) {
        Link newLink;

        if (!stations[idStation].hasChanges()) {
            for (int idDirection : (stations[idStation].getIdDirections())) {
                newLink = directions[idDirection].getExtraLinkTo(stations[idStation], stations);
                if (newLink != null) {
                    newLink.getOrigin().addLink(newLink);
                }
            }
        }
    }

    // remove every link going from the station idStation
    public void removeExtraLinksFrom(int idStation) {
        // Only stations without changes are cleared.
        if (!stations[idStation].hasChanges()) {
            stations[idStation].clearLinks();
        }
    }

    // remove every links going to the station idStation
    public void removeExtraLinksTo(int idStation) {
        if (!(stations[idStation].hasChanges())) {
            int lastIdHasChanges;

            for (int idDirection : stations[idStation].getIdDirections()) {
                lastIdHasChanges = 0;

                boolean trouve = true;
                // Scans the direction's station ids in order and remembers the id of the latest
                // station with changes, until idStation is reached.
                for (int idCurStation : directions[idDirection].getStationSet()) {
                    if((stations[idCurStation].hasChanges()))       { lastIdHasChanges = idCurStation;  }
                    else if (stations[idCurStation].getId() == idStation)   { trouve = true; break;     }
                }

                if (trouve) {
                    // Removal goes through the iterator, so links can be dropped during the scan
                    // without the ConcurrentModificationException that standard collections raise
                    // otherwise.
                    Iterator<Link> linkIterator = stations[lastIdHasChanges].getLinks().iterator();
                    Link curLink;
                    while (linkIterator.hasNext()) {
                        curLink = linkIterator.next();
                        // Matches on destination id only, so every link from that station to
                        // idStation is removed, whatever its type.
                        if (curLink.getDestination().getId() == idStation) {
                            linkIterator.remove();
                        }
                    }
                }
            }

        }
    }
}
