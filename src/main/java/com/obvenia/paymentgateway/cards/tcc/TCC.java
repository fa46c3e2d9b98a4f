package com.obvenia.paymentgateway.cards.tcc;

import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.utilities.Constants;

import java.io.StringReader;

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
			String answer = AuthorizeDotNet.post(url.trim(), request.toXml(), "text/xml");
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new InputSource(new StringReader(answer)));
			Element root = document.getRootElement();
			return new TccResponse(root.getChildText("ErrorID"), root.getChildText("ErrorMessage"),
					root.getChildText("CurrentBalance"));
		} catch (Exception e) {
			Constants.logger.error("TCC gateway request failed ", e);
			return new TccResponse("-1", "TCC gateway not reachable: " + e.getMessage(), null);
		}
	}
}
