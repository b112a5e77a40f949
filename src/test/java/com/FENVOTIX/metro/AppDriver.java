package com.FENVOTIX.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.FENVOTIX.metro.Network.Station;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: launcher, NetworkSelector, typing, taps, dialogs. */
class AppDriver {

	StationsSelector main;

	/** Starts the launcher activity that the manifest declares. */
	StationsSelector launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.FENVOTIX.metro");
		assertEquals(StationsSelector.class.getName(), launcher.getComponent().getClassName());
		main = Robolectric.buildActivity(StationsSelector.class, launcher).setup().get();
		return main;
	}

	/** Answers the NetworkSelector that main asked for by tapping the row named networkName. */
	Intent pickNetwork(String networkName) {
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		NetworkSelector selector = Robolectric.buildActivity(NetworkSelector.class, asked).setup().get();
		ListAdapter rows = selector.getListView().getAdapter();
		int position = 0;
		while (!rows.getItem(position).toString().equals(networkName)) position++;
		shadowOf(selector.getListView()).performItemClick(position);
		assertTrue(selector.isFinishing());
		return shadowOf(selector).getResultIntent();
	}

	/** Hands a NetworkSelector answer to main and waits for the loader's last toast. */
	void deliverNetwork(Intent answer) {
		shadowOf(main).receiveResult(new Intent(main, NetworkSelector.class), Activity.RESULT_OK, answer);
		String loaded = main.getString(R.string.networkLoaded), failed = main.getString(R.string.loadFailed);
		waitFor(() -> loaded.equals(ShadowToast.getTextOfLatestToast()) || failed.equals(ShadowToast.getTextOfLatestToast()));
	}

	StationsSelector launchWithParis() {
		launch();
		deliverNetwork(pickNetwork("Paris"));
		return main;
	}

	/** Types text in a station field and returns the names that the drop-down lists. */
	String[] type(int fieldId, String text) {
		AutoCompleteTextView field = main.findViewById(fieldId);
		field.requestFocus();
		field.setText(text);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter list = field.getAdapter();
		String[] names = new String[list.getCount()];
		for (int i = 0; i < names.length; i++) names[i] = list.getItem(i).toString();
		return names;
	}

	/** Types text, then taps the drop-down row showing name. */
	void pick(int fieldId, String text, String name) {
		String[] names = type(fieldId, text);
		int position = Arrays.asList(names).indexOf(name);
		AutoCompleteTextView field = main.findViewById(fieldId);
		field.showDropDown(); // what the field does itself once its window has focus
		shadowOf(Looper.getMainLooper()).idle();
		ListPopupWindow dropDown = ReflectionHelpers.getField(field, "mPopup");
		assertTrue(dropDown.performItemClick(position));
		assertEquals(name, field.getText().toString());
	}

	void click(int buttonId) {
		main.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a picker dialog with its button, sets it and confirms. */
	void setTime(int hour, int minute) {
		click(R.id.BtnChangerHeure);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		confirm(dialog);
	}

	void setDay(int year, int month, int monthDay) {
		click(R.id.BtnChangerJour);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, monthDay);
		confirm(dialog);
	}

	private void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Names of the departure and arrival that the last Calculer sent to PathResult. */
	String[] sentStations() {
		int[] ids = shadowOf(main).getNextStartedActivity().getIntArrayExtra("com.FENVOTIX.metro.stationsId");
		Station[] stations = ((Metro) main.getApplication()).getReseau().getStations();
		return new String[] {stations[ids[0]].getName(), stations[ids[1]].getName()};
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until a worker thread's reports have made done true. */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals("worker thread did not report", true, done.getAsBoolean());
	}
}
