package com.FENVOTIX.metro.Network;

import com.FENVOTIX.metro.Heure;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.TreeMap;

public class Train {

	protected int id; // Identifiant « sur sa direction » du train
	protected int idDirection; // Une direction de départ
	private int nbStations;
	// Map indexée par ID gare et contenant l'heure de passage du métro à la gare associée
	private TreeMap<Integer, Heure> horaires = new TreeMap<Integer, Heure>();

	public Train() {}

	/**
	 * Reads a byte count, then one int time per stop. stationSet must hold at least that many ids,
	 * and its i-th id gets the i-th time. A repeated id keeps the last time.
	 */
	public void loadFromRaw(DataInputStream dis, int[] stationSet, int newIdSurDirection, int idDirection) throws IOException {
		Heure newTime;
		this.idDirection = idDirection;
		nbStations = dis.readByte();

		for (int i = 0 ; i < nbStations ; i++){ // On parcours en supposant qu'il y ait le même nombre de gares que de passage dans le fichier;
			newTime = new Heure(dis.readInt());
			horaires.put(stationSet[i], newTime);
			id = newIdSurDirection;
		}
	}

	/**
	 * null when this train does not stop at stationId.
	 */
	public Heure getTimeAt(int stationId) {
		Heure result = null;
		if (horaires.containsKey(stationId))
			result = horaires.get(stationId);
		return result;
	}

	public TreeMap<Integer,Heure> getHorairesHashtable() {
		return horaires;
	}

	public int getNbStations() {
		return nbStations;
	}

	/**
	 * Same live map as getHorairesHashtable.
	 */
	public TreeMap<Integer, Heure> getHoraires() {
		return horaires;
	}

	public int getId() {
		return id;
	}

	public int getDirectionId() {
		return idDirection;
	}
}
