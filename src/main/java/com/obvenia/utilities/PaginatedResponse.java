package com.obvenia.utilities;

import java.util.List;

/**
 * One page of a list answered by the platform service (JSON): the entries in data, the page
 * count, and the path of the next page (to be put after the platform's address).
 */
public class PaginatedResponse<T> {

	private List<T> data;
	private Integer totalPages;
	private String nextPageURL;

	public List<T> getData() {
		return data;
	}

	public Integer getTotalPages() {
		return totalPages;
	}

	public String getNextPageURL() {
		return nextPageURL;
	}
}
