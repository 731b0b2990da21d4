/*
 * Holds one listed place as the parsers and the favourites store fill it in. Screens read it back
 * only through the getters. Apart from id, every field is text: image and info may hold the
 * markers named above instead of data. category, subcategory and distance are set for near-me
 * results. The near-me tests read distance as a number followed by " km".
 */
package mk.com.semos.visitskopje.models;

/**
 * One place from the web service or the favourites table. image holds Base64 data, a category
 * image name or "no_image"; info holds a phone number or "no_info".
 */
public class Item {

	/**
	 * The number passed to the item screen as its "id" extra.
	 */
	private int id;
	private String image;
	private String name;
	private String info;
	/**
	 * Filled from the service's category and subcategory fields for near-me results. They stay
	 * null for items read in the other format.
	 */
	private String category;
	private String subcategory;
	/**
	 * Text such as "1.2 km". The near-me test strips " km" and expects the rest to parse as a
	 * double that grows down the list.
	 */
	private String distance;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
