package com.FENVOTIX.metro;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Contient quelques fonctions pratiques pour les parsages XML */
public class ParserFuncs {
	/**
	 * Accepts exactly eight characters, each '0' or '1'.
	 */
	public static boolean verifDays(String jours) {
		if (jours.length()!=8) return false;
		for (int i=0;i<jours.length();i++)
			if (!((jours.charAt(i)=='0') || (jours.charAt(i)=='1'))) return false;
		return true;
	}

	/**
	 * Expects a string that passed verifDays. A shorter string throws, and any character other
	 * than '0' reads as true.
	 */
	public static boolean[] parseDays(String jours) {
		boolean resultat[] = new boolean[8];
		for (int i=0;i<8;i++)
			if (jours.charAt(i)=='0') resultat[i]=false;
			else resultat[i]=true;
		return resultat;
	}

	/** atteint un tag
	 * 
	 * @param parser  Le parseur qui va ether utilise
	 * @param tagName  Le nom du tag a atteindre
	 * @return true si le tag a ete atteint, false sinon
	 * @throws XmlPullParserException 
	 * @throws IOException 
	 */
	public static boolean goToTag(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
		int eventType = -1;
		
		// The name is matched on any event type, so an end tag can satisfy it. The parser does not
		// move if the current event already has the name.
		while (!tagName.equals(parser.getName())) {
			if (eventType == XmlPullParser.END_DOCUMENT) return false;
			eventType = parser.next();
		};
		return true;
	}
	
	/** atteint un tag d'un type d'evenement donne */
	public static boolean goToTag(XmlPullParser parser, String tagName, int tagType) throws XmlPullParserException, IOException {
		String strRecherche = parser.getName();
		// The parser does not advance if the current event already has both the name and the type.
		// The name is refreshed only on events of tagType.
		int eventType = parser.getEventType();
		
		while ((!tagName.equals(strRecherche)) || eventType != tagType){
			if (eventType == XmlPullParser.END_DOCUMENT) return false;
			
			eventType = parser.next();
			if (eventType == tagType)
				strRecherche = parser.getName();
		};
		return true;
	}
}
