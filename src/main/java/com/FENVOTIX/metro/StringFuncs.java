/*
 * Maps each character to exactly one character, turning hyphens into spaces and lower-case
 * accented vowels into plain ones, so "é-à" becomes "e a" and the result keeps the input's length.
 */
package com.FENVOTIX.metro;

public class StringFuncs {
	public static String replaceSpecialChars(String chaine) {
		char[] resultat = new char[chaine.length()];
		char c;
		for(int i = 0; i < chaine.length(); i++) {
			c = chaine.charAt(i);
			switch(c) {
				case '-':
					resultat[i] = ' ';
					break;
				case 'é':
				case 'è':
				case 'ë':
				case 'ê':
					resultat[i] = 'e';
					break;
				case 'ô':
				case 'ö':
					resultat[i] = 'o';
					break;
				case 'à':
				case 'ä':
				case 'â':
					resultat[i] = 'a';
					break;
				case 'ù':
				case 'ü':
				case 'û':
					resultat[i] = 'u';
					break;
				case 'ï':
				case 'î':
					resultat[i] = 'i';
					break;
				case 'ÿ':
					resultat[i] = 'y';
					break;	
				// Upper-case accented letters are copied unchanged, which is why the station
				// filter lower-cases its text before calling this.
				default:
					resultat[i] = c;
			}
		}
		return new String(resultat);
	}
}
