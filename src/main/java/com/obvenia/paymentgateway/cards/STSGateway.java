/*
 * Sends an STSRequest through AuthorizeDotNet.post and turns the XML answer into a
 * TransactionResponse that wraps an STSResponse.
 */
package com.obvenia.paymentgateway.cards;

import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.utilities.Constants;

import java.io.StringReader;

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
			answer = AuthorizeDotNet.post(url, request.toXml(), "text/xml");
		} catch (Exception e) {
			Constants.logger.error("STS gateway not reachable ", e);
			// A connection or HTTP failure is logged and rethrown as PGException, while a parse
			// failure below is thrown without logging.
			throw new PGException("STS gateway not reachable: " + e.getMessage(), e);
		}
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new InputSource(new StringReader(answer)));
			Element root = document.getRootElement();
			// getChildText gives null for a missing element, so an answer without Response_Code
			// still parses, with a null code.
			return new TransactionResponse(new STSResponse(root.getChildText("Response_Code"),
					root.getChildText("Response_Text"), root.getChildText("Amount_Balance")));
		} catch (Exception e) {
			throw new PGException("Unreadable STS gateway answer", e);
		}
	}
}
