/*
 * Holds a page number and page size through setters only, without getters.
 */
package com.obvenia.externalinterface;

public class VelocityPagingParamDTO {
	
	private int Page ;
	private int PageSize ;
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

}
