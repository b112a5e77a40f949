/*
 * Runs route searches end to end: AppDriver loads Paris, picks both stations, sets the time and
 * day and presses Calculer, then show() starts PathResult with the intent the main screen sent and
 * reads the blocks it adds to pathResultLayout. One test skips the main screen: it puts a
 * NetworkFile network on the application and builds the search intent by hand, so PathResult
 * searches that small network instead.
 */
package com.FENVOTIX.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Computing a route from the main screen and reading the result screen. */
@RunWith(RobolectricTestRunner.class)
public class PathResultTest {

	private final AppDriver app = new AppDriver();

	/** Picks two Paris stations, a time on Thursday 17/12/2026, presses Calculer and waits for the result. */
	private LinearLayout calculate(String from, String fromName, String to, String toName, int hour, int minute) {
		app.launchWithParis();
		app.pick(R.id.txtDepart, from, fromName);
		app.pick(R.id.txtArrivee, to, toName);
		app.setTime(hour, minute);
		// DatePickerDialog counts months from 0, so month 11 is the one shown as 12 on the result
		// screen.
		app.setDay(2026, 11, 17);
		app.click(R.id.btnCalculer);
		return show(shadowOf(app.main).getNextStartedActivity());
	}

	private static LinearLayout show(Intent sent) {
		PathResult result = Robolectric.buildActivity(PathResult.class, sent).setup().get();
		LinearLayout blocks = result.findViewById(R.id.pathResultLayout);
		// The search reports back through the main looper, so the layout is empty right after
		// setup and has to be polled until the first block appears.
		AppDriver.waitFor(() -> blocks.getChildCount() > 0);
		return blocks;
	}

