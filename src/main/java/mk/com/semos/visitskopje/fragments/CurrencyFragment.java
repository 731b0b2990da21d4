/*
 * Converts an entered amount between the two currencies picked in the spinners. Tapping the
 * convert image parses the amount, asks a web service for the rate between the two selected items,
 * strips the XML from the reply and shows the rate times the amount. The listeners and spinner
 * defaults are set in onResume. The enter hint is shown whenever no usable amount was given.
 */
package mk.com.semos.visitskopje.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import mk.com.semos.visitskopje.R;
import mk.com.semos.visitskopje.asynctasks.HttpAsyncClient;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;

public class CurrencyFragment extends Fragment {

	private double doubleValue;
	/**
	 * Holds the amount from the latest click; the reply callback multiplies its rate by whatever
	 * this field holds when the reply is handled.
	 */
	private float floatValue;
	private ImageView convert;
	private TextView enter;
	private View view;

	public synchronized static Fragment getInstance() {
		return new CurrencyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_currency, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		enter = (TextView) view.findViewById(R.id.enter_value);
		convert = (ImageView) view.findViewById(R.id.convert_currency);

		final Spinner from = (Spinner) view
				.findViewById(R.id.spinner_currency1);
		final Spinner to = (Spinner) view.findViewById(R.id.spinner_currency2);
		// Every resume resets the spinners to the second and first entries and clears the amount,
		// so returning to the screen starts a fresh conversion.
		from.setSelection(1);
		to.setSelection(0);

		((EditText) view.findViewById(R.id.how_much_edit)).setText("");
		view.findViewById(R.id.how_much_edit).requestFocus();

		convert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) view.findViewById(R.id.result)).setText("");
				String val = ((EditText) view.findViewById(R.id.how_much_edit))
						.getText().toString();
				if (!val.isEmpty()) {
					enter.setVisibility(View.INVISIBLE);
					// Text that is not a number, such as "." alone, asks for an amount as "" does.
					try {
						floatValue = Float.parseFloat(val);
					} catch (NumberFormatException e) {
						enter.setVisibility(View.VISIBLE);
						return;
					}
					// Each spinner item is put into the query through its toString, with no URL
					// encoding.
					String url = "http://webservicex.net/currencyconvertor.asmx/ConversionRate?FromCurrency="
							+ from.getSelectedItem()
							+ "&ToCurrency="
							+ to.getSelectedItem();
					HttpAsyncClient task = new HttpAsyncClient(getActivity(),
							url, new HttpAsyncTaskFinished() {
								@Override
								public void taskFinished(int status, String response) {
									// strip the XML tags around the rate
									String check = response.replaceAll(
											"<.*?>", "");
									if (!check.isEmpty()) {
										// Result = rate × amount, shown to two decimals. For
										// example, rate 61.5 and amount 2 give 123.00. An
										// answer that is not a rate leaves the result empty.
										try {
											doubleValue = Double.parseDouble(check);
										} catch (NumberFormatException e) {
											return;
										}
										((TextView) view
												.findViewById(R.id.result))
												.setText(String
														.format("%.2f",
																doubleValue
																		* floatValue));
									}
								}
							});
					task.execute();
				} else {
					enter.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
