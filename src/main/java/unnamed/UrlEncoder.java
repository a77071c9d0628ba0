package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Minimal URL encoder. Keeps the characters of the safe-char table, turns
 * spaces into '+' and percent-encodes every other character with the given
 * encoding, falling back to the platform encoding.
 */
public final class UrlEncoder {

	private static String fallbackEncoding = "";
	private static boolean[] safeChars = new boolean[256];

	static {
		int i;
		//US-ASCII
		for (i = 'a'; i <= 'z'; i++) safeChars[i] = true;
		for (i = 'A'; i <= 'Z'; i++) safeChars[i] = true;
		for (i = '0'; i <= '9'; i++) safeChars[i] = true;
		safeChars[' '] = true;
		//unreserved chars
		safeChars['-'] = true;
		safeChars['_'] = true;
		safeChars['.'] = true;
		safeChars['*'] = true;
		safeChars['='] = true;
		//get default encoding
		fallbackEncoding = System.getProperty("microedition.encoding");
		if (fallbackEncoding == null || fallbackEncoding.trim().length() == 0) {
			fallbackEncoding = "UTF-8";
		}
	}

	/**
	 * Hidden constructor, this class can not be instantiated
	 */
	private UrlEncoder() {
	}

	
	/**
	 * URL encoding - encodes the string with the given encoding, or with the
	 * device encoding when the given one is not supported.
	 * @param str String
	 * @param encoding String
	 * @return String, the input itself when nothing had to change
	 */
	public static String encode(String str, String encoding) {
		boolean needToChange = false;
		boolean restartWriter = false;
		StringBuffer out = new StringBuffer(str.length());
		ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(buf, encoding);
		} catch (UnsupportedEncodingException ex) {
			encoding = fallbackEncoding; // later writers too
			try {
				writer = new OutputStreamWriter(buf, fallbackEncoding);
			} catch (UnsupportedEncodingException ex1) {
				// ignore
			}
		}
		for (int i = 0; i < str.length(); i++) {
			int c = str.charAt(i);
			if (c >= 256 || !safeChars[c]) {
				try {
					// a safe char was copied since the last write, start with a new writer
					if (restartWriter) {
						writer = new OutputStreamWriter(buf, encoding);
						restartWriter = false;
					}
					if (writer != null) writer.write(c);
					// a high surrogate followed by a low surrogate is written as one pair
					if (c >= 0xd800 && c <= 0xdbff) {
						if (i + 1 < str.length()) {
							char lowc = str.charAt(i + 1);
							if (lowc >= 0xdc00 && lowc <= 0xdfff) {
								writer.write(lowc);
								++i;
							}
						}
					}
					writer.flush();
				} catch (IOException ex) {
					buf.reset();
					continue;
				}
				byte[] ba = buf.toByteArray();
				for (int j = 0; j < ba.length; j++) {
					out.append('%');
					char ch = toHexDigit(ba[j] >> 4 & 0xf);
					out.append(isAsciiLetter(ch) ? (char) (ch - 32) : ch);
					ch = toHexDigit(ba[j] & 0xf);
					out.append(isAsciiLetter(ch) ? (char) (ch - 32) : ch);
				}
				buf.reset();
				needToChange = true;
			} else {
				if (c == ' ') { 
					c = '+';
					needToChange = true;
				}
				out.append((char) c);
				restartWriter = true;
			}
		}
		return(needToChange ? out.toString() : str);
	}

	private static boolean isAsciiLetter(char ch) 
	{
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
     * Method to convert int to hexa char digit
     * @param n int
     * @return char
     */
	private static char toHexDigit(int n) {
		if (n >= 16 || n < 0) {
			return 0;
		} else if (n < 10) {
			return (char)('0' + n);
		} else {
			return (char)('W' + n);
		}
	}
}
