/*
 * Sends outbound HTTP requests to external services and returns the response body as a string, or
 * the raw entity from processSyncRequest. The HttpClient-based methods get a client and request
 * object from the RestfulWebServicesFactory singleton and build the target as serviceUrl plus
 * methodName. They attach parameters as a query string, a request body or a multipart part,
 * execute the request, and accept only status 200 before reading the body. The raw XML methods
 * open an HttpURLConnection with explicit connect and read timeouts and read the reply through
 * readFromStream. Failures inside each request's try block become RestfulWebServicesException,
 * except that processVelocityXmlRequest turns non-I/O exceptions into a code string from
 * getExceptionResult. The public static TSYS_NORSE_REQUEST flag is state shared by every caller,
 * and it changes the timeouts the two-argument processXmlRequest picks.
 */
package com.obvenia.externalinterface.rest.api;

import com.obvenia.externalinterface.rest.api.dwolla.RequestJson;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestfulWebServices {

   /**
    * Placeholder that obtainRequestData returns in place of request data, so log lines show this
    * text rather than parameter values.
    */
   public static final String NotLoggedTemplate = "<NotLogged>";
   
   private static final Logger _logger = LoggerFactory.getLogger(RestfulWebServices.class);

   /**
    * Chunk size in bytes for each read in readFromStream; bodies longer than this are still read
    * in full. A 2500-byte body takes at least three reads, such as 1024, 1024 and 452.
    */
   private static final int BUFFER_SIZE = 1024;
   
   /**
    * Compile-time constant; while it is false, every obtainRequestData call returns
    * NotLoggedTemplate, whatever object it is given.
    */
   public static final boolean LOG_SENSITIVE_DATA = false;
   
   /**
    * Mutable static shared by all threads and callers; when true, the two-argument
    * processXmlRequest uses a fixed 10000 ms read timeout instead of its request-dependent one.
    */
   public static boolean TSYS_NORSE_REQUEST = false;

   /**
    * Private so that the only instance is the one created by the holder class below.
    */
   private RestfulWebServices() {
   }

   /**
    * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on the
    * first call to getRestfulWebServices, and class initialization runs exactly once even under
    * concurrent first calls.
    */
   private static final class LazyHolderRestfulWebServices {
      static final RestfulWebServices restfulWebServices = new RestfulWebServices();
   }

   public static final RestfulWebServices getRestfulWebServices() {
      return LazyHolderRestfulWebServices.restfulWebServices;
   }

   public static Logger getLogger() {
      return _logger;
   }
   
   /**
    * Gatekeeper for logging request contents. With the flag off, a list such as [a=1] is logged as
    * "<NotLogged>"; with it on, String.valueOf prints the object, or "null" for null.
    */
   public static final String obtainRequestData(Object object) {
      return LOG_SENSITIVE_DATA ? String.valueOf(object) : NotLoggedTemplate;
   }

   /**
    * Always sends parameters in the URL query string, whatever the request type, then executes
    * through the factory's client. It returns the body only for status 200. Every failure leaves
    * as RestfulWebServicesException, and the finally block logs the outcome either way.
    */
   public String processRequest(HttpRequestType httpRequestType, String serviceUrl, String methodName,
            List<NameValuePair> listOfParameters) throws RestfulWebServicesException {
      
      getLogger().debug(
               "Processing a httpclient request with " + "httpRequestType = {}, "
                        + "serviceUrl = {}, " + "methodName = {}, " + "listOfParameters = {}",
               httpRequestType, serviceUrl, methodName,
               RestfulWebServices.obtainRequestData(listOfParameters));

      String response = null;

      try {
         DefaultHttpClient httpClient = RestfulWebServicesFactory.getInstance().getTrustedHttpClient();
         String service = serviceUrl + methodName;

         HttpRequestBase httpRequest = RestfulWebServicesFactory.getInstance()
                  .getHttpRequest(httpRequestType);
         String paramString = null;

         // Null and empty lists take the same path; paramString stays null, so no '?' is appended
         // and the bare serviceUrl + methodName is requested.
         if (listOfParameters == null || listOfParameters.size() == 0) {
            getLogger().warn("No parameters set for the HttpRequest for the serviceUrl = {}",
                     service);
         } else {
            // Form-encodes names and values and joins them with '&'. For example, [a=1, b="x y"]
            // becomes "a=1&b=x+y".
            paramString = URLEncodedUtils.format(listOfParameters, HTTP.UTF_8);
         }

         if (paramString != null) {
            // Avoids a doubled '?' when the caller's methodName already ends with one. For
            // example, "pay" becomes "pay?a=1", and "pay?" also becomes "pay?a=1".
            if (!service.endsWith("?")) {
               service += "?";
            }
            service += paramString;
         }

         // URI.create throws IllegalArgumentException for malformed syntax, such as an unencoded
         // space in serviceUrl; the generic Exception catch below wraps it.
         httpRequest.setURI(URI.create(service));

         getLogger().info("Requesting serviceUrl = {} for the method = {}", serviceUrl, methodName);

         HttpResponse httpResponse = httpClient.execute(httpRequest);
         getLogger().info("Got the response from server. httpResponse = {}", httpResponse);

         StatusLine statusLine = httpResponse.getStatusLine();
         int statusCode = statusLine.getStatusCode();
         getLogger().debug("Response from service = {}, status code = {}", service, statusCode);
         // Only exactly 200 counts as success; 201, 204 or any redirect reaching here also raises
         // an exception that carries just the reason phrase.
         if (statusCode != HttpStatus.SC_OK) {
            String reasonPhrase = statusLine.getReasonPhrase();
            getLogger().error("HttpResponse status code = {}, reason Phrase = {}", statusCode,
                     reasonPhrase);
            throw new RestfulWebServicesException(reasonPhrase);
         }

         // Reads the whole entity into a string using the charset the response declares;
         // HttpClient falls back to ISO-8859-1 when none is declared.
         response = EntityUtils.toString(httpResponse.getEntity());
         getLogger().debug("Response from service = {} is = {}", service, response);
      } catch (RestfulWebServicesException ex) {
         // Listed first so the status-code exception thrown above passes through unchanged,
         // instead of being wrapped again by the generic Exception catch.
         throw ex;
      } catch (org.apache.http.ParseException ex) {
         throw new RestfulWebServicesException(
                  "ParseException while processing the dwolla transaction request...", ex);
      } catch (IOException ex) {
         throw new RestfulWebServicesException(
                  "IOException while processing the dwolla transaction request...", ex);
      } catch (Exception ex) {
         throw new RestfulWebServicesException(
                  "Exception while processing the dwolla transaction request...", ex);
      } catch (Throwable ex) {
         // The Throwable catch also converts Errors into the checked RestfulWebServicesException,
         // so callers see a single failure type.
         throw new RestfulWebServicesException(
                  "Runtime Exception while processing the dwolla transaction request...", ex);
      } finally {
         // Runs on success and failure alike; response is still null here when anything above
         // threw.
         getLogger()
                  .debug(
                           "End processing a httpclient request..."
                                    + "httpRequestType = {}, "
                                    + "serviceUrl = {}, "
                                    + "methodName = {}, "
                                    + "listOfParameters = {}.. Returning response = {}",
                           httpRequestType, serviceUrl, methodName,
                           RestfulWebServices.obtainRequestData(listOfParameters), response);
      }

      return response;
   }

   /**
    * Unlike the four-argument variant, this one never puts parameters in the query string.
    * bRequestBody with POST sends the parameter values as a raw body. Without bRequestBody, POST
    * gets a factory-built entity and other types get factory-built HttpParams. Empty or null
    * parameters send the request with nothing attached.
    */
   public String processRequest(HttpRequestType httpRequestType, String serviceUrl,
            String methodName, List<NameValuePair> listOfParameters, boolean bRequestBody)
            throws RestfulWebServicesException {
      getLogger()
               .debug(
                        "Processing a httpclient request with "
                                 + "httpRequestType = {}, "
                                 + "serviceUrl = {}, "
                                 + "methodName = {}, "
                                 + "listOfParameters = {}, "
                                 + "bRequestBody = {}",
                        httpRequestType,
                        serviceUrl,
                        methodName,
                        RestfulWebServices.obtainRequestData(listOfParameters),
                        bRequestBody);

      String response = null;

      try {
         DefaultHttpClient httpClient = RestfulWebServicesFactory.getInstance().getTrustedHttpClient();
         String service = serviceUrl + methodName;

         HttpRequestBase httpRequest = RestfulWebServicesFactory.getInstance()
                  .getHttpRequest(httpRequestType);
         // The URI is fixed here before parameters are looked at, because in this variant
         // parameters never change the URL.
         httpRequest.setURI(URI.create(service));

         if (listOfParameters == null || listOfParameters.size() == 0) {
            getLogger().warn("No parameters set for the HttpRequest for the serviceUrl = {}",
                     service);
         } else {
            if (bRequestBody) {
               getLogger().debug("Setting the Request Body with the list of parameters.. {}",
                        RestfulWebServices.obtainRequestData(listOfParameters));
               // A raw body can only be attached to an HttpPost; any other request type with
               // bRequestBody set is rejected below without any network call.
               if (httpRequest instanceof HttpPost) {
                  httpRequest.setHeader("Content-Type","application/soap+xml;charset=UTF-8");
                  StringBuilder paramEntityBuilder = new StringBuilder();
                  // Only values are joined, and names are dropped with no separator. For example,
                  // [(x, "<a>"), (y, "</a>")] becomes the body "<a></a>", so callers put the whole
                  // document in one or more ordered values.
                  for (NameValuePair nameValuePair : listOfParameters) {
                     paramEntityBuilder.append(nameValuePair.getValue());
                  }
                  String paramEntity = paramEntityBuilder.toString();
                  StringEntity stringEntity = new StringEntity(paramEntity);
                  stringEntity.setContentType("text/xml");
                  ((HttpPost) httpRequest).setEntity(stringEntity);
               } else {
                  // Thrown inside the try, so the first catch rethrows it unchanged rather than
                  // wrapping it.
                  String errMsg = "Invalid Request to set the request body. Check your entries...";
                  getLogger().error(errMsg);
                  throw new RestfulWebServicesException(errMsg);
               }
            } else if (httpRequest instanceof HttpPost) {
               // POST without the raw-body flag: the factory turns the name/value pairs into the
               // request entity.
               HttpPost httpPost = (HttpPost) httpRequest;
               httpPost.setEntity(RestfulWebServicesFactory.getInstance().getHttpEntity(
                        listOfParameters));
            } else {
               // Non-POST types cannot carry an entity here, so the pairs go to the request's
               // HttpParams through the factory.
               httpRequest.setParams(RestfulWebServicesFactory.getInstance().getHttpParams(
                        listOfParameters));
            }
         }

         getLogger().info("Requesting serviceUrl = {} for the method = {}", serviceUrl, methodName);

         HttpResponse httpResponse = httpClient.execute(httpRequest);
         getLogger().info("Got the response from server. httpResponse = {}", httpResponse);

         StatusLine statusLine = httpResponse.getStatusLine();
         int statusCode = statusLine.getStatusCode();
         getLogger().debug("Response from service = {}, status code = {}", service, statusCode);
         if (statusCode != HttpStatus.SC_OK) {
            String reasonPhrase = statusLine.getReasonPhrase();
            getLogger().error("HttpResponse status code = {}, reason Phrase = {}", statusCode,
                     reasonPhrase);
            throw new RestfulWebServicesException(reasonPhrase);
         }

         response = EntityUtils.toString(httpResponse.getEntity());

         getLogger().debug("Response from service = {} is = {}", service, response);
      } catch (RestfulWebServicesException ex) {
         throw ex;
      } catch (org.apache.http.ParseException ex) {
         throw new RestfulWebServicesException(
                  "ParseException while processing the dwolla(or some payment gateway) transaction request...",
                  ex);
      } catch (IOException ex) {
         throw new RestfulWebServicesException(
                  "IOException while processing the dwolla(or some payment gateway) transaction request...",
                  ex);
      } catch (Exception ex) {
         throw new RestfulWebServicesException(
                  "Exception while processing the dwolla(or some payment gateway) transaction request...",
                  ex);
      } catch (Throwable ex) {
         throw new RestfulWebServicesException(
                  "Runtime Exception while processing the dwolla(or some payment gateway) transaction request...",
                  ex);
      } finally {
         getLogger()
                  .debug(
                           "End processing a httpclient request..."
                                    + "httpRequestType = {}, "
                                    + "serviceUrl = {}, "
                                    + "methodName = {}, "
                                    + "listOfParameters = {}.. Returning response = {}",
                           httpRequestType, serviceUrl, methodName,
                           RestfulWebServices.obtainRequestData(listOfParameters), response);
      }

      return response;
   }

   /**
    * GET whose parameters are appended to the URL as a query string, through the four-argument
    * processRequest.
    */
   public String processGetRequest(String serviceUrl, String methodName,
            List<NameValuePair> listOfParameters) throws RestfulWebServicesException {
      return processRequest(HttpRequestType.GET, serviceUrl, methodName, listOfParameters);
   }

   /**
    * methodName is "" so the request goes to serviceUrl exactly as given, with no parameters and
    * no body.
    */
   public String processPostRequest(String serviceUrl) throws RestfulWebServicesException {
      return processRequest(HttpRequestType.POST, serviceUrl, "", null, false);
   }

   /**
    * POST whose parameters become a factory-built entity, because bRequestBody is false.
    */
   public String processPostRequest(String serviceUrl, String methodName,
            List<NameValuePair> listOfParameters) throws RestfulWebServicesException {
      return processRequest(HttpRequestType.POST, serviceUrl, methodName, listOfParameters, false);
   }

   /**
    * OPTIONS request with no parameters, through the five-argument processRequest.
    */
   public String processOptionsRequest(String serviceUrl, String methodName)
            throws RestfulWebServicesException {
      return processRequest(HttpRequestType.OPTIONS, serviceUrl, methodName, null, false);
   }
   
   /**
    * GET through the five-argument variant with null parameters, so only a warning is logged and
    * nothing is attached.
    */
   public String processGetRequest(String serviceUrl, String methodName)
            throws RestfulWebServicesException {
      return processRequest(HttpRequestType.GET, serviceUrl, methodName, null, false);
   }

   /**
    * POST to serviceUrl + methodName with no parameters and no entity.
    */
   public String processPostRequest(String serviceUrl, String methodName)
            throws RestfulWebServicesException {
      return processRequest(HttpRequestType.POST, serviceUrl, methodName, null, false);
   }

   /**
    * POST with bRequestBody true, so the parameter values are concatenated into a raw body.
    */
   public String processPostRequestBody(String serviceUrl, String methodName,
            List<NameValuePair> listOfParameters) throws RestfulWebServicesException {
      return processRequest(HttpRequestType.POST, serviceUrl, methodName, listOfParameters, true);
   }

   /**
    * Always a POST. The URL gets an oauth_token query parameter from DwollaFactory, the body is
    * the JSON form of jsonRequestParam with the content type DwollaFactory supplies, and status
    * handling matches processRequest.
    */
   public String processJsonRequest(String serviceUrl, String methodName,
            RequestJson jsonRequestParam) throws RestfulWebServicesException {
      getLogger().debug(
               "Processing a httpclient post request with "
                        + "serviceUrl = {}, "
                        + "methodName = {}, "
                        + "jsonRequestParam = {}",
               serviceUrl, methodName, jsonRequestParam);

      String response = null;

      try {
         DefaultHttpClient httpClient = RestfulWebServicesFactory.getInstance().getTrustedHttpClient();

         // The 6 is only the builder's initial capacity, not a length limit; the builder grows as
         // the URL is appended.
         StringBuilder buildServiceUrl = new StringBuilder(6);
         buildServiceUrl.append(serviceUrl);
         buildServiceUrl.append(methodName);
         buildServiceUrl.append("?");
         // This variant always adds '?', so a serviceUrl + methodName that already has a query
         // string gets a second '?' in the URL.
         buildServiceUrl.append("oauth_token");
         buildServiceUrl.append("=");
         // URL-encodes the token so characters such as '+', '/' or '=' survive as part of the
         // query value. UTF-8 is always supported, so the UnsupportedEncodingException that encode
         // declares cannot occur here.
         buildServiceUrl.append(URLEncoder.encode(DwollaFactory.getDwollaFactory()
                  .getAccessTokenFromDataBase(), "UTF-8"));
                  
         String service = buildServiceUrl.toString();
         
         HttpPost httpPostRequest = new HttpPost();
         httpPostRequest.setURI(URI.create(service));
         
         String jsonString = DwollaFactory.getDwollaFactory().toJsonString(jsonRequestParam);
         
         // The JSON text is the whole body; the content type passed here comes from DwollaFactory
         // rather than being fixed in this class.
         httpPostRequest.setEntity(new StringEntity(jsonString, DwollaFactory.getDwollaFactory().getJsonContentType()));
         
         getLogger().info("Requesting serviceUrl = {} for the method = {} with jsonString = {}", serviceUrl, methodName, jsonString);

         HttpResponse httpResponse = httpClient.execute(httpPostRequest);
         getLogger().info("Got the response from server. httpResponse = {}", httpResponse);

         StatusLine statusLine = httpResponse.getStatusLine();
         int statusCode = statusLine.getStatusCode();
         // the full service URL carries the access token, so only the base URL is logged
         getLogger().debug("Response from service = {}, status code = {}", serviceUrl, statusCode);
         if (statusCode != HttpStatus.SC_OK) {
            String reasonPhrase = statusLine.getReasonPhrase();
            getLogger().error("HttpResponse status code = {}, reason Phrase = {}", statusCode,
                     reasonPhrase);
            throw new RestfulWebServicesException(reasonPhrase);
         }

         response = EntityUtils.toString(httpResponse.getEntity());
         getLogger().debug("Response from service = {} is = {}", serviceUrl, response);
      } catch (RestfulWebServicesException ex) {
         throw ex;
      } catch (org.apache.http.ParseException ex) {
         throw new RestfulWebServicesException(
                  "ParseException while processing the dwolla transaction request...", ex);
      } catch (IOException ex) {
         throw new RestfulWebServicesException(
                  "IOException while processing the dwolla transaction request...", ex);
      } catch (Exception ex) {
         throw new RestfulWebServicesException(
                  "Exception while processing the dwolla transaction request...", ex);
      } catch (Throwable ex) {
         throw new RestfulWebServicesException(
                  "Runtime Exception while processing the dwolla transaction request...", ex);
      } finally {
         getLogger().debug(
                  "End processing a httpclient post request..."
                           + "serviceUrl = {}, "
                           + "methodName = {}, "
                           + "jsonRequestParam = {}.. Returning response = {}", serviceUrl,
                  methodName, jsonRequestParam, response);
      }

      return response;
   }

   /**
    * Sends xmlRequestString as one multipart/form-data part named xmlParamName, through the
    * factory's client, and returns the body of a 200 response.
    */
   public String processXmlRequest(String serviceUrl, String methodName, String xmlParamName,
            String xmlRequestString) throws RestfulWebServicesException {

      String logParam = xmlRequestString;
      // Only the logging copy is altered: every occurrence of the literal "inventrak" is replaced
      // with asterisks, and the request is sent with the original text. A null xmlRequestString
      // throws NullPointerException here, before the try, so it is not wrapped.
      logParam = logParam.replaceAll("inventrak", "*******");
      getLogger().debug(
               "Processing xml request..." + "serviceUrl = {}, " + "methodName = {}, "
                        + "xmlParamName = {}, " + "xmlRequestString = {}", serviceUrl, methodName,
               xmlParamName, logParam);

      String response = null;

      try {
         HttpClient httpClient = RestfulWebServicesFactory.getInstance().getTrustedHttpClient();
         String service = serviceUrl + methodName;

         HttpPost httpRequest = new HttpPost();

         httpRequest.setURI(URI.create(service));

         getLogger().debug("Setting the Request Param with the XML String.. {}", logParam);

         // The part carries its own text/xml type and UTF-8 charset, so the receiving side reads
         // it as a form field containing an XML document.
         MultipartEntity multiPartEntity = new MultipartEntity();
         multiPartEntity.addPart(xmlParamName, new StringBody(xmlRequestString, "text/xml", Charset
                  .forName("UTF-8")));
         httpRequest.setEntity(multiPartEntity);

         getLogger().info("Requesting serviceUrl = {} for the method = {}", serviceUrl, methodName);

         HttpResponse httpResponse = httpClient.execute(httpRequest);
         getLogger().info("Got the response from server. httpResponse = {}", httpResponse);

         StatusLine statusLine = httpResponse.getStatusLine();
         int statusCode = statusLine.getStatusCode();
         getLogger().debug("Response from service = {}, status code = {}", service, statusCode);
         if (statusCode != HttpStatus.SC_OK) {
            String reasonPhrase = statusLine.getReasonPhrase();
            getLogger().error("HttpResponse status code = {}, reason Phrase = {}", statusCode,
                     reasonPhrase);
            throw new RestfulWebServicesException(reasonPhrase);
         }

         response = EntityUtils.toString(httpResponse.getEntity());
         getLogger().debug("Response from service = {} is = {}", service, response);
      } catch (RestfulWebServicesException ex) {
         throw ex;
      } catch (org.apache.http.ParseException ex) {
         throw new RestfulWebServicesException(
                  "ParseException while processing the dwolla transaction request...", ex);
      } catch (IOException ex) {
         throw new RestfulWebServicesException(
                  "IOException while processing the dwolla transaction request...", ex);
      } catch (Exception ex) {
         throw new RestfulWebServicesException(
                  "Exception while processing the dwolla transaction request...", ex);
      } catch (Throwable ex) {
         throw new RestfulWebServicesException(
                  "Runtime Exception while processing the dwolla transaction request...", ex);
      } finally {
         getLogger().debug(
                  "End of processing xml request..." + "serviceUrl = {}, " + "methodName = {}, "
                           + "xmlParamName = {}, " + "xmlRequestString = {}.."
                           + " Returning response = {}", serviceUrl, methodName, xmlParamName,
                  logParam, response);
      }

      return response;
   }
   
   /**
    * Chooses timeouts, then delegates to the four-argument overload. The connect timeout is always
    * 5000 ms. The read timeout depends on the request text unless the shared TSYS_NORSE_REQUEST
    * flag is set.
    */
   public String processXmlRequest(String serviceUrl, String xmlRequestString) throws RestfulWebServicesException {
	   // Default read timeout of 60 seconds for requests that match none of the markers below.
	   int HTTP_READ_TIME = 60000;
	   
	    // Any one of these substrings anywhere in the request cuts the read timeout to 1000 ms.
	    // For example, a request containing "GetLicenseInfo" with the flag false calls the
	    // overload with 5000 and 1000. A null request throws NullPointerException here.
	    if (xmlRequestString.contains("GetGoGreenStatus")
	    		|| xmlRequestString.contains("recommended_items_request")
				|| xmlRequestString.contains("GetLicenseInfo")
				|| xmlRequestString.contains("GetFirstLoginInfo")) {
	       HTTP_READ_TIME = 1000;
	    }
	    		
	    if( !TSYS_NORSE_REQUEST ) //use the request dependent read timeout
			return processXmlRequest(serviceUrl, xmlRequestString, 5000, HTTP_READ_TIME);
	    else //for norse use a fixed read timeout
	    	return processXmlRequest(serviceUrl, xmlRequestString, 5000, 10000);
	}

   /**
    * Raw XML POST over HttpURLConnection instead of the factory's HttpClient. The body is written
    * as UTF-8, and the reply is read whole and decoded as UTF-8. No status code is checked here,
    * but for 4xx and 5xx responses getInputStream throws IOException, which becomes
    * RestfulWebServicesException.
    */
   public String processXmlRequest(String serviceUrl, String xmlRequestString,
            int connectionTimeoutMillis, int readTimeOutMillis) throws RestfulWebServicesException {

      // Masked copy used only for the logging decision below; the request itself is written
      // unmasked.
      String logParam = xmlRequestString;
   logParam = logParam.replaceAll("inventrak", "*******");

	if (!logParam.contains("<InfoNox_Interface>") && !logParam.contains("<interface_driver>")) {

      }

      String response = null;
      HttpURLConnection con = null;
      OutputStream out = null;
     
      try {
     	   //Set the requestProperty.
         URL url = new URL(serviceUrl);
         con = (HttpURLConnection) url.openConnection();
         // Request properties, method and timeouts must all be set before getOutputStream, because
         // that call opens the connection and later changes are rejected.
         con.setRequestProperty("Content-type","text/xml; charset=UTF-8");
         con.setRequestMethod("POST");
         con.setConnectTimeout(connectionTimeoutMillis);
         // Per the HttpURLConnection contract, a read timeout of 0 means waiting indefinitely, and
         // a connect or read timeout that expires raises SocketTimeoutException, an IOException.
         con.setReadTimeout(readTimeOutMillis);
        
         //Write the XML request text in to the output stream
         con.setDoOutput(true); //set doOutput true to send the data
         con.setDoInput(true); 
         // Requires doOutput to have been set to true beforehand, otherwise this call throws.
         out =  con.getOutputStream();
         Writer writer = new OutputStreamWriter(out, "UTF-8");
         
         getLogger().debug("Writing to the output stream of the HttpConnection...");
         writer.write(xmlRequestString);
         writer.flush();
         // Closing the writer also closes out; the close in finally covers the case where an
         // exception is thrown before this point.
         writer.close();
         
         //Now read the response from the web service and store the value in response
         getLogger().debug("Reading the input stream from the HttpConnection...");
         // This is where the response status is awaited; the read timeout above bounds how long it
         // can block.
         InputStream inputStream = con.getInputStream();
         
         // readFromStream wraps read failures in RuntimeException, which the generic Exception
         // catch below wraps again as RestfulWebServicesException.
         byte[] lResponseBody = readFromStream(inputStream);
         
         // Decoded as UTF-8, the same charset the request was written in.
         response = new String(lResponseBody, "UTF-8");
         
      } catch (IOException ex) {
         getLogger().error("IOException while processing the http post request...");
         getLogger().error(ex.getMessage(), ex);
         // Unlike the HttpClient methods, the logging happens here and the exception is wrapped
         // without a custom message.
         throw new RestfulWebServicesException(ex);
      } catch (Exception ex) {
         getLogger().error("Exception while processing the http post request...");
         getLogger().error(ex.getMessage(), ex);
         throw new RestfulWebServicesException(ex);
      } catch (Throwable ex) {
         getLogger().error("Runtime Exception while processing the http post request...");
         getLogger().error(ex.getMessage(), ex);
         throw new RestfulWebServicesException(ex);
      } finally {
		// The end-of-request debug line is skipped whenever the masked request contains
		// "<InfoNox_Interface>".
		if (!logParam.contains("<InfoNox_Interface>")) {

         
         getLogger().debug("End of processing HTTP Post Request , Response of request is, Response = {}",
                  serviceUrl, response);
		}

         // Each cleanup step has its own try so that a failure closing the stream still lets
         // disconnect run, and neither failure replaces the result or the exception already in
         // flight.
         if(out != null){
            try{
               out.close();
               getLogger().debug(" closing output stream");
            }catch(Exception ex){
               getLogger().error(ex.getMessage(), ex);
            }
         }
         if(con != null){
            try{
               con.disconnect();
            }catch(Exception ex){
               getLogger().error(ex.getMessage(), ex);
            }
         }
      }

      return response;
   }

   /**
    * This function read the http input stream and convert the 
    * datafrom stream to a byte array. it return the data as byte arary.
    */
   private static byte[] readFromStream(InputStream inputStream) {
      // The buffer is reused for every read; only the first readDataCount bytes of it are copied
      // each time.
      byte[] dataBuffer = new byte[BUFFER_SIZE];
      int readDataCount = 0;
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

      try {
         readDataCount = inputStream.read(dataBuffer);
         // read returns -1 at end of stream, which stops the loop. A 0 is not expected because the
         // buffer length is 1024, not 0. An empty body yields an empty array.
         while (readDataCount > 0) {
            byteArrayOutputStream.write(dataBuffer, 0, readDataCount);
            readDataCount = inputStream.read(dataBuffer);
         }
      } catch (IOException ex) {
         getLogger().error(ex.getMessage(), ex);
         // Converted to an unchecked exception so the method declares nothing; callers' generic
         // Exception catches turn it into their own failure result.
         throw new RuntimeException(ex);
      }

      return byteArrayOutputStream.toByteArray();
   }

   /**
    * POSTs to serviceUrl with no body and returns the response entity without reading it, so the
    * caller is responsible for consuming its content stream. The debug logs here print the entity
    * object, not its content.
    */
   public HttpEntity processSyncRequest(String serviceUrl) throws RestfulWebServicesException {
      getLogger().debug("Processing a sync request with serviceUrl = {}", serviceUrl);

      HttpEntity responseHttpEntity = null;

      try {
         DefaultHttpClient httpClient = RestfulWebServicesFactory.getInstance().getTrustedHttpClient();

         // The URL is used as given, with no methodName or parameters appended.
         HttpPost httpPostRequest = new HttpPost(URI.create(serviceUrl));

         getLogger().info("Requesting serviceUrl = {}", serviceUrl);

         HttpResponse httpResponse = httpClient.execute(httpPostRequest);
         getLogger().info("Got the response from server. httpResponse = {}", httpResponse);

         StatusLine statusLine = httpResponse.getStatusLine();
         int statusCode = statusLine.getStatusCode();
         getLogger().debug("Response from service = {}, status code = {}", serviceUrl, statusCode);
         if (statusCode != HttpStatus.SC_OK) {
            String reasonPhrase = statusLine.getReasonPhrase();
            getLogger().error("HttpResponse status code = {}, reason Phrase = {}", statusCode,
                     reasonPhrase);
            throw new RestfulWebServicesException(reasonPhrase);
         }

         // Unlike the other HttpClient methods, the body is not converted here; the caller
         // receives the entity exactly as the client returned it.
         responseHttpEntity = httpResponse.getEntity();
         getLogger().debug("Response from service = {} is = {}", serviceUrl, responseHttpEntity);
      } catch (RestfulWebServicesException ex) {
         throw ex;
      } catch (org.apache.http.ParseException ex) {
         throw new RestfulWebServicesException(
                  "ParseException while processing the dwolla transaction request...", ex);
      } catch (IOException ex) {
         throw new RestfulWebServicesException(
                  "IOException while processing the dwolla transaction request...", ex);
      } catch (Exception ex) {
         throw new RestfulWebServicesException(
                  "Exception while processing the dwolla transaction request...", ex);
      } catch (Throwable ex) {
         throw new RestfulWebServicesException(
                  "Runtime Exception while processing the dwolla transaction request...", ex);
      } finally {
         getLogger().debug(
                  "End processing a sync request with serviceUrl = {}... " + "Returning response = {}", serviceUrl,
                  responseHttpEntity);
      }

      return responseHttpEntity;
   }
   
   /**
     * Used for Velocity Payment Gateway ws call
     * @param serviceUrl
     * @param requestParameters
     * @throws RestfulWebServicesException
     */
	public String processVelocityXmlRequest(String serviceUrl, String requestParameters) throws RestfulWebServicesException {

	      // Same connection flow as the four-argument processXmlRequest, but with fixed 5000 ms
	      // connect and 60000 ms read timeouts. Only IOException and Throwable are rethrown; other
	      // exceptions are returned as a code string, so the result can be either a response body
	      // or a getExceptionResult code.
	      getLogger().debug(" inside processVelocityXmlRequest :: Processing a sync request with serviceUrl = {}", serviceUrl);
		
		
	         String response = null;
	         HttpURLConnection con = null;
	         OutputStream out = null;

		  try {
			  
			  URL url = new URL(serviceUrl);
	          con = (HttpURLConnection) url.openConnection();
	          con.setRequestProperty("Content-type","text/xml; charset=UTF-8");
	          con.setRequestMethod("POST");
	          con.setConnectTimeout(5000);
	          con.setReadTimeout(60000);
	         
	          //Write the XML request text in to the output stream
	          con.setDoOutput(true); //set doOutput true to send the data
	          con.setDoInput(true); 
	          out =  con.getOutputStream();
	          Writer writer = new OutputStreamWriter(out, "UTF-8");
	          
	          getLogger().debug("Writing to the output stream of the HttpConnection...");
	          writer.write(requestParameters);
	          writer.flush();
	          writer.close();
	         
	          //Now read the response from the web service and store the value in response
	          getLogger().debug("Reading the input stream from the HttpConnection...");
	          InputStream inputStream = con.getInputStream();
	          
	          byte[] lResponseBody = readFromStream(inputStream);
	          
	          // Decoded as UTF-8, the same charset the request was written in.
	          response = new String(lResponseBody, "UTF-8");
	          
       	 }
	         catch (IOException ex) {
	         getLogger().error("IOException while processing the http post request...");
	         getLogger().error(ex.getMessage(), ex);
	         // Connection, write, read and timeout failures raised as IOException all leave
	         // through this branch as RestfulWebServicesException.
	         throw new RestfulWebServicesException(ex);
	      } catch (Exception ex) {
	         getLogger().error("Exception while processing the http post request...");
	         getLogger().error(ex.getMessage(), ex);
	         // Non-I/O exceptions, including the RuntimeException that readFromStream throws, are
	         // returned as a string. For example, that RuntimeException matches none of the names
	         // in getExceptionResult and yields "405".
	         return getExceptionResult(ex);
	      } catch (Throwable ex) {
	         getLogger().error("Runtime Exception while processing the http post request...");
	         getLogger().error(ex.getMessage(), ex);
	         throw new RestfulWebServicesException(ex);
	      } finally {
	         // The response logged here is null whenever an exception was thrown, including the
	         // case where a code string was returned.
	         getLogger().debug("End of processing HTTP Post Request , Response of request is, Response = {}",
	                  serviceUrl, response);

	         if(out != null){
	            try{
	               out.close();
	               getLogger().debug(" closing output stream");
	            }catch(Exception ex){
	               getLogger().error(ex.getMessage(), ex);
	            }
	         }
	         if(con != null){
	            try{
	               con.disconnect();
	            }catch(Exception ex){
	               getLogger().error(ex.getMessage(), ex);
	            }
	         }
	      }
		  
		return response;
	}
	
	  /**
	   * Maps an exception to a short code string by comparing its exact runtime class name.
	   * Subclasses of the listed types do not match, and anything unmatched falls through to the
	   * final default.
	   */
	  public static String getExceptionResult(Exception ex){
		   if (null == ex.getClass())
			      return "NULL_POINTER_EX";
		   String exceptionClassName = ex.getClass().getName();
		      
			  //Specific code for Timeout 408 and connection failure
		   
		      if (exceptionClassName.equals(HttpHostConnectException.class.getName()))
		    	  return "405";
		      
		      // Exact-name match: a SocketTimeoutException, for example, fails this test and is
		      // checked next.
		      if (exceptionClassName.equals(ConnectTimeoutException.class.getName()))
		    	  return "408";
		      
		      // For example, a SocketTimeoutException passed in directly returns "2000".
		      if (exceptionClassName.equals(SocketTimeoutException.class.getName()))
		    	  return "2000";
		      
		      // Default for every other class. For example, IllegalStateException and plain
		      // RuntimeException both return "405".
		      return "405";
		  }
	
}
