package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Range and clip helpers of the lists, and SMS sending.
 */
public final class ImageLoader {

	/**
	 * A single shared slot, so a second saveClip before restoreClip overwrites the first.
	 */
	private static int clipX;
	private static int clipY;
	private static int clipWidth;
	private static int clipHeight;

	/** @return 0 <= value <= range */
	public static boolean isInRange(int value, int range) {
		return value >= 0 && value <= range;
	}

	/** @return the span itemTop..itemTop+itemLength meets top..top+length */
	public static boolean overlaps(int top, int length, int itemTop, int itemLength) {
		// Spans are half-open: top 10 with length 20 covers 10..29, so an item starting at 30
		// misses and one at 29 overlaps.
		return itemTop < top + length && itemTop + itemLength > top;
	}

	public static void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
	}

	public static void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * 发送短信。
	 * 
	 * @return true when sent
	 */
	public static boolean sendSms(String number, String text) {
		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open("sms://" + number);
			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(text);
			conn.send(msg);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs after success and failure alike; close errors are swallowed so they cannot
			// change the returned result.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
