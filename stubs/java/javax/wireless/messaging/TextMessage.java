/*
 * Stand-in for the Wireless Messaging API (JSR 120) TextMessage interface,
 * which no package registry serves. Only what the game needs.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {

	/**
	 * Sets the text to send.
	 *
	 * @param data the text, may be null
	 */
	void setPayloadText(String data);

	/**
	 * @return the text to send, or null when none was set
	 */
	String getPayloadText();
}
