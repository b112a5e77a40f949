package com.FENVOTIX.metro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.FENVOTIX.metro.Network.Network;
import com.FENVOTIX.metro.Network.NetworkLoader;
import com.FENVOTIX.metro.Network.Station;

import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * Main screen. It first asks NetworkSelector for a network, loads that network on a worker thread,
 * then lets the user pick departure, arrival and time.
 */
public class StationsSelector extends Activity {
	
	//constantes
	static final int STATIONS_LOADED = 0;
	/**
	 * These constants are only distinct within their own group: request codes, handler message
	 * codes and dialog ids. PICK_CITY, STATIONS_LOADED and DATE_DIALOG_ID all share 0.
	 */
	static final int PICK_CITY = 0;
	static final int NETWORK_LOADED = 1;
	static final int LOAD_FAILED = 2;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
    
    //attributs
	private Network network;
    /**
     * -1 means no station has been chosen. Calculation is refused until both fields hold an id.
     */
    private int selectedStationDepart = -1;
    private int selectedStationArrivee = -1;
    /**
     * While this is false, the departure time is reset to now when the route is calculated.
     */
    private boolean timeSelected = false;
    private ExtendedTime selectedTime = new ExtendedTime();
    
    private NetworkLoader loader;
    private final StationsSelector me = this;
    
