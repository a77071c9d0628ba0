/*
 * Stand-in for the Wireless Messaging API (JSR 120) MessageConnection
 * interface, which no package registry serves. Only what the game needs.
 */
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

/**
 * A connection that makes and sends messages.
 */
public interface MessageConnection extends Connection {

	/** Type name of a text message, for {@link #newMessage(String)}. */
	String TEXT_MESSAGE = "text";

	/**
	 * Makes a new message addressed to this connection's number.
	 *
	 * @param type the message type, {@link #TEXT_MESSAGE}
	 * @return the new message
	 */
	Message newMessage(String type);

	/**
	 * Sends a message.
	 *
	 * @param msg the message to send
	 * @throws IOException when the message cannot be sent
	 * @throws InterruptedIOException when sending is interrupted
	 */
	void send(Message msg) throws IOException, InterruptedIOException;
}
