package com.obvenia.externalinterface.rest.api;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestfulWebServicesFactory {
	private static final Logger _logger = LoggerFactory.getLogger(RestfulWebServicesFactory.class);

	/**
	 * obtainRequestData ignores its argument and always returns this marker, so trace output never
	 * contains parameter values.
	 */
	public static final String NotLoggedTemplate = "<NotLogged>";

	public static final boolean LOG_SENSITIVE_DATA = false;

	public static final String obtainRequestData(Object object) {
		return NotLoggedTemplate;
	}

	private RestfulWebServicesFactory() {

	}

	/**
	 * The JVM initializes this holder on the first getInstance call, which creates exactly one
	 * instance without explicit locking.
	 */
	private static final class LazyHolderRestFactory {
		static final RestfulWebServicesFactory restfulWebServicesFactory = new RestfulWebServicesFactory();
	}

	public static final RestfulWebServicesFactory getInstance() {
		return LazyHolderRestFactory.restfulWebServicesFactory;
	}

	public static Logger getLogger() {
		return _logger;
	}

	public DefaultHttpClient getTrustedHttpClient() {
		DefaultHttpClient base = new DefaultHttpClient();
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			// Null arguments make the context use the installed provider's default key managers,
			// trust managers and random source.
			ctx.init(null, null, null);
			SSLSocketFactory ssf = new SSLSocketFactory(ctx, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			ClientConnectionManager ccm = base.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			// This replaces the https scheme in the base client's registry, so the custom socket
			// factory serves port 443.
			sr.register(new Scheme("https", 443, ssf));
			// The new client shares the base client's connection manager and params, which is why
			// the scheme had to be registered there first. Any failure during setup returns null,
			// so callers must check the result.
			return new DefaultHttpClient(ccm, base.getParams());
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 ** Return the HttpParams for the given list of parameters as a HttpParams object.
	 *
	 * @param listOfParameters
	 *            List of parameters for which HttpParams needs to be prepared
	 * @return the httpParams object that represents the argument list.
	 */
	public HttpParams getHttpParams(final List<NameValuePair> listOfParameters) {
		getLogger().trace("Getting the HttpParams for the listOfParameters in NameValuePair = {}", obtainRequestData(listOfParameters));
		// Reference to Http Params object that needs to be prepared.
		HttpParams httpParams = new BasicHttpParams();
		// An empty list gives empty params. When names repeat, setParameter keeps the last value.
		int noOfParams = listOfParameters.size();
		// Loop that iterates through the given list of parameters
		for (int indexOfParams = 0; indexOfParams < noOfParams; indexOfParams++) {
			// Obtain reference to NameValuePair related to the parameters.
			final NameValuePair nameValuePairParam = listOfParameters.get(indexOfParams);
			// Set the parameter to HttpParam results
			httpParams.setParameter(nameValuePairParam.getName(), nameValuePairParam.getValue());
		}
		// Only the "xmlstr" parameter is echoed here, and it is also replaced by the marker.
		getLogger().trace("End of getting the HttpParams for the listOfParameters in NameValuePair = {}, Returning httpParams = {}", obtainRequestData(listOfParameters),
				obtainRequestData(httpParams.getParameter("xmlstr")));
		return httpParams;
	}

	/**
	 ** Return the HttpEntity instance for the given list of parameters as a
	 * url-encoded form entity.
	 *
	 * @param listOfParameters
	 *            List of parameters for which the HttpEntity needs to be prepared
	 * @return the httpEntity that represents the argument list, or null if the
	 *         encoding is not supported.
	 */
	public HttpEntity getHttpEntity(final List<NameValuePair> listOfParameters) {
		getLogger().trace("Getting the HttpParams for the listOfParameters in NameValuePair = {}", obtainRequestData(listOfParameters));
		HttpEntity httpEntity = null;
		try {
			// Every Java platform must support UTF-8, so the null result is not expected in
			// practice.
			httpEntity = new UrlEncodedFormEntity(listOfParameters, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			getLogger().error(e.getMessage(), e);
		}
		getLogger().trace("End of getting the HttpEntity for the listOfParameters in NameValuePair = {}", obtainRequestData(listOfParameters));
		getLogger().trace("Returning entity reference ={}", httpEntity);
		return httpEntity;
	}

	/**
	 ** Return the HttpRequest instance for the given request type as a
	 * HttpRequestBase object.
	 *
	 * @param httpRequestType
	 *            http request type
	 * @return the request object for the given type, a GET request by default.
	 */
	public HttpRequestBase getHttpRequest(final HttpRequestType httpRequestType) {
		getLogger().trace("Getting HttpRequestBase for the request type = {}", httpRequestType);
		HttpRequestBase httpRequest = null;
		switch (httpRequestType) {
			// default shares GET's branch, so any type without its own case yields a GET. A null
			// type throws NullPointerException at the switch.
			default:
			case GET:
				httpRequest = new HttpGet();
				break;

			case POST:
				httpRequest = new HttpPost();
				break;

			case OPTIONS:
				httpRequest = new HttpOptions();
				break;

			case PUT:
				httpRequest = new HttpPut();
				break;

			case DELETE:
				httpRequest = new HttpDelete();
				break;
		}
		getLogger().trace("End of getting HttpRequestBase for the request type = {}... Resulting requestType = {}", httpRequestType, httpRequest);
		// The request has no URI yet; the caller must set one before executing it.
		return httpRequest;
	}

	/**
	 ** Return a list holding a single name/value parameter.
	 *
	 * @param name
	 *            parameter name
	 * @param value
	 *            parameter value
	 * @return the list containing the one parameter.
	 */
	public List<NameValuePair> getListOfParameters(final String name, final String value) {
		// A capacity of 1 matches the single entry. The list stays mutable, so callers can append
		// more pairs.
		final List<NameValuePair> listOfParameters = new ArrayList<NameValuePair>(1);
		listOfParameters.add(new BasicNameValuePair(name, value));
		return listOfParameters;
	}

}
