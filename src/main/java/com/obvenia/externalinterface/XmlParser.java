package com.obvenia.externalinterface;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the values of a payment gateway's XML response by element name.
 */
public class XmlParser {

	private static final Logger _logger = LoggerFactory.getLogger(XmlParser.class);

	private final Document document;

	private XmlParser(Document document) {
		this.document = document;
	}

	/**
	 * Parses the response text. Text that is not well-formed XML gives a parser that finds no
	 * values.
	 */
	public static XmlParser newInstance(String xml) {
		Document document = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// report errors only through the exception, not on the console
			builder.setErrorHandler(new DefaultHandler());
			document = builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			_logger.error("Unable to parse the xml response", ex);
		}
		return new XmlParser(document);
	}

	/**
	 * The trimmed text of the first element with the given name, or null when there is none.
	 */
	public String getData(String elementName) {
		if (document == null) {
			return null;
		}
		NodeList nodes = document.getElementsByTagName(elementName);
		if (nodes.getLength() == 0) {
			return null;
		}
		return nodes.item(0).getTextContent().trim();
	}
}
