package com.obvenia.paymentgateway.cards;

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
 * Posts an STS gift card request to the gateway URL as XML and reads the XML answer
 * (Response_Code, Response_Text, Amount_Balance).
 */
public class STSGateway {

	public static TransactionResponse processTransaction(STSRequest request, String url) throws PGException {
		String answer;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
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
			StringBuilder text = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					text.append(line);
				}
			} finally {
				reader.close();
				connection.disconnect();
			}
			answer = text.toString();
		} catch (Exception e) {
			Constants.logger.error("STS gateway not reachable ", e);
			throw new PGException("STS gateway not reachable: " + e.getMessage(), e);
		}
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new InputSource(new StringReader(answer)));
			Element root = document.getRootElement();
			return new TransactionResponse(new STSResponse(root.getChildText("Response_Code"),
					root.getChildText("Response_Text"), root.getChildText("Amount_Balance")));
		} catch (Exception e) {
			throw new PGException("Unreadable STS gateway answer", e);
		}
	}
}
