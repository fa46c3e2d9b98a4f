package com.obvenia.paymentgateway.cards.tcc;

import com.obvenia.utilities.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Sends TCC gift card requests as XML to the processor URL in the "tcc.gateway.url" setting and
 * reads the XML answer (ErrorID, ErrorMessage, CurrentBalance). Without a URL, or when the
 * processor cannot be reached, the answer carries error ID "-1" and the reason.
 */
public class TCC {

	public TccResponse processPayment(TccRequest request) {
		String url = Constants.posConnectionDetails == null ? null
				: Constants.posConnectionDetails.getProperty("tcc.gateway.url");
		if (url == null || url.trim().length() == 0) {
			return new TccResponse("-1", "TCC gateway URL is not set (tcc.gateway.url)", null);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(request.toXml().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			StringBuilder answer = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					answer.append(line);
				}
			} finally {
				reader.close();
				connection.disconnect();
			}
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new InputSource(new StringReader(answer.toString())));
			Element root = document.getRootElement();
			return new TccResponse(root.getChildText("ErrorID"), root.getChildText("ErrorMessage"),
					root.getChildText("CurrentBalance"));
		} catch (Exception e) {
			Constants.logger.error("TCC gateway request failed ", e);
			return new TccResponse("-1", "TCC gateway not reachable: " + e.getMessage(), null);
		}
	}
}
