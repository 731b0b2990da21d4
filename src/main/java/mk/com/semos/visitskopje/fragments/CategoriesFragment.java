/*
 * Shows the category menu inflated from fragment_category and wires each of seven views to start
 * its own activity. Each listener builds an explicit Intent with no extras, so the target activity
 * receives only the launch and no data from this fragment.
 */
package mk.com.semos.visitskopje.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mk.com.semos.visitskopje.AccomodationActivity;
import mk.com.semos.visitskopje.BestOfActivity;
import mk.com.semos.visitskopje.HealthActivity;
import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.RestaurantsActivity;
import mk.com.semos.visitskopje.SeeAndDoActivity;
import mk.com.semos.visitskopje.ShoppingActivity;
import mk.com.semos.visitskopje.TransportationActivity;

public class CategoriesFragment extends Fragment {

	/**
	 * Returns a new fragment on every call, so there is no shared instance; the synchronized
	 * keyword only serializes construction.
	 */
	public synchronized static Fragment getInstance() {
		return new CategoriesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; passing true would give the view a parent twice.
		View view = inflater.inflate(R.layout.fragment_category, container,
				false);

		view.findViewById(R.id.accomodation).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getActivity() is called when the click happens, while the fragment is
						// attached, not when the listener is created.
						Intent intent = new Intent(getActivity(),
								AccomodationActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.restaurants).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								RestaurantsActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.see_and_do).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SeeAndDoActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.transportation).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TransportationActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.shopping).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShoppingActivity.class);
						startActivity(intent);
					}
				});
		view.findViewById(R.id.health).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HealthActivity.class);
				startActivity(intent);
			}
		});
		view.findViewById(R.id.best_of).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								BestOfActivity.class);
						startActivity(intent);
					}
				});

		return view;
	}
}
