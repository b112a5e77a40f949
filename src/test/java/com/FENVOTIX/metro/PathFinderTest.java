package com.FENVOTIX.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.FENVOTIX.metro.Network.Network;
import com.FENVOTIX.metro.PathFinder.ExactResultMultiLink;
import com.FENVOTIX.metro.PathFinder.PathFinder;
import com.FENVOTIX.metro.PathFinder.ResultMultiLink;
import com.FENVOTIX.metro.PathFinder.Resultat;
import com.FENVOTIX.metro.PathFinder.TrainResultMultiLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The path finder's rules, each on a small network loaded from the file format. */
@RunWith(RobolectricTestRunner.class)
public class PathFinderTest {

	private static final int H = 3600;
	private static final short TUESDAY = 2;

	/** Searches as PathResult does: change time 120 s, longest wait 1 h, 15 min per change saved. */
	private static List<Resultat> search(Network network, int from, int to, int seconds) {
		PathFinder finder = new PathFinder(new Heure(seconds), network, from, to, TUESDAY, 120, 3600, 900,
				new Handler(Looper.getMainLooper()));
		finder.run();
		return finder.getResultats();
	}

	private static List<ResultMultiLink> legs(Resultat resultat) {
		List<ResultMultiLink> legs = new ArrayList<ResultMultiLink>();
		for (ResultMultiLink leg : resultat.getLstResultat()) legs.add(leg);
		return legs;
	}

	@Test
	public void exactTimetableTakesTheNextTrainToAStationWithoutChanges() throws Exception {
		Network network = new NetworkFile("A*", "B", "C*").line(1, "Ligne 1")
				.exact(1, "C", new int[] {0, 1, 2}, 6 * H, 22 * H, 600, 90).load();

		List<Resultat> found = search(network, 0, 1, 6 * H + 300);

		assertEquals(1, found.size());
		assertEquals(300 + 90, found.get(0).getResultCost());
		ExactResultMultiLink ride = (ExactResultMultiLink) legs(found.get(0)).get(0);
		assertEquals("A", ride.getOrigin().getName());
		assertEquals("B", ride.getDestination().getName());
		assertEquals(300, ride.getWaitCost());
		assertEquals(6 * H + 600, ride.getTrainPris().getTimeAt(0).getTimeStamp());
		assertEquals(1, legs(found.get(0)).size());
	}

	@Test
	public void approximateSlotsMergeTheDirectionsOfOneLine() throws Exception {
		Network network = new NetworkFile("A*", "B", "C*").line(7, "Ligne 7")
				.approx(7, "X", new int[] {0, 1, 2}, 5 * H, 25 * H, new int[] {5 * H, 7 * H, 900, 50}, new int[] {7 * H, 25 * H, 600, 100})
				.approx(7, "Y", new int[] {0, 1, 2}, 5 * H, 25 * H, new int[] {5 * H, 25 * H, 300, 100}).load();

		List<Resultat> found = search(network, 0, 2, 8 * H);

		TrainResultMultiLink ride = (TrainResultMultiLink) legs(found.get(0)).get(0);
		assertEquals(2, ride.getDirections().size());
		assertEquals(600 * 300 / (600 + 300), ride.getWaitCost());
		assertEquals(2 * 100, ride.getTripCost());
		assertEquals(200 + 200, found.get(0).getResultCost());
	}

	@Test
	public void walkingLinkIsOneLegWithItsTime() throws Exception {
		Network network = new NetworkFile("A*", "B*").walk(0, 1, 300).load();

		List<Resultat> found = search(network, 1, 0, 8 * H);

		List<ResultMultiLink> legs = legs(found.get(0));
		assertEquals(1, legs.size());
		assertFalse(legs.get(0).isTrain());
		assertEquals("B", legs.get(0).getOrigin().getName());
		assertEquals("A", legs.get(0).getDestination().getName());
		assertEquals(300, legs.get(0).getChangeCost());
	}

	@Test
	public void changesLineWhereTheyMeet() throws Exception {
		// Direction 1 is on line 2 while the first ride is on line 1: ids of directions and lines differ.
		Network network = new NetworkFile("A*", "B*", "C*").line(1, "Ligne 1").line(2, "Ligne 2")
				.exact(1, "B", new int[] {0, 1}, 6 * H, 22 * H, 600, 90)
				.approx(2, "C", new int[] {1, 2}, 5 * H, 25 * H, new int[] {5 * H, 25 * H, 300, 100}).load();

		List<Resultat> found = search(network, 0, 2, 8 * H);

		List<ResultMultiLink> legs = legs(found.get(0));
		assertEquals(2, legs.size());
		assertTrue(legs.get(0).isExact());
		TrainResultMultiLink second = (TrainResultMultiLink) legs.get(1);
		assertEquals(2, second.getLineId());
		assertEquals("B", second.getOrigin().getName());
		assertEquals(120, second.getChangeCost());
		assertEquals(300, second.getWaitCost());
		assertEquals(90 + 120 + 300 + 100, found.get(0).getResultCost());
	}

