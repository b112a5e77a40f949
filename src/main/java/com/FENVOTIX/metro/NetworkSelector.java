package com.FENVOTIX.metro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Liste des reseaux livres avec l'application. Le reseau choisi est rendu a StationsSelector
 * (PICK_CITY) sous la forme de l'id de sa ressource raw.
 */
public class NetworkSelector extends ListActivity {

	// reseaux disponibles : nom affiche et fichier raw, dans le meme ordre
	private static final String[] networkNames = {"Paris"};
	private static final int[] networkFiles = {R.raw.paris};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectfile);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.lststations_item, networkNames));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		//on rend le fichier du reseau choisi
		Intent result = new Intent();
		result.putExtra("com.FENVOTIX.metro.selectedCity", networkFiles[position]);
		setResult(RESULT_OK, result);
		finish();
	}
}
