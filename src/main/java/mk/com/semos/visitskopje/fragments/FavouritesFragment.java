/*
 * Lists the Item rows saved in the local database and reloads them on every resume, so changes
 * made elsewhere show when the user returns. With rows it hides relative_database and shows the
 * list; with none it hides the list and shows relative_database instead.
 */
package mk.com.semos.visitskopje.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.adapters.ItemsAdapter;
import mk.com.semos.visitskopje.database.DatabaseImplementation;
import mk.com.semos.visitskopje.interfaces.DatabaseConnection;
import mk.com.semos.visitskopje.models.Item;

/**
 * Displays list of ITEMS from the database
 * 
 */

public class FavouritesFragment extends Fragment {

	private View view;
	private ItemsAdapter adapter;
	private DatabaseConnection dbConnection;

	public synchronized static Fragment getInstance() {
		return new FavouritesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_listview, container, false);
		// No network request runs here, so the progress bar in the shared layout is hidden from
		// the start.
		view.findViewById(R.id.progressBar).setVisibility(View.GONE);
		dbConnection = DatabaseImplementation.getInstance(getActivity());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		/*
		 * Create ArrayList with ITEMS from database
		 */
		ArrayList<Item> dbItemList = dbConnection.listAllDBItems();
		// A new adapter is made on each resume, so items from the previous load are not kept.
		adapter = new ItemsAdapter(getActivity(), new ArrayList<Item>());
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		// listAllDBItems returns null for an empty table, hence both checks.
		if (dbItemList != null && !dbItemList.isEmpty()) {
			view.findViewById(R.id.relative_database).setVisibility(View.GONE);
			adapter.addAll(dbItemList);
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		} else {
			adapter.clear();
			listView.setVisibility(View.GONE);
			view.findViewById(R.id.relative_database)
					.setVisibility(View.VISIBLE);
		}

	}

}
