package unnamed;

/**
 * Base64 text of the request signature.
 */
public final class Encoder {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
