/*
 * Represents one station: its name and a lower-cased normalised form, its change time and change
 * flag, its outgoing links, and the ids of the directions that serve it. Callers append links and
 * direction ids after construction.
 */
package com.FENVOTIX.metro.Network;

import android.widget.Filter;
import android.widget.Filterable;

import com.FENVOTIX.metro.StringFuncs;

import java.util.ArrayList;
import java.util.Comparator;

public class Station implements Filterable {

	/**
	 * Sorts by the raw name with String.compareTo, so ordering is case-sensitive and ignores
	 * niceName.
	 */
	public static Comparator<Station> stationsComparator = new Comparator<Station>() {

		@Override
		public int compare(Station stat1, Station stat2) {
			return stat1.getName().compareTo(stat2.getName());
		}
	};

	private ArrayList<Link> links = new ArrayList<Link>(4);
	private String name;
	private String niceName;
	private int changeTime;
	private boolean hasChanges = false;
	private int id;
	private ArrayList<Integer> idDirections = new ArrayList<Integer>(4); // Liste des identifiants des directions desservant la station

	public Station(int newId, String newName, int newChangeTime, boolean newHasChanges) {
		id = newId;
		name = newName;
		// Name lower-cased, then with special characters replaced by StringFuncs.
		niceName = StringFuncs.replaceSpecialChars(name.toLowerCase());
		changeTime = newChangeTime;
		hasChanges = newHasChanges;
	}

	public ArrayList<Integer> getIdDirections() {
		return idDirections;
	}

	/**
	 * There is no duplicate check, so an id added twice appears twice in the list.
	 */
	public void addIdDirection(int id) {
		idDirections.add(id);
	}

	public boolean hasChanges() {
		return hasChanges;
	}

	/**
	 * Swaps in a new empty list rather than clearing the old one, so a list taken earlier from
	 * getLinks keeps its old links.
	 */
	public void clearLinks() {
		links = new ArrayList<Link>(1);
	}

	public void addLink(Link newLink){
		links.add(newLink);
	}

	@Override
	public String toString(){
		return name;
	}

	public String getNiceName() {
		return niceName;
	}

	public int getId() {
		return id;
	}

	public ArrayList<Link> getLinks() {
		return links;
	}

	public String getName() {
		return name;
	}

	public int getChangeTime() {
		return changeTime;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	/**
	 * Linear search over idDirections.
	 */
	public boolean hasDirectionId(int id) {
		return idDirections.contains(id);
	}
}