	/** Checks one row of a trip's table: its texts in order, and the line icon of a train row. */
	private static void assertRow(View row, int icon, int[] ids, String... texts) {
		// Only as many ids as texts are compared, so TRIP can be checked on its duration alone; an
		// icon of 0 marks a wait or walk row, which has no line image to check.
		for (int i = 0; i < texts.length; i++) assertEquals(texts[i], AppDriver.text(row, ids[i]));
		if (icon != 0) {
			ImageView image = row.findViewById(R.id.imgLine);
			assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	private static final int[] TRAIN = {R.id.txtTrainOrigin, R.id.txtTrainDestination, R.id.txtTrainTime};
	private static final int[] EXACT = {R.id.exact_txtChangeLigne, R.id.exact_txtChangeTrain, R.id.exact_txtChangeTime};
	private static final int[] APPROX = {R.id.approx_txtChangeLigne, R.id.approx_txtChangeDirection, R.id.approx_txtChangeTime};
	private static final int[] WALK = {R.id.txtchangeapiedstation, R.id.txtchangeapiedcout};
	private static final int[] TRIP = {R.id.txtTripDuration, R.id.txtTripDate, R.id.txtTripTime};

	@Test
	public void showsTheRoutesBetweenTwoParisStations() {
		LinearLayout blocks = calculate("marcel", "Étienne Marcel", "pont marie", "Pont Marie", 8, 30);

		assertEquals(1, blocks.getChildCount());
		View trip = blocks.getChildAt(0);
		// The duration is the sum of the four rows: 150 + 180 + 270 + 100 = 700 s, shown as 11min
		// 40sec.
		assertRow(trip, 0, TRIP, "11min 40sec", "17/12/2026", "08:30");
		TableLayout rows = trip.findViewById(R.id.tableTrip);
		assertEquals(4, rows.getChildCount());
		assertRow(rows.getChildAt(0), 0, APPROX, "Ligne 4", "Bagneux - Lucie Aubrac", "2min 30sec");
		assertRow(rows.getChildAt(1), R.drawable.m4, TRAIN, "Étienne Marcel", "Châtelet", "3min");
		assertRow(rows.getChildAt(2), 0, APPROX, "Ligne 7", "Villejuif - Louis Aragon ou Mairie d'Ivry", "4min 30sec");
		assertRow(rows.getChildAt(3), R.drawable.m7, TRAIN, "Châtelet", "Pont Marie", "1min 40sec");

		rows = calculate("concorde", "Concorde", "halles", "Les Halles", 8, 31).findViewById(R.id.tableTrip);
		assertEquals(3, rows.getChildCount());
		// Leaving at 8:31 for the 8:36:00 train gives the 5min wait of this exact timetable row.
		assertRow(rows.getChildAt(0), 0, EXACT, "Ligne 1 direction Château de Vincennes", "Train de 8:36:00", "5min");
		assertRow(rows.getChildAt(1), R.drawable.m1, TRAIN, "Concorde", "Châtelet", "6min");
		assertRow(rows.getChildAt(2), 0, WALK, "Les Halles", "4min");
	}

	@Test
	public void noRouteShowsTheNoResultBlock() {
		// At 03:00 no route is found: the single block shows the no-route text where the duration
		// would go, with the day and time still filled in.
		LinearLayout blocks = calculate("opera", "Opéra", "bastille", "Bastille", 3, 0);

		assertEquals(1, blocks.getChildCount());
		assertRow(blocks.getChildAt(0), 0, TRIP, "Aucun itinéraire trouvé", "17/12/2026", "03:00");
	}

	@Test
	public void calculerWaitsForBothStations() {
		app.launchWithParis();
		app.pick(R.id.txtDepart, "cite", "Cité");

		app.click(R.id.btnCalculer);

		assertNull(shadowOf(app.main).getNextStartedActivity());
	}

	@Test
	public void closesWithoutANetwork() {
		// No extras are given and nothing has set a network on the application, so PathResult
		// finishes during setup.
		PathResult result = Robolectric.buildActivity(PathResult.class).setup().get();

		assertTrue(result.isFinishing());
	}

	@Test
	public void keepsAnAlternativeWithFewerChangesBehindABar() throws Exception {
		int h = 3600;
		// Slow direct line 1, or line 2 then line 3 with a change at B.
		((Metro) RuntimeEnvironment.getApplication()).setReseau(new NetworkFile("A*", "B*", "C*")
				.line(1, "Ligne 1").line(2, "Ligne 2").line(3, "Ligne 3")
				.approx(1, "C", new int[] {0, 2}, 5 * h, 25 * h, new int[] {5 * h, 25 * h, 60, 1000})
				.approx(2, "B", new int[] {0, 1}, 5 * h, 25 * h, new int[] {5 * h, 25 * h, 60, 100})
				.approx(3, "C", new int[] {1, 2}, 5 * h, 25 * h, new int[] {5 * h, 25 * h, 60, 100}).load());
		// The slots span 5 h to 25 h, so the costs checked below don't depend on the time in the
		// extras.
		Intent search = new Intent(RuntimeEnvironment.getApplication(), PathResult.class)
				.putExtra("com.FENVOTIX.metro.stationsId", new int[] {0, 2})
				.putExtra("com.FENVOTIX.metro.time", new int[] {0, 0, 8})
				.putExtra("com.FENVOTIX.metro.day", new int[] {17, 11, 2026});

		LinearLayout blocks = show(search);

		assertEquals(3, blocks.getChildCount());
		// Through B: wait 60 + ride 100 + change 120 + wait 60 + ride 100 = 440 s, shown as 7min
		// 20sec, in four rows of a wait and a ride per line; 120 s is the change time PathResult
		// searches with.
		assertRow(blocks.getChildAt(0), 0, TRIP, "7min 20sec");
		assertEquals(4, ((TableLayout) blocks.getChildAt(0).findViewById(R.id.tableTrip)).getChildCount());
		TextView bar = (TextView) ((LinearLayout) blocks.getChildAt(1)).getChildAt(0);
		// The bar sits between the fastest route and the slower one that needs fewer changes.
		assertEquals("Moins de correspondances", bar.getText().toString());
		assertRow(blocks.getChildAt(2), 0, TRIP, "17min 40sec");
		assertEquals(2, ((TableLayout) blocks.getChildAt(2).findViewById(R.id.tableTrip)).getChildCount());
	}
}
