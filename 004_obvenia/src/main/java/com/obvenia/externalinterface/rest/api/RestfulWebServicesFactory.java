/*
 * Builds Apache HttpClient pieces for REST calls through one shared factory instance: an
 * HTTPS-capable client, an empty request object chosen by HttpRequestType, and name/value pairs
 * turned into HttpParams or a UTF-8 form body. getListOfParameters makes a one-pair list that can
 * feed getHttpParams or getHttpEntity. Trace logging of parameter content goes through
 * obtainRequestData, which masks it while LOG_SENSITIVE_DATA is false. The only shared state is
 * the static logger and the single instance.
 */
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

/**
 * The constructor is private, so callers reach the one instance through getInstance.
 */
public class RestfulWebServicesFactory {

    private static final Logger _logger = LoggerFactory.getLogger(RestfulWebServicesFactory.class);

    /**
     * A compile-time constant; while false, obtainRequestData returns the placeholder, so trace
     * logs carry no parameter values.
     */
    public static final boolean LOG_SENSITIVE_DATA = false; //ENABLE ONLY FOR DEBUGGING
    public static final String NotLoggedTemplate = "<NotLogged>";

    /**
     * Used for logged arguments in the trace calls below; with the flag false, any input, null
     * included, yields "<NotLogged>".
     */
    public static final String obtainRequestData(Object rawData) {
        if (!LOG_SENSITIVE_DATA) {
            return NotLoggedTemplate;
        }
        String sensitiveData = "";
        return sensitiveData;
    }

	private RestfulWebServicesFactory() {    	
    }

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, and
     * class initialization creates the single instance thread-safely without explicit locking.
     */
    private static final class LazyHolderRestFactory {
        static final RestfulWebServicesFactory restfulWebServicesFactory = new RestfulWebServicesFactory();
    }

    public final static RestfulWebServicesFactory getInstance() {
        return LazyHolderRestFactory.restfulWebServicesFactory;
    }
    
    public static Logger getLogger() {
    	return _logger;
    }    
    
    /**
     * Takes the connection manager from a default client, registers https on port 443 with a
     * socket factory built on a TLS context and browser-compatible hostname checking, then wraps
     * that manager and the original params in a new client. Any exception during setup returns
     * null, so callers must check the result.
     */
    public DefaultHttpClient getTrustedHttpClient() { 
        DefaultHttpClient base = new DefaultHttpClient();  
        try {  
            SSLContext ctx = SSLContext.getInstance("TLS");  
        // default trust managers: server certificates are validated
        ctx.init(null, null, null);  
        SSLSocketFactory ssf = new SSLSocketFactory(ctx, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        ClientConnectionManager ccm = base.getConnectionManager();  
        SchemeRegistry sr = ccm.getSchemeRegistry();  
        sr.register(new Scheme("https", 443, ssf));  
        // The new client shares ccm with base, so the https registration made above applies to it.
        return new DefaultHttpClient(ccm, base.getParams());  
        } catch (Exception ex) {
            return null;  
        }  
    }    
    
    /**
     * Copies each pair into BasicHttpParams by name; a later duplicate name replaces the earlier
     * value, e.g. [a=1, a=2] yields a=2. A null list throws NullPointerException at size().
     */
    public HttpParams getHttpParams(List<NameValuePair> listOfParameters) {
    	getLogger().trace("Getting the HttpParams for the listOfParameters in NameValuePair = {}", obtainRequestData(listOfParameters));    	
        final BasicHttpParams params = new BasicHttpParams();
        int noOfParams = listOfParameters.size();
        for (int indexOfParams = 0; indexOfParams < noOfParams; indexOfParams++) {
        	final NameValuePair nameValuePairParam = listOfParameters.get(indexOfParams);
            params.setParameter(nameValuePairParam.getName(), nameValuePairParam.getValue());
        }        
        getLogger().trace("End of getting the HttpParams for the listOfParameters in NameValuePair = {}, Returning httpParams = {}", obtainRequestData(listOfParameters), obtainRequestData(params.getParameter("xmlstr")));
        return params;
    }

    /**
     * Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8, e.g. [q="a b"]
     * becomes q=a+b. Returns null only if the encoding is reported unsupported, after logging the
     * error.
     */
    public HttpEntity getHttpEntity(List<NameValuePair> listOfParameters) {    	
    	getLogger().trace("Getting the HttpParams for the listOfParameters in NameValuePair = {}", obtainRequestData(listOfParameters));    	
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(listOfParameters, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            getLogger().error(e.getMessage(), e);
        }
        getLogger().trace("End of getting the HttpEntity for the listOfParameters in NameValuePair = {}", obtainRequestData(listOfParameters));
        getLogger().trace("Returning entity reference ={}", httpEntity);
        return httpEntity;
    }

    /**
     * Maps each enum constant to a fresh request with no URI, so the caller must set the URI
     * before executing it. Constants without a case fall to default and get a GET; a null type
     * throws NullPointerException at the switch.
     */
    public HttpRequestBase getHttpRequest(HttpRequestType httpRequestType) {
    	getLogger().trace("Getting HttpRequestBase for the request type = {}", httpRequestType);
    	HttpRequestBase requestType = null;
        switch (httpRequestType) {
            case GET: {
            	requestType = (HttpRequestBase)new HttpGet();
                break;
            }
        	case POST: {
                requestType = (HttpRequestBase)new HttpPost();
                break;
        	}
        	case OPTIONS: {
                requestType = new HttpOptions();
                break;
        	}
        	case PUT: {
                requestType = new HttpPut();
                break;
        	}
        	case DELETE: {
                requestType = new HttpDelete();
                break;
        	}
            default: {
            	requestType = (HttpRequestBase)new HttpGet();
                break;
            }
        }
        getLogger().trace("End of getting HttpRequestBase for the request type = {}... Resulting requestType = {}", httpRequestType, requestType);
        return requestType;
    }    

    /**
     * Capacity 1 matches the single pair added; the returned list stays mutable, so callers may
     * append more pairs.
     */
    public List<NameValuePair> getListOfParameters(String name, String value) {
        final List<NameValuePair> listOfParameters = new ArrayList<NameValuePair>(1);
        listOfParameters.add(new BasicNameValuePair(name, value));
        return listOfParameters;
    }
 
}