	@Test
	public void walksAndRidesArriveAtAStationAsSeparateNodes() throws Exception {
		// The walk from Y reaches S before the train from A that goes on to T without a change.
		Network network = new NetworkFile("X*", "A*", "Y*", "S*", "T*").walk(2, 3, 60).line(1, "Ligne 1").line(2, "Ligne 2")
				.exact(2, "Y", new int[] {0, 1, 2}, 8 * H, 9 * H, 600, 100)
				.exact(1, "T", new int[] {1, 3, 4}, 8 * H + 220, 9 * H, 600, 100).load();

		List<ResultMultiLink> legs = legs(search(network, 0, 4, 8 * H).get(0));

		assertEquals(2, legs.size());
		assertEquals("A", legs.get(1).getOrigin().getName());
		assertEquals("T", legs.get(1).getDestination().getName());
	}

	@Test
	public void boardingAfterAWalkCountsNoExtraChange() throws Exception {
		// C is reached first on direction C of line 1, from which line 1's other direction, T, can't be boarded.
		Network network = new NetworkFile("A*", "E*", "C*", "B*", "T*").walk(0, 1, 10).walk(0, 3, 300).line(1, "Ligne 1")
				.exact(1, "C", new int[] {1, 2}, 8 * H + 130, 9 * H, 600, 20)
				.exact(1, "T", new int[] {3, 2, 4}, 8 * H + 420, 9 * H, 600, 100).load();

		List<Resultat> found = search(network, 0, 4, 8 * H);

		assertEquals(300 + 120 + 200, found.get(0).getResultCost());
	}

	@Test
	public void improvedQueuedNodeIsStillExpandedInCostOrder() throws Exception {
		// A is queued at 987 s through the walk to B, then improved to 312 s by the train from E. That
		// train must still reach D (42 s wait, 4 stops) before the direct approximate ride (460 s) is taken.
		Network network = new NetworkFile("A*", "B*", "C*", "D*", "E*").walk(4, 1, 179).line(1, "Ligne 1").line(2, "Ligne 2")
				.exact(2, "D", new int[] {4, 2, 1, 0, 3}, 8 * H + 270, 10 * H, 675, 90)
				.approx(1, "C", new int[] {4, 3, 1, 0, 2}, 5 * H, 25 * H, new int[] {5 * H, 8 * H + 108, 883, 190}, new int[] {8 * H + 108, 25 * H, 356, 104})
				.approx(1, "B", new int[] {3, 2, 0, 4, 1}, 5 * H, 25 * H, new int[] {5 * H, 8 * H + 976, 188, 74}, new int[] {8 * H + 976, 25 * H, 583, 194}).load();

		assertEquals(42 + 4 * 90, search(network, 4, 3, 8 * H + 1578).get(0).getResultCost());
	}

	@Test
	public void replacedExactNodeRidesTheTrainsOfItsNewPath() throws Exception {
		// At A the ride from E replaces the node queued by the walk to B. Going on to F must be costed
		// from the ride's trains (direction F leaves E after 603 s, 3 stops of 130 s), not the walk's.
		Network network = new NetworkFile("A*", "B*", "C*", "D*", "E*", "F*").walk(4, 1, 183).line(1, "Ligne 1")
				.exact(1, "F", new int[] {4, 1, 0, 5}, 8 * H + 184, 10 * H, 695, 130)
				.exact(1, "A", new int[] {2, 3, 5, 4, 1, 0}, 8 * H + 52, 10 * H, 295, 23).load();

		assertEquals(603 + 3 * 130, search(network, 4, 5, 8 * H + 1666).get(0).getResultCost());
	}

	@Test
	public void replacedApproximateNodeChargesTheWaitsOfItsNewPath() throws Exception {
		// At E the ride from D replaces the node queued by the walk to C. Going on to B without
		// direction E costs the ride's surcharge (342 s), not the walk's (666 s).
		Network network = new NetworkFile("A*", "B*", "C*", "D*", "E*").walk(2, 3, 180).line(1, "Ligne 1")
				.approx(1, "B", new int[] {3, 2, 4, 1}, 5 * H, 25 * H, new int[] {5 * H, 8 * H + 1275, 560, 133}, new int[] {8 * H + 1275, 25 * H, 923, 177})
				.approx(1, "E", new int[] {1, 0, 3, 2, 4}, 5 * H, 25 * H, new int[] {5 * H, 8 * H + 431, 800, 213}, new int[] {8 * H + 431, 25 * H, 357, 132}).load();

		assertEquals(1024, search(network, 3, 1, 8 * H + 982).get(0).getResultCost());
	}

	@Test
	public void serviceHoursDecideTheWaitOrThatThereIsNoRoute() throws Exception {
		Network network = new NetworkFile("A*", "B*").line(1, "Ligne 1")
				.exact(1, "B", new int[] {0, 1}, 5 * H + 1800, 25 * H, 1800, 60).load();

		// 00:20 is still the previous day's service, whose trains run past midnight.
		assertEquals(600 + 60, search(network, 0, 1, 1200).get(0).getResultCost());
		// 05:00 waits for the first train at 05:30.
		assertEquals(1800 + 60, search(network, 0, 1, 5 * H).get(0).getResultCost());
		// 03:00 is more than the longest wait before the first train.
		assertTrue(search(network, 0, 1, 3 * H).isEmpty());
	}
}
