package com.obvenia.pos.configuration.pojo;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.inventory.Tax;
import com.obvenia.pos.usermanagement.User;

import java.util.ArrayList;

/**
 * What the Retail Made Simple screen edits in one go: the store's name and hours, its tax rate and
 * its users.
 */
public class RetailMadeSimple {

	private Store store;
	private Tax tax;
	private ArrayList<User> users = new ArrayList<User>();

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public Tax getTax() {
		return tax;
	}

	public void setTax(Tax tax) {
		this.tax = tax;
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}
}
