/*
 * Runs a plain GET of one URL on the AsyncTask background thread and reads the whole reply body as
 * one UTF-8 string. The reply status is kept in the shared status field, which subclasses also set
 * from their own doInBackground. onPostExecute hands the status and the string to the callback on
 * the main thread, so the callback can touch views. The callback is always called, with "" when
 * the request fails.
 */
package mk.com.semos.visitskopje.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;

/**
 * GETs the url in the background and hands the body, with the HTTP status, to taskFinished on the
 * main thread. A failed request hands on "".
 */
public class HttpAsyncClient extends AsyncTask<Void, Void, String> {

	/**
	 * Protected so that subclasses such as GetSoapItems can open their own connection to the same
	 * address.
	 */
	protected String url;
	private HttpAsyncTaskFinished callback;
	/**
	 * Stays 0 when the request fails before any response arrives. The callback then receives 0
	 * with "".
	 */
	protected int status;

	public HttpAsyncClient(Context context, String url, HttpAsyncTaskFinished callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			status = connection.getResponseCode();
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// stream as one token. An empty body leaves no token, and the method returns "".
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread after doInBackground, so the status written on the background
		// thread is seen here.
		callback.taskFinished(status, result);
	}
}
