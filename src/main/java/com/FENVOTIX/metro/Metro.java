/*
 * Keeps one loaded Network on the Application object, where activities read it through getReseau.
 */
package com.FENVOTIX.metro;

import android.app.Application;

import com.FENVOTIX.metro.Network.Network;

// Application conservant le reseau charge
public class Metro extends Application {
	/**
	 * Null until setReseau runs; PathResult finishes at once if it reads null.
	 */
	private Network reseau = null;

	public Network getReseau() {
		return reseau;
	}

	public void setReseau(Network reseau) {
		this.reseau = reseau;
	}
	
	
}
