package com.FENVOTIX.metro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.FENVOTIX.metro.Network.Station;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Adapter for an AutoCompleteTextView. stations always holds the full list, and curStats holds the
 * current filtered subset that getCount, getItem and getItemId read.
 */
public class StationsAdapter extends BaseAdapter implements Filterable {

	private StationsFilter filter = new StationsFilter();
	
	protected LayoutInflater inflater;
	protected Station[] stations;
	protected ArrayList<Station> curStats;
	protected int viewId;
	
	public StationsAdapter(Context context, int textViewResourceId, Station[] newStations) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// curStats starts as a copy of every station, so the list shows all stations before any
		// filtering.
		curStats = new ArrayList<Station>(newStations.length);
		stations = newStations;
		viewId = textViewResourceId;
		for(int i = 0; i < stations.length; i++) {
			curStats.add(stations[i]);
		}
	}
	
	public Filter getFilter() {
		return filter;
	}

	public int getCount() {
		return curStats.size();
	}

	public Object getItem(int index) {
		return curStats.get(index);
	}

	public long getItemId(int index) {
		// The id is the station's own id, not its row position. StationsSelector stores it as the
		// chosen station.
		return curStats.get(index).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, viewId);
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent,
			int resource) {
		TextView text;
		if(convertView == null) {
			// The layout's root must be a TextView because of this cast and the one below.
			text = (TextView)inflater.inflate(resource, parent, false);
		} else {
			text = (TextView)convertView;
		}
		text.setText(getItem(position).toString());
		return text;
	}

	protected class StationsFilter extends Filter {
		/**
		 * This is the normalized previous constraint; "" means there is no previous filter.
		 */
		protected String lastFilter = ""; 
		/**
		 * The stations that lastFilter matched. curStats changes only when results are published,
		 * which may come after the next filtering.
		 */
		protected ArrayList<Station> lastStats;
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			ArrayList<Station> prochStats;
			if(constraint == null || constraint.length() == 0) {
				//si le filtre est null, tous les arrets	
				prochStats = new ArrayList<Station>(stations.length);
				for(int i = 0; i < stations.length; i++) {
					prochStats.add(stations[i]);
				}
				lastFilter = "";
			} else {
				//sinon, on applique
				String filtre = StringFuncs.replaceSpecialChars(constraint.toString().toLowerCase());
				// If the new text contains the previous one, any name matching it also matched
				// before, so searching the smaller lastStats is enough.
				if(filtre.contains(lastFilter) && !lastFilter.equals("")) {
				//si on affine le filtre precedent (on rajoute une lettre par exemple)
					//on applique sur lastStats
					ListIterator<Station> it = lastStats.listIterator();
					prochStats = new ArrayList<Station>(lastStats.size()); 
					Station stat;
					while(it.hasNext()) {
						stat = it.next();
						if(stat.getNiceName().contains(filtre)) { prochStats.add(stat); }
					}
				} else {
					//sinon, on part de la liste de base
					prochStats = new ArrayList<Station>(stations.length);
					for(int i = 0; i < stations.length; i++) {
						if(stations[i].getNiceName().contains(filtre)) { prochStats.add(stations[i]); }
					}
				}
				lastFilter = filtre;
			}
			lastStats = prochStats;
			FilterResults res = new FilterResults();
			res.count = prochStats.size();
			res.values = prochStats;
			return res;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			//on sauve les arrets correspondant au filtre
			curStats = (ArrayList<Station>)results.values;
			//on previent du changement
			if(results.count > 0) {
				// An empty result is reported as invalidated rather than changed.
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
