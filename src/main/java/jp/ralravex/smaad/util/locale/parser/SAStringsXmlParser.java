/*
 * SAX handler that gathers the text of each named string element into a map, keyed by its name
 * attribute.
 */
package jp.ralravex.smaad.util.locale.parser;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * strings.xmlのパーサー
 * 
 * &lt;string name="キー"&gt;文字列&lt;/string&gt; をキーと文字列の表にする
 */
public class SAStringsXmlParser extends DefaultHandler {
	@SuppressWarnings("rawtypes")
	private final HashMap map = new HashMap();
	
	/**
	 * 読み込み中のキー. string要素の外ではnull
	 */
	private String key = null;
	
	private final StringBuilder text = new StringBuilder();
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("string".equals(qName)) {
			// A string element without a name leaves key null, so its text is skipped and nothing
			// is stored.
			key = attributes.getValue("name");
			text.setLength(0);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (key != null) {
			// SAX may split one text run across several calls, so the pieces are appended; text of
			// child elements inside a string is appended too.
			text.append(ch, start, length);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("string".equals(qName) && key != null) {
			// A repeated name overwrites the earlier value.
			map.put(key, text.toString());
			key = null;
		}
	}
	
	/**
	 * @return 読み込んだキーと文字列の表
	 */
	@SuppressWarnings("rawtypes")
	public HashMap getMap() {
		return map;
	}
}
