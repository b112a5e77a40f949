package com.FENVOTIX.metro;

/**
 * Une heure. Permet de connaitre facilement l'heure courante. Une heure est
 * reduite a (heures:minutes:secondes)
 * 
 */
public class Heure {

	/**
	 * Seconds since midnight. The value is not wrapped, so a day or more is kept as is and only
	 * getHours reduces it modulo 24.
	 */
	protected int m_seconds;

	/**
	 * Cree une heure valant minuit
	 */
	public Heure() {
		m_seconds = 0;
	}

	/**
	 * Cree une heure a partir d'heures, minutes et secondes
	 * 
	 * @param heure
	 *            nombre d'heures
	 * @param minutes
	 *            nombre de minutes
	 * @param secondes
	 *            nombre de secondes
	 */
	public Heure(int heure, int minutes, int secondes) {
		// Example: (1, 2, 5) gives 3725.
		m_seconds = heure * 3600 + minutes * 60 + secondes;
	}

	/**
	 * Cree une heure a partir des secondes ecoulees depuis minuit
	 * 
	 * @param nbSeconds
	 *            le nombre de secondes ecoulees depuis minunit
	 */
	public Heure(int nbSeconds) {
		m_seconds = nbSeconds;
	}

	/**
	 * Cree une heure a partir d'un ExtendedTime
	 * 
	 * @param date
	 *            une date de type ExtendedTime
	 */
	public Heure(ExtendedTime date) {
		// Only the time of day is copied. The date of the ExtendedTime is dropped.
		m_seconds = date.hour * 3600 + date.minute * 60 + date.second;
	}

	/**
	 * Positionne l'heure courante a partir d'heures, minutes et secondes
	 * 
	 * @param secondes
	 *            nombre de secondes
	 * @param minutes
	 *            nombre de minutes
	 * @param heure
	 *            nombre d'heures
	 */
	public void set(int secondes, int minutes, int heure) {
		// The argument order is seconds, minutes, hours, the reverse of the three-argument
		// constructor.
		m_seconds = minutes * 60 + secondes + heure * 3600;
	}

	/**
	 * Positionne l'heure courante a partir du nombre de secondes ecoulees
	 * depuis minuit
	 * 
	 * @param secondes
	 *            le nombre de secondes a positionner
	 */
	public void set(int secondes) {
		m_seconds = secondes;
	}

	/**
	 * Renvoie le nombre d'heures de cet objet
	 * 
	 * @return le nombre d'heures (0-23)
	 */
	public int getHours() {
		// Example: 90000, which is 25 hours, gives 1.
		return (m_seconds / 3600) % 24;

	}

	/**
	 * Renvoie le nombre de minutes de cet objet
	 * 
	 * @return le nombre de minutes (0-59)
	 */
	public int getMinutes() {
		// Example: 3725 gives 2.
		return (m_seconds - (m_seconds / 3600) * 3600) / 60;
	}

	/**
	 * Renvoie le nombre de secondes de cet objet
	 * 
	 * @return le nombre de secondes (0-59)
	 */
	public int getSeconds() {
		return m_seconds % 60;
	}

	/**
	 * Renvoie le nombre de secondes ecoulees depuis minuit de hire
	 * 
	 * @return le nombre de secondes ecoulees depuis minuit
	 */
	public int getTimeStamp() {
		return m_seconds;
	}

	/**
	 * Determine si cet instant est avant l'heure spécifiee
	 * 
	 * @param h
	 *            la reference
	 * @return true si l'instant est avant h, false sinon.
	 */
	public boolean isBefore(Heure h) {
		// Equality counts as before here and also as after in isAfter, so both are true for equal
		// times.
		return this.m_seconds <= h.m_seconds;
	}

	/**
	 * Determine si cet instant est apres l'heure specifie
	 * 
	 * @param h
	 *            la reference
	 * @return true si l'instant est apres h, false sinon.
	 */
	public boolean isAfter(Heure h) {
		return this.m_seconds >= h.m_seconds;
	}

	/**
	 * Soustrait h a cet instant
	 * 
	 * @param h
	 *            l'instant a soustraire
	 * @return this-h (nombre de secondes entre cet instant et h)
	 */
	public int moins(Heure h) {
		// The result is negative when h is later than this time.
		return this.m_seconds - h.m_seconds;
	}

	/**
	 * Ajoute un nombre de secondes a cet objet
	 * 
	 * @param seconds
	 *            le nombre de secondes a ajouter a l'instant
	 * @return un nouvel objet egal a this + seconds
	 */
	public Heure addSeconds(int seconds) {
		return new Heure(m_seconds + seconds);
	}

	/**
	 * Renvoie une string representant cet objet
	 * 
	 * @return String au format h:mm:ss
	 */
	@Override
	public String toString() {
		return (getHours() + ":" + (getMinutes() > 9 ? "" : "0")
				+ getMinutes() + ":" + (getSeconds() > 9 ? "" : "0") + getSeconds());

	}
}
