/*
 * Lists items near the device. While resumed it listens for location fixes from GPS if that
 * provider is enabled, otherwise from the network provider, with a 10 second and 30 metre minimum
 * between updates. Each fix sends its latitude and longitude to the service through GetSoapItems,
 * and the parsed reply is shown in a fresh NearMeAdapter. Provider changes re-run onResume to
 * choose the provider again, and onPause removes the listener.
 */
package mk.com.semos.visitskopje.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import mk.com.semos.visitskopje.Constants;
import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.adapters.NearMeAdapter;
import mk.com.semos.visitskopje.asynctasks.GetSoapItems;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.models.Item;
import mk.com.semos.visitskopje.parsers.SoapParser;

public class NearMeFragment extends Fragment {

	private View view;
	private NearMeAdapter adapter;
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Parameter names and values match by position: index 0 is latitude and index 1 is
			// longitude.
			String[] params = { Constants.LATITUDE, Constants.LONGITUDE };
			double[] values = new double[2];
			values[0] = location.getLatitude();
			values[1] = location.getLongitude();
			// Each request fills the adapter made for its own fix, so a late reply to an earlier
			// fix adds nothing to the list now shown.
			final NearMeAdapter fixAdapter = new NearMeAdapter(getActivity(),
					new ArrayList<Item>());

			GetSoapItems getItems = new GetSoapItems(getActivity(),
					Constants.GET_NEAREST_ITEMS, params, values,
					new HttpAsyncTaskFinished() {

						@Override
						public void taskFinished(int status, String response) {
							SoapParser parser = new SoapParser();
							ArrayList<Item> items = parser.parseJSON(response,
									2);
							fixAdapter.addAll(items);
							fixAdapter.notifyDataSetChanged();
							view.findViewById(R.id.progressBar).setVisibility(
									View.GONE);
						}
					});
			getItems.execute();
			// The list switches to the new adapter at once, so it shows no rows until the reply
			// for this fix fills it.
			adapter = fixAdapter;
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listView.setAdapter(adapter);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Calling onResume registers the listener again with the provider chosen from the
			// current state; registering the same listener replaces its earlier request instead of
			// adding a second one.
			onResume();
		}

		@Override
		public void onProviderEnabled(String provider) {
			onResume();
		}

		@Override
		public void onProviderDisabled(String provider) {
			// The network provider is the last fallback: registering with it again while it is off
			// is answered with onProviderDisabled at once, without end.
			if (!LocationManager.NETWORK_PROVIDER.equals(provider)) {
				onResume();
			}
		}
	};
	private LocationManager locationManager;

	public synchronized static Fragment getInstance() {
		return new NearMeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_listview, container, false);
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					10000L, 30f, locationListener);
		} else {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					10000L, 30f, locationListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener stops fixes while the fragment is paused, so no new request starts
		// until the next resume.
		locationManager.removeUpdates(locationListener);
	}

}
