/*
 * Stand-in for the Wireless Messaging API (JSR 120) Message interface,
 * which no package registry serves. Only what the game needs.
 */
package javax.wireless.messaging;

/**
 * A message sent through a {@link MessageConnection}.
 */
public interface Message {

	/**
	 * @return the address of the message, e.g. "sms://13800000000"
	 */
	String getAddress();
}
