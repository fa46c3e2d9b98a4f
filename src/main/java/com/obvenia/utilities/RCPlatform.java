/*
 * Sends GET, POST and PATCH requests to the platform service and signs the register in to it. The
 * request methods build the URI with its query parameters. execute then adds the caller's headers
 * and, unless an Authorization header is already set, a Bearer token read by getAuthToken, and
 * returns the status code and body text. generateGOAuthToken posts Basic credentials and a form to
 * the token path. On status 200 with a token, it stores the token through saveToken as a new
 * goauth_token row, which later requests pick up.
 */
package com.obvenia.utilities;

import com.google.gson.Gson;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.axis.utils.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The register's client of the platform service. The URLs come from the callers, built on the
 * platform address of the settings (platform.server.domain). A request carries the platform
 * sign-in token of this register (table goauth_token, written by generateGOAuthToken when the
 * register is connected to the platform) unless the caller passes its own Authorization header.
 * A request that gets no answer returns status code 0.
 */
public class RCPlatform {

	private static final Logger _logger = LoggerFactory.getLogger(RCPlatform.class);

	/**
	 * Appended to platform.server.domain of the settings to give the sign-in URL.
	 */
	private static final String TOKEN_PATH = "/oauth/token";
	/**
	 * Used both to detect a caller's own header, compared ignoring case, and to set the Basic or
	 * Bearer value.
	 */
	private static final String AUTHORIZATION = "Authorization";

	/**
	 * Only static methods; no instances.
	 */
	private RCPlatform() {
	}

	public static RCPlatformResponse getRequest(String url, Map<String, String> headers,
			Map<String, String> urlParams) {
		try {
			// A malformed url or parameter fails in buildURI and lands in the same catch as a
			// failed send, so the caller sees status 0 either way.
			return execute(new HttpGet(buildURI(url, urlParams)), headers);
		} catch (Exception ex) {
			_logger.error("Platform GET request to " + url + " failed", ex);
			return new RCPlatformResponse(0, ex.getMessage());
		}
	}

	/**
	 * Posts body as JSON: a String is sent as it is, any other object is turned into JSON.
	 * contentType null means application/json.
	 */
	public static RCPlatformResponse postRequest(String url, Map<String, String> headers, Object body,
			Map<String, String> urlParams, String contentType) {
		try {
			// Codes other than 2xx are not failures here: they come back as they are, with the
			// body; only thrown exceptions give status 0.
			return executeWithBody(new HttpPost(buildURI(url, urlParams)), headers, body, contentType);
		} catch (Exception ex) {
			_logger.error("Platform POST request to " + url + " failed", ex);
			return new RCPlatformResponse(0, ex.getMessage());
		}
	}

	/**
	 * Sends body as a PATCH; members of body that are not set are left out of the JSON.
	 */
	public static RCPlatformResponse patchRequest(String url, Map<String, String> headers, Object body,
			Map<String, String> urlParams, String contentType) {
		try {
			return executeWithBody(new HttpPatch(buildURI(url, urlParams)), headers, body, contentType);
		} catch (Exception ex) {
			_logger.error("Platform PATCH request to " + url + " failed", ex);
			return new RCPlatformResponse(0, ex.getMessage());
		}
	}

	/**
	 * Signs in to the platform with the platform client's id and secret and the merchant user's
	 * name and password, and keeps the token for the later requests of this register. Returns
	 * null when the platform refuses or does not answer.
	 */
	public static GOAuthToken generateGOAuthToken(String client, String secret, String username,
			String password, String domain, String scope, String grantType) {
		String url = Constants.posConnectionDetails.getProperty("platform.server.domain") + TOKEN_PATH;
		try {
			HttpPost post = new HttpPost(url);
			// A null id or secret becomes an empty string, so client "pos" with no secret sends
			// "pos:" encoded in Base64 as the Basic value.
			String credentials = (client == null ? "" : client) + ":" + (secret == null ? "" : secret);
			// Set before execute runs; execute finds it through containsHeader and so does not
			// replace it with the stored Bearer token.
			post.setHeader(AUTHORIZATION, "Basic "
					+ Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("grant_type", grantType));
			form.add(new BasicNameValuePair("username", username));
			form.add(new BasicNameValuePair("password", password));
			form.add(new BasicNameValuePair("scope", scope));
			form.add(new BasicNameValuePair("domain", domain));
			post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
			RCPlatformResponse response = execute(post, null);
			// Only exactly 200 counts as success; any other code, other 2xx included, returns null
			// without touching the stored token.
			if (response.getStatusCode() != 200) {
				_logger.error("Platform sign-in refused, status code " + response.getStatusCode());
				return null;
			}
			GOAuthToken token = new Gson().fromJson(response.getResponse(), GOAuthToken.class);
			// Gson gives null for an empty body, and a body without access_token gives an empty
			// token; both count as refusals.
			if (token == null || StringUtils.isEmpty(token.getAccess_token())) {
				_logger.error("Platform sign-in answered without a token");
				return null;
			}
			// An unreadable expires_in makes saveToken throw, which the catch below turns into
			// null even though the platform answered.
			saveToken(token);
			return token;
		} catch (Exception ex) {
			_logger.error("Platform sign-in at " + url + " failed", ex);
			return null;
		}
	}

