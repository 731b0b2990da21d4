/*
 * Shows a list of items fetched from a SOAP web service. The method name, parameter and number
 * given to getInstance are stored in the fragment arguments. On resume a GetSoapItems request is
 * started with them, and its reply is passed to SoapParser.parseJSON. The parsed items are then
 * added to the adapter and the progress bar is hidden.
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
import mk.com.semos.visitskopje.asynctasks.GetSoapItems;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.models.Item;
import mk.com.semos.visitskopje.parsers.SoapParser;

public class ListViewFragment extends Fragment {

	private View view;
	private ItemsAdapter adapter;

	/**
	 * Arguments are restored when the system re-creates the fragment, unlike constructor fields,
	 * so the request can always be rebuilt from them.
	 */
	public synchronized static Fragment getInstance(String method,
			String parameter, int number) {

		Bundle bundle = new Bundle();
		bundle.putString("method", method);
		bundle.putString("parameter", parameter);
		bundle.putInt("number", number);

		Fragment newFragment = new ListViewFragment();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_listview, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fetch starts only when no adapter exists yet or the adapter holds no items, so
		// resuming with a filled list keeps it without a new request.
		if (adapter == null || adapter.isEmpty()) {
			String method = getArguments().getString("method");
			String parameter = getArguments().getString("parameter");
			int number = getArguments().getInt("number");

			GetSoapItems getItems = new GetSoapItems(getActivity(), method,
					parameter, number, new HttpAsyncTaskFinished() {

						@Override
						public void taskFinished(int status, String response) {
							SoapParser parser = new SoapParser();
							ArrayList<Item> items = parser.parseJSON(response,
									1);
							adapter.addAll(items);
							adapter.notifyDataSetChanged();
							view.findViewById(R.id.progressBar).setVisibility(
									View.GONE);
						}
					});
			getItems.execute();
			adapter = new ItemsAdapter(getActivity(), new ArrayList<Item>());
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listView.setAdapter(adapter);

		}
	}
}
