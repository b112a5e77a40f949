package com.FENVOTIX.metro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.FENVOTIX.metro.Network.Direction;
import com.FENVOTIX.metro.Network.Network;
import com.FENVOTIX.metro.Network.Train;
import com.FENVOTIX.metro.PathFinder.ExactResultMultiLink;
import com.FENVOTIX.metro.PathFinder.PathFinder;
import com.FENVOTIX.metro.PathFinder.ResultMultiLink;
import com.FENVOTIX.metro.PathFinder.Resultat;
import com.FENVOTIX.metro.PathFinder.TrainResultMultiLink;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Activity affichant les resultats du recherche d'itineraire
 * 
 */

public class PathResult extends Activity {
	final static int PATH_CALCULATED = 0;

	private PathFinder currentPathFinder;
	private ProgressDialog currentProgressDialog;
	private Network network;
	private ExtendedTime dateRecherche;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// assignation de la vue
		setContentView(R.layout.pathresult);

		network = ((Metro) getApplication()).getReseau();

		// The network is kept in Metro. Without it there is nothing to search, so the activity
		// closes.
		if (network == null) { // reseau n'a pas ete charge, on fait rien
			finish();
		} else {
			// Recuperation des donnees de recherche de trajet
			Intent appIntent = getIntent();

			int arrayStations[] = appIntent
					.getIntArrayExtra("com.FENVOTIX.metro.stationsId");
			int arrayHeure[] = appIntent
					.getIntArrayExtra("com.FENVOTIX.metro.time");
			int arrayDay[] = appIntent
					.getIntArrayExtra("com.FENVOTIX.metro.day");

			// Time.weekDay commence dimanche
			ExtendedTime date = new ExtendedTime();
			// Time.set takes (second, minute, hour, monthDay, month, year), so the time extra is
			// {second, minute, hour} and the day extra is {monthDay, month, year}.
			date.set(arrayHeure[0],arrayHeure[1],arrayHeure[2],arrayDay[0],arrayDay[1],arrayDay[2]);
			// normalize computes weekDay from the date, which jourRecherche reads below. It also
			// carries fields that are out of range.
			date.normalize(true);
			dateRecherche = date; //on conserve la date, pour l'afficher + tard

			// PathFinder receives only the time of day. The day is passed separately as a week
			// day.
			Heure heureRecherche = new Heure(dateRecherche.hour,dateRecherche.minute,dateRecherche.second);
			short jourRecherche = (short) date.weekDay;

			currentPathFinder = new PathFinder(heureRecherche,
					network, arrayStations[0], arrayStations[1], jourRecherche,
					120, 3600, 900, pathFinderHandler);
			// The dialog stays up until the handler receives PATH_CALCULATED.
			currentProgressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.Calcul));
			// The search runs off the UI thread. Its results are read back only after
			// pathFinderHandler is notified.
			new Thread(currentPathFinder).start();
		}
	}

	/**
	 * Cree une vue pour decrire une intervension "approximative". Une
	 * intervension approximative n'a pas de train precismeent connu
	 * 
	 * @param inflater
	 *            le socle de creation de vue
	 * @param newDirections
	 * @param waitCost
	 * @param changeCost
	 * @return une TableRow contenant la description de l'intervension.
	 *         L'objet est au style defini dans R.layout.res_change_approx.xml
	 */
	private TableRow createApproxChangeView(LayoutInflater inflater,
			ArrayList<Direction> newDirections, int waitCost, int changeCost) {
		// The row is inflated with no parent. The caller adds it to the table.
		TableRow changeView = (TableRow) inflater.inflate(
				R.layout.res_change_approx, null);
		TextView textChangeLine = (TextView) changeView
				.findViewById(R.id.approx_txtChangeLigne);
		TextView textChangeDirection = (TextView) changeView
				.findViewById(R.id.approx_txtChangeDirection);
		TextView textChangeTime = (TextView) changeView
				.findViewById(R.id.approx_txtChangeTime);

		// On construit la direction
		ListIterator<Direction> it = newDirections.listIterator();
		String strDirections = "";
		
		// dirNames contient les noms de direction deja utilises.
		// si un noms est reutilise, on l'epargne
		ArrayList<String> dirNames = new ArrayList<String>(3);
		String nextDirName;
		while (it.hasNext()) {
			nextDirName = it.next().getName();
			// A name already seen is skipped, so a repeated direction appears once. Names are
			// joined with the localized "ou" string, e.g. "A ou B".
			if (strDirections != "" && !dirNames.contains(nextDirName)) {
				strDirections = strDirections + " "
						+ getResources().getString(R.string.ou) + " "
						+ nextDirName;
				dirNames.add(nextDirName);
			} else if (!dirNames.contains(nextDirName)) {
				strDirections = nextDirName;
				dirNames.add(nextDirName);
			}
		}

		// composantes du 'changer de.. direction'
		textChangeLine.setText(network.getLines().get(newDirections.get(0).getLineId()).getName());

		textChangeDirection.setText(strDirections);
		// The shown time is change plus wait, e.g. 60 and 90 give "2min 30sec".
		textChangeTime.setText(secToMin(changeCost + waitCost));
		return changeView;

	}

	/**
	 * Cree une vue pour decrire une intervension "exacte". Une intervension
	 * exacte emprunte donc un train particulier
	 * 
	 * @param inflater
	 *            le socle de creation de vue
	 * @param newDirections
	 * @param waitCost
	 * @param changeCost
	 * @param heure
	 *            l'heure a laquelle le changement survient
	 * @param trainPris
	 *            le train pris
	 * @return une TableRow contenant la description de l'intervension.
	 *         L'objet est au style defini dans R.layout.res_change_exact.xml
	 */

	private TableRow createExactChangeView(LayoutInflater inflater,
			ArrayList<Direction> newDirections, int waitCost, int changeCost,
			Heure heure, Train trainPris) {
		TableRow changeView = (TableRow) inflater.inflate(
				R.layout.res_change_exact, null);
		TextView textChangeLine = (TextView) changeView
				.findViewById(R.id.exact_txtChangeLigne);

		TextView textChangeTime = (TextView) changeView
				.findViewById(R.id.exact_txtChangeTime);
		TextView textChangeTrain = (TextView) changeView
				.findViewById(R.id.exact_txtChangeTrain);

		// The direction name comes from the train's own direction, not from newDirections.
		String strDirections = network.getDirections()[trainPris
				.getDirectionId()].getName();
		textChangeLine.setText(network.getLines().get(newDirections.get(0).getLineId()).getName()
				+ " " + getResources().getString(R.string.Direction)
				+ " " + strDirections);
		textChangeTime.setText(secToMin(changeCost + waitCost));
		// The departure shown is heure plus change and wait. heure itself is unchanged, because
		// addSeconds returns a new object.
		textChangeTrain.setText(getResources().getString(R.string.trainde)
				+ heure.addSeconds(changeCost + waitCost).toString());
		return changeView;

	}

	/**
	 * Cree une vue pour decrire une intervension qui se fait a pied
	 * 
	 * @param inflater
	 *            le socle de creation de vue
	 * @param destination
	 *            le nom de la station d'arrivee
	 * @param cost
	 *            Le temps ncessaire a parcourir le lein
	 * @param heure
	 *            l'heure a laquelle le changement survient
	 * @return une TableRow contenant la description de l'intervension.
	 *         L'objet est au style defini dans R.layout.res_apied.xml
	 */
	private TableRow createAPiedChangeView(LayoutInflater inflater,
			String destination, int cost, Heure heure) {
		TableRow changeView = (TableRow) inflater.inflate(
				R.layout.res_apied, null);
		TextView textStation = (TextView) changeView
				.findViewById(R.id.txtchangeapiedstation);
		TextView textTime = (TextView) changeView
				.findViewById(R.id.txtchangeapiedcout);

		textStation.setText(destination);
		textTime.setText(secToMin(cost));

		return changeView;
	}

	/**
	 * This handler is created on the UI thread while the activity is built, so handleMessage and
	 * the view building it triggers run there.
	 */
	private Handler pathFinderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PATH_CALCULATED:
				currentProgressDialog.dismiss();
				drawResultats();
				break;

			}
		}
	};

	/** Cree les vues correspondant aux resultats et les affiche */
	private void drawResultats() {
		boolean premierResultat = true;

		// The results are read only after PATH_CALCULATED, once the search thread has reported.
		ArrayList<Resultat> resultats = currentPathFinder.getResultats();

		LinearLayout activityLayout = (LinearLayout) findViewById(R.id.pathResultLayout);

		// With no results, one block still shows the search date and time, with the noresult text
		// in place of the duration.
		if (resultats.size() == 0) {
			// Cas ou aucune proposition n'a ete developpee.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout newTripLayout = (LinearLayout) inflater.inflate(
					R.layout.res_trip, null);
			TextView txtTripDuration = (TextView) newTripLayout
					.findViewById(R.id.txtTripDuration);
			txtTripDuration.setText(getResources().getString(R.string.noresult));
			// TripDate
			TextView txtTripDate = (TextView) newTripLayout
			.findViewById(R.id.txtTripDate);
			txtTripDate.setText(
					(dateRecherche.monthDay > 9 ? dateRecherche.monthDay
							: "0" + dateRecherche.monthDay) + "/"
							+ (dateRecherche.month > 8 ? dateRecherche.month + 1
									: "0" + (dateRecherche.month + 1)) + "/"
							+ dateRecherche.year);
			// TripTime
			TextView txtTripTime = (TextView) newTripLayout
			.findViewById(R.id.txtTripTime);
			txtTripTime.setText(
					(dateRecherche.hour > 9 ? dateRecherche.hour
							: "0" + dateRecherche.hour) + ":"
							+ (dateRecherche.minute > 9 ? dateRecherche.minute
									: "0" + dateRecherche.minute));
			activityLayout.addView(newTripLayout);
		} else
			for (Resultat resultat : resultats) {
				// A separator with the lesschanges label comes before every result but the first.
				if (!premierResultat) {
					// on met un separateur
					LinearLayout lessChangesLayout = new LinearLayout(this);
					lessChangesLayout.setBackgroundColor(Color.rgb(64, 64, 183));
					TextView textLessChanges = new TextView(this);
					textLessChanges.setTextAppearance(this,
							R.style.resTextWhite);
					textLessChanges.setText(getResources().getString(
							R.string.lesschanges));
					lessChangesLayout.addView(textLessChanges);
					activityLayout.addView(lessChangesLayout);
				} else
					premierResultat = false;

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				LinearLayout newTripLayout = (LinearLayout) inflater.inflate(
						R.layout.res_trip, null);
				TableLayout tripTableLayout = (TableLayout) newTripLayout
						.findViewById(R.id.tableTrip);
				// TripDuration
				TextView txtTripDuration = (TextView) newTripLayout
						.findViewById(R.id.txtTripDuration);
				txtTripDuration.setText(secToMin(resultat
						.getResultCost()));
				// TripDate
				TextView txtTripDate = (TextView) newTripLayout
				.findViewById(R.id.txtTripDate);
				txtTripDate.setText(
						(dateRecherche.monthDay > 9 ? dateRecherche.monthDay
								: "0" + dateRecherche.monthDay) + "/"
								+ (dateRecherche.month > 8 ? dateRecherche.month + 1
										: "0" + (dateRecherche.month + 1)) + "/"
								+ dateRecherche.year);
				// TripTime
				TextView txtTripTime = (TextView) newTripLayout
				.findViewById(R.id.txtTripTime);
				txtTripTime.setText(
						(dateRecherche.hour > 9 ? dateRecherche.hour
								: "0" + dateRecherche.hour) + ":"
								+ (dateRecherche.minute > 9 ? dateRecherche.minute
										: "0" + dateRecherche.minute));

				// Each result is drawn starting again from the search time.
				drawPath(inflater, resultat, tripTableLayout);

				activityLayout.addView(newTripLayout);
			}
	}

	/**
	 * Cree et affiche les vues d'un parcours
	 * 
	 * @param inflater
	 *            le socle de creation de vue
	 * @param newResultat
	 * @param targetLayout
	 *            le TableLayout qui contient les correspondances
	 */
	private void drawPath(LayoutInflater inflater, Resultat newResultat,
			TableLayout targetLayout) {
		
		// This clock starts at the search time and advances link by link. A change row receives
		// the clock before the link's cost is added, so it shows the time at which that link
		// begins.
		Heure heureEnCours = new Heure(dateRecherche);

		for (ResultMultiLink lien : newResultat.getLstResultat())
			if (lien.isTrain()) {
				TrainResultMultiLink trm = (TrainResultMultiLink) lien;
				if (lien.isExact()) {
					targetLayout.addView(createExactChangeView(inflater,
							trm.getDirections(), trm.getWaitCost(), lien
									.getChangeCost(), heureEnCours,
							((ExactResultMultiLink) trm).getTrainPris()));
				} else
					targetLayout.addView(createApproxChangeView(inflater, trm
							.getDirections(), trm.getWaitCost(), trm
							.getChangeCost()));

				// A train link advances the clock by getLinkCost. A walking link advances it by
				// getChangeCost.
				heureEnCours.set(heureEnCours.getTimeStamp()
						+ trm.getLinkCost());

				TableRow newLayout = (TableRow) inflater.inflate(
						R.layout.res_train, null);


				TextView txtTrainOrigin = (TextView) newLayout
						.findViewById(R.id.txtTrainOrigin);
				TextView txtTrainDestination = (TextView) newLayout
						.findViewById(R.id.txtTrainDestination);
				TextView txtTrainTime = (TextView) newLayout
						.findViewById(R.id.txtTrainTime);
				
				ImageView imgLine = (ImageView) newLayout.findViewById(R.id.imgLine);
				
				// The icon is looked up among drawables by the line's file name. getIdentifier
				// returns 0 when no such resource exists.
				int lineIconId = getResources().getIdentifier(network.getLines().get(trm.getLineId())
								.getIconFilename(), "drawable", "com.FENVOTIX.metro");
				
				imgLine.setImageResource(lineIconId);

				txtTrainOrigin.setText(lien.getOrigin().getName());
				txtTrainDestination.setText(lien.getDestination().getName());
				txtTrainTime.setText(secToMin(trm.getTripCost()));
				targetLayout.addView(newLayout);
			} else {
				targetLayout.addView(createAPiedChangeView(inflater, lien
						.getDestination().getName(), lien.getChangeCost(),
						heureEnCours));
				heureEnCours.set(heureEnCours.getTimeStamp()
						+ lien.getChangeCost());
			}
	}

	/**
	 * Convertit un nombre de secondes en chaine "Xmin Ysec"
	 * 
	 * @param secondes
	 *            Le nombre de secondes a convertir
	 * @return la chaine compatible avec la vue res_trip.xml
	 */
	private static String secToMin(int secondes) {
		// Examples: 0 gives "", 45 gives "45sec", 120 gives "2min", 125 gives "2min 5sec".
		return (secondes == 0 ? "" : (secondes < 60 ? secondes
				+ "sec" : secondes / 60 + "min"
				+ (secondes % 60 == 0 ? "" : " " + secondes % 60 + "sec")));
	}

	/**
	 * Methode appelee quand la configuration change.
	 * 
	 * Ex. passage portrait-paysage.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
