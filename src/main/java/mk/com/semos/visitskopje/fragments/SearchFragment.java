/*
 * Searches the web service for the text typed in search_edit and lists the parsed results. Each
 * resume makes an empty adapter, clears the field and sets the search button's listener. A tap
 * hides the keyboard, empties the list, disables the button and shows the progress bar, then
 * starts a GetSoapItems request. The reply callback fills the adapter and enables the button
 * again; an empty query restores the idle state at once.
 */
package mk.com.semos.visitskopje.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import mk.com.semos.visitskopje.Constants;
import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.adapters.ItemsAdapter;
import mk.com.semos.visitskopje.asynctasks.GetSoapItems;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.models.Item;
import mk.com.semos.visitskopje.parsers.SoapParser;

public class SearchFragment extends Fragment {

	private View view;
	private ItemsAdapter adapter;
	private InputMethodManager imm;

	public synchronized static Fragment getInstance() {
		return new SearchFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_search, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter = new ItemsAdapter(getActivity(), new ArrayList<Item>());
		((EditText) view.findViewById(R.id.search_edit)).setText("");
		view.findViewById(R.id.search_edit).requestFocus();
		view.findViewById(R.id.search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The keyboard is hidden using the edit field's window token, which leaves
						// the results list in view.
						imm.hideSoftInputFromWindow(
								view.findViewById(R.id.search_edit)
										.getWindowToken(), 0);
						if (adapter != null || !adapter.isEmpty()) {
							adapter.clear();
						}
						// The button stays unclickable until the reply callback or the empty-query
						// branch enables it, so a second tap cannot start another search while one
						// is pending.
						view.findViewById(R.id.search).setClickable(false);
						view.findViewById(R.id.progressBar).setVisibility(
								View.VISIBLE);
						String value = ((EditText) view
								.findViewById(R.id.search_edit)).getText()
								.toString();
						// The adapter is always emptied just above, so in practice the request
						// starts whenever the text is non-empty.
						if (!value.isEmpty()
								&& (adapter == null || adapter.isEmpty())) {
							GetSoapItems getItems = new GetSoapItems(
									getActivity(), Constants.SEARCH, Constants.PARAM, value,
									new HttpAsyncTaskFinished() {

										@Override
										public void taskFinished(int status,
												String response) {
											SoapParser parser = new SoapParser();
											ArrayList<Item> items = parser
													.parseJSON(response,
															1);
											adapter.addAll(items);
											adapter.notifyDataSetChanged();
											view.findViewById(R.id.progressBar)
													.setVisibility(View.GONE);
											view.findViewById(R.id.search)
													.setClickable(true);
										}
									});
							getItems.execute();
							ListView listView = (ListView) view
									.findViewById(R.id.list_view_search);
							// The adapter is attached to list_view_search here, when a search
							// starts, not in onResume.
							listView.setAdapter(adapter);
						} else {
							// nothing to search for, restore the idle state
							view.findViewById(R.id.progressBar).setVisibility(
									View.GONE);
							view.findViewById(R.id.search).setClickable(true);
						}
					}
				});

	}

}