    //handler appelé à la fin du chargement du reseau
    private Handler networkLoaderHandler = new Handler() {
    	// The handler is built with the activity, on the UI thread, so this runs there and can
    	// update views for NetworkLoader.
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
    		// Filling the selectors here does not depend on the full network. Calculation still
    		// waits for network.isLoaded().
    		case STATIONS_LOADED :
    			Toast.makeText(StationsSelector.this, getResources().getString(R.string.statsLoaded), Toast.LENGTH_SHORT).show();
    			fillStationSelectorTexts();
    			break;
    		case NETWORK_LOADED :
    			Toast.makeText(StationsSelector.this, getResources().getString(R.string.networkLoaded), Toast.LENGTH_SHORT).show();
    			((Metro)getApplication()).setReseau(network);
    			break;
    		case LOAD_FAILED :
    			Toast.makeText(StationsSelector.this, getResources().getString(R.string.loadFailed), Toast.LENGTH_SHORT).show();
    			break;
			default:
				break;
    		}
    	}
    };
	/**
     * fills the two station selectors with the network's stations
     */
	private void fillStationSelectorTexts() {
    	// The stations are copied before sorting, so the network's own array keeps its order.
    	Station[] networkStations = network.getStations();
    	Station[] statsAutoComplete = new Station[networkStations.length];
    	for(int i = 0; i < networkStations.length; i++) {statsAutoComplete[i] = networkStations[i];}
    	Arrays.sort(statsAutoComplete, Station.stationsComparator);
    	
    	AutoCompleteTextView txtArrivee = (AutoCompleteTextView)findViewById(R.id.txtArrivee);
    	AutoCompleteTextView txtDepart = (AutoCompleteTextView)findViewById(R.id.txtDepart);
    	
    	// Each field gets its own adapter because the filter state lives in the adapter. A shared
    	// adapter would let typing in one field filter the other.
    	txtArrivee.setAdapter(new StationsAdapter(me, R.layout.lststations_item, statsAutoComplete));
    	txtDepart.setAdapter(new StationsAdapter(me, R.layout.lststations_item, statsAutoComplete));
    	txtArrivee.setOnItemClickListener(autoCompleteArriveeSelectedListener);
    	txtDepart.setOnItemClickListener(autoCompleteDepartSelectedListener);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This starts empty and is filled in place by NetworkLoader.
        network = new Network();
        
        //on lance l'activité de choix de reseau et on va chercher le resultat à la fin.
    	Intent newIntent = new Intent(this, NetworkSelector.class);
    	// The result arrives in onActivityResult after onCreate has drawn the interface.
    	startActivityForResult(newIntent, PICK_CITY);
    	//on initialise les heures
    	selectedTime.setToNow();
    	//on crée l'interface
        drawInterface();
    }
    //gestion des dates et heures
    @Override
    protected Dialog onCreateDialog(int id) {
        // Android calls this only once per id. Later showDialog calls reuse the dialog, so the
        // initial values come from selectedTime at the first display.
        AlertDialog dialog = null;
        switch (id) {
        case DATE_DIALOG_ID:
            dialog = new DatePickerDialog(
                this,
                mDateSetListener,
                selectedTime.year, selectedTime.month, selectedTime.monthDay);
            break;
        case TIME_DIALOG_ID:
            dialog = new TimePickerDialog(
                    this,
                    mTimeSetListener,
                    selectedTime.hour, selectedTime.minute, true);
            break;
        }
        return dialog;
    }
    //ce qu'on fait à la fin des activités
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	switch(requestCode) {
    		//"NetworkSelector"
    		case PICK_CITY:
    			// Leaving NetworkSelector with the back key cancels it and gives no data.
    			if(resultCode != RESULT_OK) break;
    			//on va chercher le resultat ou est stocke le fichier
    			int fileResourceId = data.getExtras().getInt("com.FENVOTIX.metro.selectedCity");
    			//on nettoie la fenetre
    			AutoCompleteTextView txtArrivee = (AutoCompleteTextView)findViewById(R.id.txtArrivee);
    			AutoCompleteTextView txtDepart = (AutoCompleteTextView)findViewById(R.id.txtDepart);
    			// The old station names are cleared because they belong to the previous network.
    			txtArrivee.setText("");
    	    	txtDepart.setText("");
    	    	txtDepart.requestFocus();
    	    	
    	    	Toast.makeText(this, this.getResources().getString(R.string.loadingNetwork), Toast.LENGTH_SHORT).show();
    	    	//on charge le reseau avec un Thread (accede au fichier)
    			try {
    				// If the constructor throws, no thread starts and the handler never gets a
    				// message.
    				loader = new NetworkLoader(network, getResources(), fileResourceId, networkLoaderHandler);
    				// Loading reads a file, so it runs off the UI thread and reports back through
    				// networkLoaderHandler.
    				Thread newNetworkLoader = new Thread(loader);
    				newNetworkLoader.start();
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			}
    			break;
    	}
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	/**
     * initialises the interface
     */
	private void drawInterface() {
		// This must run before any findViewById call below.
		setContentView(R.layout.main);
        Button btnIntervertir = (Button)findViewById(R.id.btnIntervertir);
    	btnIntervertir.setOnClickListener(btnIntervertirClick);
		Button btnCalculer = (Button)findViewById(R.id.btnCalculer);
    	btnCalculer.setOnClickListener(btnCalculerClick);
    	Button btnHeure = (Button)findViewById(R.id.BtnChangerHeure);
    	btnHeure.setOnClickListener(btnHeureClick);
    	Button btnJour = (Button)findViewById(R.id.BtnChangerJour);
    	btnJour.setOnClickListener(btnJourClick);
    	
    	updateSelectedTimeViews();
	}	
	private void updateSelectedTimeViews() {
		//on mets le texte à jour en entrer une nouvelle date ou heure de départ
		TextView txtHeure = (TextView)findViewById(R.id.txtHeureDepart);
	    TextView txtJour = (TextView)findViewById(R.id.txtJourDepart);
	    
		txtHeure.setText(selectedTime.timeToString());
		String[] arrayJours = getResources().getStringArray(R.array.weekDays);
		// weekDay indexes R.array.weekDays, so that array must list the days in the same order,
		// starting at 0.
		txtJour.setText(arrayJours[selectedTime.weekDay]+" "+selectedTime.dayToString(false));
	}

	//on intervertit le contenu des deux fenetres de texte si on clique
	private View.OnClickListener btnIntervertirClick = new View.OnClickListener() {
		public void onClick(View v) {
			TextView txtDepart = (TextView)findViewById(R.id.txtDepart);
			CharSequence newArrivee = txtDepart.getText();
			TextView txtArrivee = (TextView)findViewById(R.id.txtArrivee);			
			txtDepart.setText(txtArrivee.getText());
			txtArrivee.setText(newArrivee);
			// The ids are swapped along with the texts so each id still matches its field.
			int tempSwitch = selectedStationDepart;
			selectedStationDepart = selectedStationArrivee;
			selectedStationArrivee = tempSwitch;
		}
	};
	//on lance l'activite d'affichage du trajet si on clique
	private View.OnClickListener btnCalculerClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicks do nothing until the whole network is loaded and both stations are chosen.
			if(network.isLoaded() && selectedStationDepart != -1 && selectedStationArrivee != -1) {
				//vers "resultat"
		    	Intent newIntent = new Intent(StationsSelector.this, PathResult.class);
		    	//arret d'arrivee et depart
		    	int[] arrayStations = {selectedStationDepart, selectedStationArrivee};
		    	newIntent.putExtra("com.FENVOTIX.metro.stationsId", arrayStations);
		    	//heure actuelle si aucune heure n'est enregistree
		    	if(!timeSelected) { selectedTime.setToNow(); }
		    	//heure et jour de depart
		    	int[] arrayTime = {selectedTime.second, selectedTime.minute, selectedTime.hour};
		    	newIntent.putExtra("com.FENVOTIX.metro.time", arrayTime);
		    	int[] arrayDay = {selectedTime.monthDay, selectedTime.month, selectedTime.year};
		    	newIntent.putExtra("com.FENVOTIX.metro.day", arrayDay);
		    	startActivity(newIntent);
			}
		}
	};
	//on change l'heure
	private View.OnClickListener btnHeureClick = new View.OnClickListener() {
    	public void onClick(View view) {
    		//on affiche un selecteur d'heure
    		showDialog(TIME_DIALOG_ID);
    	}
    };
	//on change le jour
    private View.OnClickListener btnJourClick = new View.OnClickListener() {
    	public void onClick(View view) {
    		//on affiche un selecteur de date
    		showDialog(DATE_DIALOG_ID);
    	}
    };

    //on mets à jour l'id de la station de départ si on la choisit
	private AdapterView.OnItemClickListener autoCompleteDepartSelectedListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// This is the station id from StationsAdapter.getItemId, not the position, which
			// changes with sorting and filtering.
			selectedStationDepart = (int)id;
		}
	};
	//pareil pour la gare d'arrivée
	private AdapterView.OnItemClickListener autoCompleteArriveeSelectedListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			selectedStationArrivee = (int)id;
		}
	};

	/**gestion du callback des boites de dialogue de temps
	 */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picking a date keeps the chosen time of day but resets seconds to 0. normalize
                // runs before updateSelectedTimeViews, which reads weekDay.
                selectedTime.set(0, selectedTime.minute, selectedTime.hour, dayOfMonth, monthOfYear, year);
                timeSelected = true;
            	selectedTime.normalize(true);
                updateSelectedTimeViews();
        }
    };
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hour, int minutes) {
            	// Picking a time keeps the chosen date and resets seconds to 0.
            	selectedTime.set(0, minutes, hour, selectedTime.monthDay, selectedTime.month, selectedTime.year);
            	timeSelected = true;
            	selectedTime.normalize(true);
                updateSelectedTimeViews();
            }
    };

}