	/**
	 * The platform token of the given user, or else the latest one of this register; null when
	 * the register is not connected, or, with checkExpiry, when the token has expired.
	 */
	public static String getAuthToken(Long userID, boolean checkExpiry) {
		String select = "SELECT AccessToken, ExpiresIn, CreatedDate FROM goauth_token";
		// Newest row first; ID breaks ties between tokens saved in the same second, since
		// CreatedDate holds whole seconds.
		String order = " ORDER BY CreatedDate DESC, ID DESC LIMIT 1";
		ArrayList rows = null;
		// Without a user, or when that user has no row, the latest token of any user is used, so
		// one sign-in serves the whole register.
		if (userID != null) {
			rows = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
					select + " WHERE UserID = ?" + order, Arrays.asList(String.valueOf(userID)));
		}
		if (rows == null || rows.isEmpty()) {
			rows = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(select + order, null);
		}
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		// Each row is expected as a String[] in the column order of the select: token, lifetime,
		// creation time.
		String[] row = (String[]) rows.get(0);
		if (StringUtils.isEmpty(row[0])) {
			return null;
		}
		// A missing lifetime or creation time means the token is treated as never expiring.
		if (checkExpiry && !StringUtils.isEmpty(row[1]) && !StringUtils.isEmpty(row[2])) {
			try {
				// Both values are seconds: created at 1000 with a lifetime of 3600 gives 4600, and
				// from second 4600 on the token counts as expired.
				long expiresAt = Long.parseLong(row[2].trim()) + Long.parseLong(row[1].trim());
				if (expiresAt <= System.currentTimeMillis() / 1000L) {
					_logger.info("The platform token has expired; connect to the platform again");
					return null;
				}
			} catch (NumberFormatException ex) {
				// An unreadable expiry is only logged; the token is still returned.
				_logger.error("Unreadable platform token expiry: " + row[1]);
			}
		}
		return row[0].trim();
	}

	private static void saveToken(GOAuthToken token) throws SQLException {
		// The token is stored under the signed-in POS user, or with a null UserID when none is
		// known.
		Long userID = currentUserID();
		Long expiresIn = null;
		if (!StringUtils.isEmpty(token.getExpires_in())) {
			expiresIn = Long.valueOf(token.getExpires_in().trim());
		}
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		Connection connection = handler.getConnection();
		// Each sign-in adds a row rather than replacing one; the ordering in getAuthToken picks
		// the newest.
		PreparedStatement insert = connection.prepareStatement(
				"INSERT INTO goauth_token (UserID, AccessToken, ExpiresIn, CreatedDate) VALUES (?, ?, ?, ?)");
		if (userID == null) {
			insert.setNull(1, Types.BIGINT);
		} else {
			insert.setLong(1, userID);
		}
		insert.setString(2, token.getAccess_token());
		if (expiresIn == null) {
			insert.setNull(3, Types.BIGINT);
		} else {
			insert.setLong(3, expiresIn);
		}
		// Creation time in seconds, matching the comparison in getAuthToken.
		insert.setLong(4, System.currentTimeMillis() / 1000L);
		handler.executeUpdatePreparedStatement(insert);
	}

	private static java.net.URI buildURI(String url, Map<String, String> urlParams) throws Exception {
		// addParameter appends to any query already in url and encodes names and values.
		URIBuilder builder = new URIBuilder(url);
		if (urlParams != null) {
			for (Map.Entry<String, String> param : urlParams.entrySet()) {
				builder.addParameter(param.getKey(), param.getValue());
			}
		}
		return builder.build();
	}

	private static RCPlatformResponse executeWithBody(HttpEntityEnclosingRequestBase request,
			Map<String, String> headers, Object body, String contentType) throws IOException {
		// A null body sends an empty entity; a String is taken as already formatted, anything else
		// goes through Gson, which leaves out null members.
		String text = body == null ? "" : (body instanceof String ? (String) body : new Gson().toJson(body));
		// The charset is always UTF-8; a given contentType only changes the media type.
		ContentType type = StringUtils.isEmpty(contentType) ? ContentType.APPLICATION_JSON
				: ContentType.create(contentType, StandardCharsets.UTF_8);
		request.setEntity(new StringEntity(text, type));
		return execute(request, headers);
	}

	private static RCPlatformResponse execute(HttpRequestBase request, Map<String, String> headers)
			throws IOException {
		boolean hasAuthorization = false;
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Caller headers go on first, so a caller's Authorization header is kept and the
				// token lookup is skipped.
				request.setHeader(header.getKey(), header.getValue());
				hasAuthorization |= AUTHORIZATION.equalsIgnoreCase(header.getKey());
			}
		}
		if (!hasAuthorization && !request.containsHeader(AUTHORIZATION)) {
			// Expiry is not checked here, so an expired token is still sent and the platform's
			// answer decides.
			String token = getAuthToken(currentUserID(), false);
			if (token != null) {
				request.setHeader(AUTHORIZATION, "Bearer " + token);
			}
		}
		// Set after the caller's headers, so it replaces any Accept header they gave.
		request.setHeader("Accept", "application/json");
		_logger.debug("Platform request: " + request.getRequestLine());
		// A new client per request, closed in the finally below, so no connection is kept between
		// calls.
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			CloseableHttpResponse response = client.execute(request);
			try {
				int statusCode = response.getStatusLine().getStatusCode();
				// The body is read fully before the response is closed; an answer without an
				// entity gives a null body.
				String text = response.getEntity() == null ? null
						: EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
				_logger.debug("Platform answer: status code " + statusCode);
				return new RCPlatformResponse(statusCode, text);
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}

	/**
	 * Any failure reading or parsing the current user, such as a non-numeric id, gives null.
	 * getAuthToken then falls back to the register's latest token, and saveToken stores a null
	 * UserID.
	 */
	private static Long currentUserID() {
		try {
			String currentUser = UserManagement.getInstance().getCurrentUserID();
			return StringUtils.isEmpty(currentUser) ? null : Long.valueOf(currentUser.trim());
		} catch (Exception ex) {
			return null;
		}
	}
}
