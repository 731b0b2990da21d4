/*
 * Builds a SOAP envelope from a method name and parallel arrays of parameter names and values. It
 * POSTs the envelope to Constants.URL and pulls the text of the first element named the method
 * plus "Result" out of the reply. The constructors only store the method and turn every value into
 * a String. All the network work happens in doInBackground, and onPostExecute, inherited from
 * HttpAsyncClient, passes the status and the text to the callback. Any exception, or a reply with
 * no result element, gives "".
 */
package mk.com.semos.visitskopje.asynctasks;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import mk.com.semos.visitskopje.Constants;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;

/**
 * Calls a SOAP 1.1 method of the web service at Constants.URL in the background. As HttpAsyncClient
 * does with a body, it hands the text of the methodResult element (a JSON string) to taskFinished
 * on the main thread, and "" when the call fails.
 */
public class GetSoapItems extends HttpAsyncClient {

	private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Parameter names and their values, matched by index. doInBackground walks params.length, so
	 * values must be at least as long. Otherwise the index error is caught and the call yields "".
	 */
	private String method;
	private String[] params;
	private String[] values;

	/**
	 * Convenience form for one integer parameter. For example, value 7 is sent as the text "7".
	 */
	public GetSoapItems(Context context, String method, String param, int value,
			HttpAsyncTaskFinished callback) {
		this(context, method, param, String.valueOf(value), callback);
	}

	public GetSoapItems(Context context, String method, String param, String value,
			HttpAsyncTaskFinished callback) {
		super(context, Constants.URL, callback);
		this.method = method;
		this.params = new String[] { param };
		this.values = new String[] { value };
	}

	public GetSoapItems(Context context, String method, String[] params, double[] values,
			HttpAsyncTaskFinished callback) {
		super(context, Constants.URL, callback);
		this.method = method;
		// The caller's array is kept as given and is not copied, so changing it before execute
		// changes the request.
		this.params = params;
		this.values = new String[values.length];
		// Each double becomes its String.valueOf text, for example 41.9961 becomes "41.9961" and
		// 21.0 becomes "21.0".
		for (int i = 0; i < values.length; i++) {
			this.values[i] = String.valueOf(values[i]);
		}
	}

	@Override
	protected String doInBackground(Void... nothing) {
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer envelope = Xml.newSerializer();
			envelope.setOutput(writer);
			envelope.startDocument("utf-8", null);
			// The prefix must be bound before the first startTag in that namespace. The output is
			// then soap:Envelope and soap:Body instead of generated prefixes.
			envelope.setPrefix("soap", ENVELOPE);
			envelope.startTag(ENVELOPE, "Envelope").startTag(ENVELOPE, "Body");
			// Makes the service namespace the default from here on. The method element and its
			// parameter elements are therefore written without a prefix, for example <m
			// xmlns="..."><p>1</p></m> for method m with parameter p set to "1".
			envelope.setPrefix("", Constants.NAMESPACE);
			envelope.startTag(Constants.NAMESPACE, method);
			for (int i = 0; i < params.length; i++) {
				envelope.startTag(Constants.NAMESPACE, params[i]).text(values[i])
						.endTag(Constants.NAMESPACE, params[i]);
			}
			envelope.endTag(Constants.NAMESPACE, method);
			envelope.endTag(ENVELOPE, "Body").endTag(ENVELOPE, "Envelope").endDocument();

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The action is the namespace and the method name joined with nothing between them,
			// wrapped in double quotes as SOAP 1.1 expects.
			connection.setRequestProperty("SOAPAction", "\"" + Constants.NAMESPACE + method + "\"");
			// Writing to the output stream sends the request as a POST, because setDoOutput(true)
			// was set. It must come before getResponseCode, which finishes the request.
			connection.getOutputStream().write(writer.toString().getBytes("UTF-8"));
			// Stored before the body is read. On an error status getInputStream throws, so the
			// callback still gets the real status together with "".
			status = connection.getResponseCode();

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connection.getInputStream(), "UTF-8");
			// Skips the envelope, whatever its prefixes, and stops at the first start tag whose
			// local name is the method name plus "Result". nextText returns that element's text
			// content, which is the JSON payload.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals(method + "Result")) {
					return parser.nextText();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any failure, and also when the reply ends without a result element.
		return "";
	}
}
