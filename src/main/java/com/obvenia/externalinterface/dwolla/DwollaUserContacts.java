package com.obvenia.externalinterface.dwolla;

/**
 * A contact of the merchant's Dwolla account: id, name and picture URL.
 */
public class DwollaUserContacts {

	private String id;
	private String name;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "DwollaUserContacts [id=" + id + ", name=" + name + "]";
	}
}
