/*
 * Keeps the full list in allCitys and rebuilds the matching subset on each filter. Filter runs
 * performFiltering on a worker thread and publishResults on the main thread, which swaps the
 * subset into the inherited citys field and refreshes the rows. getCitys returns whichever list is
 * shown.
 */
package com.telbera.app.city;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

/**
 * The cities whose name or pinyin holds the text filtered by.
 */
public class SearchCityAdapter extends CityListAdapter implements Filterable {
	private ArrayList<CityJavaBean> allCitys;

	public SearchCityAdapter(Context context, ArrayList<CityJavaBean> allCitys) {
		super(context, allCitys);
		this.allCitys = allCitys;
	}

	/** The rows shown. */
	public ArrayList<CityJavaBean> getCitys() {
		return citys;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Only the keyword is lowercased, and names and pinyin are matched as stored, so
				// typing Bei finds the pinyin beijing.
				String keyword = constraint.toString().toLowerCase();
				ArrayList<CityJavaBean> found = new ArrayList<CityJavaBean>();
				for (CityJavaBean city : allCitys) {
					// An empty keyword is contained in every string, so it brings back every city.
					if (city.city.contains(keyword) || city.pinyin.contains(keyword)) {
						found.add(city);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replacing the reference, not the contents, leaves allCitys whole for the next
				// filter.
				citys = (ArrayList<CityJavaBean>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
