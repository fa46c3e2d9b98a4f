package com.obvenia.externalinterface.rest.api.dwolla;

/**
 * One contact of the merchant's Dwolla account, as the contacts call answers it (JSON: "Id",
 * "Name", "Image").
 */
public class Contacts {

	private String id;
	private String name;
	private String image;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	@Override
	public String toString() {
		return "Contacts [id=" + id + ", name=" + name + "]";
	}
}
