/*
 * Loads a Network from a raw Android resource on whatever thread runs it. It reads one stream in
 * three phases, in order: attributes, stations, then lines and directions. Progress goes to a
 * Handler as Message codes: STATIONS_LOADED after the stations, then NETWORK_LOADED or
 * LOAD_FAILED, or LOAD_FAILED alone if an earlier phase fails.
 */
package com.FENVOTIX.metro.Network;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class NetworkLoader implements Runnable {
	
	/**
	 * Sent to the handler as Message.what; STATIONS_LOADED can be followed by either of the other
	 * two.
	 */
	static final int STATIONS_LOADED = 0;
	static final int NETWORK_LOADED = 1;
	static final int LOAD_FAILED = 2;

	private Network networkToLoad = null;
	private InputStream fileInputStream = null;
	private Handler networkLoaderHandler;

	public NetworkLoader(Network newNetwork, Resources r, int fileResourceId, Handler newHandler) throws FileNotFoundException {
		networkToLoad = newNetwork;
		fileInputStream = r.openRawResource(fileResourceId);
		networkLoaderHandler = newHandler;
	}

	@Override
	public void run() {
		// The phases consume one shared buffered stream, so they must run in this order; a null
		// network or stream skips to the final LOAD_FAILED.
		if (networkToLoad != null && fileInputStream != null){
			DataInputStream dis = new DataInputStream(new BufferedInputStream(fileInputStream));
			
			if (! networkToLoad.loadAttributesFromRaw(dis)){
				networkLoaderHandler.sendMessage(Message.obtain(networkLoaderHandler, LOAD_FAILED));
				return;
			}
			
			if (! networkToLoad.loadStationsFromRaw(dis)){ // En cas d'echec du chargement des stations
				networkLoaderHandler.sendMessage(Message.obtain(networkLoaderHandler, LOAD_FAILED));
				return;
			}
			
			// Si le chargement des gares s'est bien passé
			networkLoaderHandler.sendMessage(Message.obtain(networkLoaderHandler, STATIONS_LOADED));
			
			if (networkToLoad.loadLinesAndDirectionsFromRaw(dis)){
				// The network is marked loaded before NETWORK_LOADED is posted, so the handler
				// already sees it as loaded.
				networkToLoad.setLoaded();
				networkLoaderHandler.sendMessage(Message.obtain(networkLoaderHandler, NETWORK_LOADED));
				return;
			}
		}

		// Si le chargement des lignes a échoué, ou bien qu'un parametre etait null
		networkLoaderHandler.sendMessage(Message.obtain(networkLoaderHandler, LOAD_FAILED));
	}
}
