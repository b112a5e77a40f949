package com.FENVOTIX.metro;

import android.text.format.Time;

/**
 * Descendante de Time, permet de parser une heure au format hh:mm:ss, de faire
 * un addSeconds, et de voir si une heure est avant ou apres une autre, encore
 * une fois, quand l'annee vaut 1970
 * 
 */
public class ExtendedTime extends Time {

	/**
	 * Parse une chaine h:m:s. Toutes les composantes ne sont pas requises. Il y
	 * a 1 precision importante: Cette methode ne prend en compte que h, m et s,
	 * et c'est a l'appelant d'utiliser les dates valant la journee ou le mois
	 * 
	 * @param chaine
	 *            la chaine a parser
	 * @return true si la chaine a ete correctement interpretee, false sinon.
	 */
	public boolean parseTime(String chaine) {
		// split drops trailing empty fields, so "8:" reads as one field and gives 08:00:00. An
		// empty string gives one empty field, which fails in valueOf and returns false.
		String subStrings[] = chaine.split(":");
		int taille = subStrings.length;
		boolean result = false;

		if (taille > 3)
			return false;
		try {
			// Fields are read right to left into Time.set(second, minute, hour, ...), so "7:05"
			// sets 07:05:00. Values are not range-checked here.
			if (taille == 3)
				set(Integer.valueOf(subStrings[2]).intValue(), Integer.valueOf(
						subStrings[1]).intValue(), Integer.valueOf(
						subStrings[0]).intValue(), 1, 1, 1970);
			else if (taille == 2)
				set(0, Integer.valueOf(subStrings[1]).intValue(), Integer
						.valueOf(subStrings[0]).intValue(), 1, 1, 1970);
			else if (taille == 1)
				set(0, 0, Integer.valueOf(subStrings[0]).intValue(), 1, 1, 1970);
			else
				return false;
			result = true;
		} catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Cree une copie de l'heure courante, en ajoutant nbSeconds secondes
	 * 
	 * @param nbSeconds
	 *            le nombre de secondes a ajouter
	 * @return une nouvelle reference sur l'objet
	 */
	public ExtendedTime addSeconds(int nbSeconds) {
		// Returns a new object and leaves this one unchanged.
		ExtendedTime newTime = new ExtendedTime();
		// The offset is computed in int milliseconds, so nbSeconds must stay within about
		// ±2,147,483 seconds.
		newTime.set(toMillis(true) + (nbSeconds * 1000));
		return newTime;
	}

	/**
	 * Determine si cet instant est avant l'heure spécifiee
	 * 
	 * @param heure
	 *            la reference
	 * @return true si l'instant est avant heure, false sinon.
	 */
	public boolean timeBefore(ExtendedTime heure) {
		// ne prend en compte que les heures minutes et secondes.
		if (this.hour < heure.hour) {
			return true;
		} else if (this.hour > heure.hour) {
			return false;
		} // egalite, on continue
		else if (this.minute < heure.minute) {
			return true;
		} else if (this.minute > heure.minute) {
			return false;
		}
		else if (this.second < heure.second)
			return true;
		else
			return false;
	}

	/**
	 * Determine si cet instant est apres l'heure specifie (equivalent a ne pas
	 * etre avant)
	 * 
	 * @param heure
	 *            la reference
	 * @return true si l'instant est apres heure, false sinon.
	 */
	public boolean timeAfter(ExtendedTime heure) {
		// Equal times count as after, because timeBefore is false on equality and date fields are
		// ignored.
		return !timeBefore(heure);
	}

	/**
	 * Renvoie l'objet sous forme hh:mm:ss
	 * 
	 * @return une reference sur l'objet en param, sous forme de chaine.
	 */
	public String timeToString() {
		// Each field is zero-padded to two digits, e.g. hour 9, minute 5, second 0 gives
		// "09:05:00".
		return (this.hour < 10 ? "0" : "") + this.hour + ":"
				+ (this.minute < 10 ? "0" : "") + this.minute + ":"
				+ (this.second < 10 ? "0" : "") + this.second;
	}

	/**
	 * Renvoie la date sous forme mm/jj/yyyy si monthFirst, jj/mm/yyyy sinon
	 * 
	 * @param monthFirst
	 *            si vrai, on affiche le mois en premier
	 * @return une reference sur l'objet en param, sous forme de chaine.
	 */
	public String dayToString(boolean monthFirst) {
		// Time.month counts from 0, so the month shown is month + 1.
		return monthFirst ? (this.month < 9 ? "0" : "") + (this.month + 1) + "/"
				+ (this.monthDay < 10 ? "0" : "") + this.monthDay + "/"
				+ (this.year < 10 ? "0" : "") + this.year : (this.monthDay < 10 ? "0"
				: "")
				+ this.monthDay
				+ "/"
				+ (this.month < 9 ? "0" : "")
				+ (this.month + 1) + "/" + (this.year < 10 ? "0" : "") + this.year;
	}

	/**
	 * le toString, jj/mm/yyyy hh:mm:ss
	 * 
	 * @return une reference sur l'objet en param, sous forme de chaine.
	 */
	@Override
	public String toString() {
		// The date part uses day-first order.
		return dayToString(false) + " " + timeToString();
	}

}
