/*
 * Fetches service-type orders from the platform server's console orders endpoint and gathers every
 * page into one list, optionally filtered by order number, status, customer number and payment
 * status. getOrders builds the query parameters and asks getPaginatedOrders for the first page.
 * When that page reports more than one page, getOtherPagesOfOrder follows each page's next-page
 * path, prefixed with the configured server domain, until the page count is reached.
 * getPaginatedOrders makes a single GET through RCPlatform and parses the JSON body with Gson;
 * each failure is logged and turned into a null instead of being thrown.
 */
package com.obvenia.pos.transactions.orders.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvenia.pos.transactions.orders.model.ExternalOrder;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.PaginatedResponse;
import com.obvenia.utilities.RCPlatform;
import com.obvenia.utilities.RCPlatformResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalOrderService
{
	private static final Logger _logger = LoggerFactory.getLogger(ExternalOrderService.class);

	/**
	 * Connection settings read from Constants; the "platform.server.domain" key is the base for
	 * the first request and for every next-page path.
	 */
	Properties lProperties = Constants.posConnectionDetails;
	

	/**
	 * Returns null on any exception or when the first page reports fewer than one page. Returns an
	 * empty list when the first page can't be fetched or has no page count. Blank filter arguments
	 * are left out of the query.
	 */
	public List getOrders(String orderNumber, String status, String customerNumber, String paymentStatus)
	{
		try
		{
			String orderURL = lProperties.getProperty("platform.server.domain") + "/console" + "/transactions/orders";
			
			_logger.debug("orders URL : " + orderURL);
			
			// set the params
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("type", "Service"); // only service orders are fetched
			
			
			
			if(!StringUtils.isEmpty(orderNumber))
			{
				urlParams.put("orderID", orderNumber);
				_logger.debug("orderID : " + orderNumber);
			}
			
			

			if(!StringUtils.isEmpty(status))
			{
				urlParams.put("status", status);
				_logger.debug("status : " + status);
			}
		
			if(!StringUtils.isEmpty(customerNumber))
			{
				urlParams.put("customerNumber", customerNumber);
				_logger.debug("customerNumber : " + customerNumber);
			}
			
			if(!StringUtils.isEmpty(paymentStatus))
			{
				urlParams.put("paymentStatus", paymentStatus);
				_logger.debug("paymentStatus : " + paymentStatus);
			}
			
			List<ExternalOrder> orders = new ArrayList<ExternalOrder>();
			// Only this first request carries query parameters; later pages rely on the next-page
			// path the server returns.
			PaginatedResponse<ExternalOrder> firstPageOfOrders = getPaginatedOrders(orderURL, null, urlParams);
			
			if(firstPageOfOrders != null && firstPageOfOrders.getTotalPages() != null)
			{
				// Example: totalPages 3 gives this page's orders plus pages 2 and 3 from
				// getOtherPagesOfOrder.
				if(firstPageOfOrders.getTotalPages() > 1)
				{
					//call next Pages
					//add first page orders to the list of orders
					orders = firstPageOfOrders.getData();
										
					//call next pages of Orders
					List<ExternalOrder> otherPagesOfOrders = getOtherPagesOfOrder(lProperties.getProperty("platform.server.domain") + firstPageOfOrders.getNextPageURL(), firstPageOfOrders.getTotalPages(), null);
					
					// A null here means a later page failed or came back empty, so the result
					// keeps only the first page's orders.
					if(otherPagesOfOrders != null && otherPagesOfOrders.size() > 0)
					{
						for(ExternalOrder externalOrder : otherPagesOfOrders)
						{
							orders.add(externalOrder);
						}
					}
				}
				else if(firstPageOfOrders.getTotalPages() == 1)
				{
					// only this page of Orders are there
					orders = firstPageOfOrders.getData();
				}
				else
				{
					// A page count of zero or below yields null rather than an empty list.
					orders = null;
				}
			}
			
			return orders;
		}
		
		catch (Exception e)
		{
			_logger.debug("Error occured during /orders - Exception occurred - " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Fetches pages 2 to totalPages by following the next page URL of each page.
	 */
	private List<ExternalOrder> getOtherPagesOfOrder(String url, Integer totalPages, Map<String, String> headers)
	{
		String newURL = url;
		List<ExternalOrder> otherOrders = new ArrayList<ExternalOrder>();
		if(totalPages >= 2)
		{
			// Makes totalPages - 1 requests, e.g. three for totalPages 4. One failed or empty page
			// throws away everything gathered so far and ends with null.
			for(int currentPage = 2; currentPage <= totalPages; currentPage++)
			{
				PaginatedResponse<ExternalOrder> currentPageOfOrder = getPaginatedOrders(newURL, headers, null);
				if(currentPageOfOrder != null)
				{
					if(currentPageOfOrder.getData() != null && currentPageOfOrder.getData().size() > 0)
					{
						for(ExternalOrder order : currentPageOfOrder.getData())
						{
							otherOrders.add(order);
						}
					}
					
					else
					{
						// no data is retrieved
						_logger.error("No orders received from server - ");
						otherOrders = null;
						break;

					}
					
					// When a request gets no response or no data the loop stops before
					// this line.
					newURL = lProperties.getProperty("platform.server.domain") + currentPageOfOrder.getNextPageURL();
				}
				// no response received
				else
				{
					_logger.error("No orders received from server - ");
					otherOrders = null;
					break;
				}
				
			}
		}
		
		//exit the API call
		else
		{
			_logger.error("No more pages are there to call for.Skipping API call..");
			// A page count below 2 means there is nothing to fetch, which also yields null.
			otherOrders = null;
		}
		
		return otherOrders;
	}
	
	
	/*
	 * Requests a single page of orders from the platform service
	 */
	private PaginatedResponse<ExternalOrder> getPaginatedOrders(String orderURL, Map<String, String> headers, Map<String, String> urlParams)
	{
		
		 // A null or empty URL is rejected before any request is made.
		 if(!StringUtils.isEmpty(orderURL))
		 {
			try
			   {
				  RCPlatformResponse rcPlatformResponse = RCPlatform.getRequest(orderURL, headers, urlParams);
				  // Any status other than 200 counts as failure; the body is parsed only on 200.
				  if(rcPlatformResponse.getStatusCode()==200)
				  {
				    Gson gson = new Gson();
				    // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
				    // ExternalOrder elements inside the page.
				    TypeToken<PaginatedResponse<ExternalOrder>> orderTypeToken = new TypeToken<PaginatedResponse<ExternalOrder>>()
				    {
				    };
				    return gson.fromJson(rcPlatformResponse.getResponse(), orderTypeToken.getType());
				  }
				  else
				  {
				    _logger.error("Invalid response receieved..");
				    _logger.error("The receieved Response code is - " + rcPlatformResponse.getStatusCode());
				    return null;
				  }
			   }
			   catch(Exception ex)
			   {
			     _logger.error("Unable to complete order request - Exception occurred - " + ex.getMessage());
			     return null;
			   }
		 }
		 else
		 {
			 _logger.error("Unable to create a platform service request with an empty url. Please pass in a valid URL first.");
			 return null;
		 }
		
	}
}
