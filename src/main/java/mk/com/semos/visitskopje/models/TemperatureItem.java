/*
 * Holds one forecast day for a list row. The parser stores each value as the finished label, so
 * the adapter can set it without changing it. For example min holds "Min: -0" and humidity holds
 * "Humidity: 54%".
 */
package mk.com.semos.visitskopje.models;

/**
 * One day of the forecast, every field already formatted for display.
 */
public class TemperatureItem {

	/**
	 * Already in the dd.MM.yyyy form, for example "09.01.2026".
	 */
	private String date;
	/**
	 * A full image URL made from the day's symbol code, not the code itself.
	 */
	private String icon;
	private String description;
	private String min;
	private String max;
	private String humidity;
	private String pressure;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}
}
