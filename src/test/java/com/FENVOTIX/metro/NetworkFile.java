/*
 * Builds a small network file in memory and loads it through Network's own raw loaders. Each
 * builder call appends records to its own section buffer and bumps that section's count; bytes()
 * then writes each count just before its buffered records, in the order load() reads them back.
 * Builder methods return this, so a test network reads as one chained expression ending in load().
 */
package com.FENVOTIX.metro;

import com.FENVOTIX.metro.Network.Network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a small network in the raw file format (see Network and Direction) and loads it with the
 * program's own loading steps, in NetworkLoader's order. Each direction gets its own station set.
 */
class NetworkFile {
	/**
	 * Every timetable block gets these eight day flags: the first seven set and the last one
	 * clear.
	 */
	static final boolean[] EVERY_DAY = {true, true, true, true, true, true, true, false};

	private final ByteArrayOutputStream stations = new ByteArrayOutputStream(), walks = new ByteArrayOutputStream(),
			lines = new ByteArrayOutputStream(), sets = new ByteArrayOutputStream(), directions = new ByteArrayOutputStream();
	private int nbStations, nbWalks, nbLines, nbDirections;

	/** A name ending with '*' is a station with changes. */
	NetworkFile(String... names) throws IOException {
		DataOutputStream out = new DataOutputStream(stations);
		for (String name : names) {
			// Stations are numbered from 0 in argument order, and these numbers are the ids that
			// walk, exact and approx take as stops.
			out.writeShort(nbStations++);
			out.writeUTF(name.replace("*", ""));
			out.writeBoolean(name.endsWith("*"));
		}
	}

	NetworkFile walk(int station1, int station2, int seconds) throws IOException {
		DataOutputStream out = new DataOutputStream(walks);
		out.writeShort(station1);
		out.writeShort(station2);
		out.writeShort(seconds);
		nbWalks++;
		return this;
	}

	NetworkFile line(int lineId, String name) throws IOException {
		DataOutputStream out = new DataOutputStream(lines);
		out.writeByte(lineId);
		out.writeUTF(name);
		out.writeUTF("m" + lineId);
		nbLines++;
		return this;
	}

	/** Trains leave the first station from first to lastDeparture, every period, secondsPerStop apart. */
	NetworkFile exact(int lineId, String name, int[] stops, int first, int lastDeparture, int period, int secondsPerStop)
			throws IOException {
		DataOutputStream out = direction(lineId, name, true, stops);
		out.writeShort(1);
		days(out);
		out.writeInt(first);
		// The block's last time is the last train's arrival at the final stop: stops {0, 1, 2},
		// lastDeparture 22 h and 90 s per stop give 79200 + 2 * 90 = 79380.
		out.writeInt(lastDeparture + (stops.length - 1) * secondsPerStop);
		// This count matches the loop below: 6 h to 22 h every 600 s gives 57600 / 600 + 1 = 97
		// trains; a period of 0 throws ArithmeticException here.
		out.writeShort((lastDeparture - first) / period + 1);
		for (int departure = first; departure <= lastDeparture; departure += period) {
			out.writeByte(stops.length);
			for (int i = 0; i < stops.length; i++) out.writeInt(departure + i * secondsPerStop);
		}
		return this;
	}

	/** One approximate block from first to last, one slot per {start, end, wait, seconds per station}. */
	NetworkFile approx(int lineId, String name, int[] stops, int first, int last, int[]... slots) throws IOException {
		DataOutputStream out = direction(lineId, name, false, stops);
		out.writeShort(1);
		days(out);
		out.writeInt(first);
		out.writeInt(last);
		out.writeByte(slots.length);
		for (int[] slot : slots) {
			out.writeInt(slot[0]);
			out.writeInt(slot[1]);
			out.writeShort(slot[2]);
			out.writeShort(slot[3]);
		}
		return this;
	}

	/**
	 * Appends the stop list to the sets buffer and a header to the directions buffer, then returns
	 * the directions stream so the caller writes the timetable right after that header; a second
	 * direction() call in between would put the timetable under the wrong direction.
	 */
	private DataOutputStream direction(int lineId, String name, boolean realTimes, int[] stops) throws IOException {
		DataOutputStream set = new DataOutputStream(sets);
		set.writeByte(stops.length);
		for (int stop : stops) set.writeShort(stop);
		DataOutputStream out = new DataOutputStream(directions);
		out.writeShort(nbDirections);
		out.writeUTF(name);
		out.writeByte(lineId);
		out.writeBoolean(realTimes);
		out.writeShort(nbDirections++);
		return out;
	}

	private static void days(DataOutputStream out) throws IOException {
		for (boolean day : EVERY_DAY) out.writeBoolean(day);
	}

	byte[] bytes() throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		out.writeUTF("Test");
		out.writeUTF("2026-12");
		out.writeUTF("");
		out.writeShort(nbStations);
		stations.writeTo(out);
		out.writeShort(nbWalks);
		walks.writeTo(out);
		out.writeShort(nbLines);
		lines.writeTo(out);
		out.writeShort(nbDirections);
		sets.writeTo(out);
		// The set count and the direction count are both nbDirections, because each direction
		// writes exactly one station set.
		out.writeShort(nbDirections);
		directions.writeTo(out);
		return file.toByteArray();
	}

	Network load() throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes()));
		Network network = new Network();
		// The first loader that returns false ends the load, and its failure becomes an
		// IOException, so a broken file fails the test here rather than during the search.
		if (!network.loadAttributesFromRaw(in) || !network.loadStationsFromRaw(in)
				|| !network.loadLinesAndDirectionsFromRaw(in)) {
			throw new IOException("network not loaded");
		}
		network.setLoaded();
		return network;
	}
}
