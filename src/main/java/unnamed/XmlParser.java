package unnamed;

import java.io.IOException;
import java.io.Reader;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XmlPull parser over the server's answers; parse errors come out as IOException.
 */
public final class XmlParser extends KXmlParser {

	public XmlParser(Reader reader) throws IOException {
		try {
			setInput(reader);
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public int next() throws IOException {
		try {
			return super.next();
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * @return the current event; END_DOCUMENT when the parser can't tell
	 */
	public int getEventType() {
		try {
			return super.getEventType();
		} catch (XmlPullParserException e) {
			return END_DOCUMENT;
		}
	}

	/**
	 * @return HMAC-SHA1 of data (UTF-8) under key
	 */
	public static byte[] sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return mac.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
}
