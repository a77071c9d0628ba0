/*
 * Stand-in for a phone's SMS centre: MicroEmulator has no "sms://" protocol,
 * so this class gives it one. Sent messages are printed to System.out.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * The "sms" protocol for MicroEmulator's Connector, which loads
 * org.microemu.cldc.SCHEME.Connection for a URL "SCHEME:...".
 */
public class Connection implements ConnectionImplementation, MessageConnection {

	private static final String PREFIX = "sms://";

	/** The number this connection sends to, null until opened. */
	private String number;

	/** True once closed. */
	private boolean closed;

	/**
	 * Makes an unbound instance, as the Connector does.
	 */
	public Connection() {
	}

	/**
	 * Opens a connection to the number in "sms://NUMBER[:port]".
	 *
	 * @param name the URL
	 * @param mode the access mode (ignored)
	 * @param timeouts whether timeouts are wanted (ignored)
	 * @return a connection bound to the number
	 * @throws IOException when the number is empty
	 */
	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		if (name == null || !name.startsWith(PREFIX)) {
			throw new IllegalArgumentException("not an sms URL: " + name);
		}
		String rest = name.substring(PREFIX.length());
		int colon = rest.indexOf(':');
		if (colon >= 0) {
			rest = rest.substring(0, colon);
		}
		if (rest.length() == 0) {
			throw new IOException("no number in " + name);
		}
		Connection conn = new Connection();
		conn.number = rest;
		return conn;
	}

	/**
	 * Makes a text message addressed to this connection's number.
	 *
	 * @param type must be {@link #TEXT_MESSAGE}
	 * @return the new message
	 */
	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("unsupported message type: " + type);
		}
		return new Text(PREFIX + number);
	}

	/**
	 * "Sends" a text message by printing "SMS to NUMBER: TEXT".
	 *
	 * @param msg a message made by {@link #newMessage(String)}
	 * @throws IOException when closed or the text is null
	 */
	public void send(Message msg) throws IOException {
		if (closed) {
			throw new IOException("connection closed");
		}
		if (number == null) {
			throw new IOException("connection not open");
		}
		if (!(msg instanceof TextMessage)) {
			throw new IllegalArgumentException("not a text message: " + msg);
		}
		String text = ((TextMessage) msg).getPayloadText();
		if (text == null) {
			throw new IOException("message has no text");
		}
		System.out.println("SMS to " + number + ": " + text);
	}

	/**
	 * Closes the connection; later sends fail.
	 */
	public void close() {
		closed = true;
	}

	/**
	 * A plain text message.
	 */
	private static class Text implements TextMessage {

		private final String address;
		private String text;

		Text(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setPayloadText(String data) {
			text = data;
		}

		public String getPayloadText() {
			return text;
		}
	}
}
