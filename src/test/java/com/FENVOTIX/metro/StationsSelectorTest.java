/*
 * Checks the main screen as a user meets it, through AppDriver: starting from the manifest's
 * launcher intent, the NetworkSelector request made at start, loading or not loading a network
 * from that answer, then the station search, the swap button and the time and day pickers. Tests
 * that need stations call launchWithParis first; the time and day test runs without any network.
 */
package com.FENVOTIX.metro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.FENVOTIX.metro.Network.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StationsSelectorTest {

	private final AppDriver app = new AppDriver();

	@Test
	public void opensMainScreenAndAsksForNetwork() {
		StationsSelector main = app.launch();

		assertTrue(main.getApplication() instanceof Metro);
		int[] views = {R.id.txtDepart, R.id.txtArrivee, R.id.btnIntervertir, R.id.BtnChangerHeure,
				R.id.BtnChangerJour, R.id.btnCalculer};
		for (int id : views) assertNotNull(main.findViewById(id));
		// Whatever the current clock says, the time reads hh:mm:ss and the day starts with its
		// French weekday name.
		assertTrue(app.text(main, R.id.txtHeureDepart).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertTrue(app.text(main, R.id.txtJourDepart)
				.matches("(Dimanche|Lundi|Mardi|Mercredi|Jeudi|Vendredi|Samedi) \\d\\d/\\d\\d/\\d{4}"));
		// The network list is asked for as soon as the screen starts, with a result expected back.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(NetworkSelector.class.getName(), asked.getComponent().getClassName());
	}

	@Test
	public void picksAndLoadsParis() {
		app.launch();
		Intent answer = app.pickNetwork("Paris");
		assertEquals(R.raw.paris, answer.getIntExtra("com.FENVOTIX.metro.selectedCity", 0));

		app.deliverNetwork(answer);

		// The latest toast must be networkLoaded, while loadingNetwork and statsLoaded only have
		// to have been shown at some point.
		assertEquals(app.main.getString(R.string.networkLoaded), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.showedToast(app.main.getString(R.string.loadingNetwork)));
		assertTrue(ShadowToast.showedToast(app.main.getString(R.string.statsLoaded)));
		Network paris = ((Metro) app.main.getApplication()).getReseau();
		assertTrue(paris.isLoaded());
		assertEquals("Paris", paris.getName());
		// Once Paris is loaded, the arrival field lists stations even with nothing typed.
		assertTrue(app.type(R.id.txtArrivee, "").length > 0);
	}

	@Test
	public void leavingTheNetworkListWithBackKeepsTheMainScreen() {
		app.launch();

		// Leaving the list with back returns RESULT_CANCELED and no data; the main screen must
		// stay open with no network set.
		shadowOf(app.main).receiveResult(new Intent(app.main, NetworkSelector.class), Activity.RESULT_CANCELED, null);

		assertFalse(app.main.isFinishing());
		assertNull(((Metro) app.main.getApplication()).getReseau());
	}

	@Test
	public void damagedNetworkEndsInLoadFailed() {
		app.launch();
		// A drawable id stands where the network file's raw id should be, so loading ends in
		// loadFailed and no network is set.
		Intent damaged = new Intent().putExtra("com.FENVOTIX.metro.selectedCity", R.drawable.m1);

		app.deliverNetwork(damaged);

		assertEquals(app.main.getString(R.string.loadFailed), ShadowToast.getTextOfLatestToast());
		assertNull(((Metro) app.main.getApplication()).getReseau());
	}

	@Test
	public void findsStationsByPartOfTheirNames() {
		app.launchWithParis();

		// Matching ignores case, accents and hyphens: "chatelet" finds Châtelet and
		// "HOTEL-DE-VILLE" finds Hôtel de Ville.
		assertArrayEquals(new String[] {"Châtelet"}, app.type(R.id.txtDepart, "chatelet"));
		assertArrayEquals(new String[] {"Hôtel de Ville"}, app.type(R.id.txtDepart, "HOTEL-DE-VILLE"));
		assertArrayEquals(new String[] {"Étienne Marcel"}, app.type(R.id.txtDepart, "etienne"));
		// Text that fits two names lists both in this order, and one more letter narrows the list
		// to one.
		assertArrayEquals(new String[] {"Château d'Eau", "Châtelet"}, app.type(R.id.txtArrivee, "chat"));
		assertArrayEquals(new String[] {"Châtelet"}, app.type(R.id.txtArrivee, "chatel"));
		// Quick typing: "cha" is filtered but not yet shown when "chat" refines it.
		StationsAdapter stations = (StationsAdapter) ((AutoCompleteTextView) app.main.findViewById(R.id.txtArrivee)).getAdapter();
		StationsAdapter.StationsFilter filter = (StationsAdapter.StationsFilter) stations.getFilter();
		filter.performFiltering("cha");
		// The result filtered for "cha" is never published; only the "chat" result reaches the
		// adapter, which then holds its two names.
		filter.publishResults("chat", filter.performFiltering("chat"));
		assertEquals(2, stations.getCount());

		app.pick(R.id.txtDepart, "hotel", "Hôtel de Ville");
		app.pick(R.id.txtArrivee, "opera", "Opéra");
		app.click(R.id.btnCalculer);
		// Calculer sends the ids of the picked stations, which give back their two names in
		// departure then arrival order.
		assertArrayEquals(new String[] {"Hôtel de Ville", "Opéra"}, app.sentStations());
	}

	@Test
	public void swapsDepartureAndArrival() {
		app.launchWithParis();
		app.pick(R.id.txtDepart, "bastille", "Bastille");
		app.pick(R.id.txtArrivee, "cite", "Cité");

		app.click(R.id.btnIntervertir);
		app.click(R.id.btnCalculer);

		assertEquals("Cité", app.text(app.main, R.id.txtDepart));
		assertEquals("Bastille", app.text(app.main, R.id.txtArrivee));
		// After the swap, Calculer sends the stations in their new order.
		assertArrayEquals(new String[] {"Cité", "Bastille"}, app.sentStations());
	}

	@Test
	public void setsDepartureTimeAndDay() {
		app.launch();

		app.setTime(8, 5);
		app.setDay(2026, 11, 17);

		assertEquals("08:05:00", app.text(app.main, R.id.txtHeureDepart));
		assertEquals("Jeudi 17/12/2026", app.text(app.main, R.id.txtJourDepart));
		// Changing the day again leaves the time as set; month 0 shows as 01, since
		// DatePickerDialog counts months from 0.
		app.setDay(2027, 0, 3);
		assertEquals("Dimanche 03/01/2027", app.text(app.main, R.id.txtJourDepart));
		assertEquals("08:05:00", app.text(app.main, R.id.txtHeureDepart));
	}
}
