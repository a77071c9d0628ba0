/*
 * Runs the online community layer on top of the engine canvas. launch creates one shared engine
 * canvas and its loop thread, makes a new instance the engine's screen, and remembers the previous
 * displayable so restoreDisplay can put it back. State numbers drive the flow. At 100, onValue
 * waits for the canvas to show and builds the download menu. onTick then starts GameLoadThread to
 * log in and create the session, and moves to 110, where StartupThread shows that session.
 * Requests go through openConnection with gateway, signature and user headers, and XmlParser turns
 * the XML replies into UserInfo and GameInfo objects. Two static screen slots are shared: slot 0
 * holds the current screen, and slot 1 holds the error screen that showError fills.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends engine.base.BaseScreen implements GameListener
{

	/**
	 * Set by launch and cleared by restoreDisplay; showError adds an error screen only while this
	 * is true.
	 */
	private static boolean started = false;

	/**
	 * Engine canvas shared by all launches; it and its loop thread are created on the first launch
	 * only.
	 */
	private static engine.base.GameCanvas loader;

	public static MIDlet midlet;

	/**
	 * The displayable that was current before launch, which restoreDisplay shows again.
	 */
	private static Displayable previousDisplayable;

	public static void launch(MIDlet midlet) {

		started = true;
		GameCanvas.midlet = midlet;

		Display display = Display.getDisplay(GameCanvas.midlet);

		// 画布与主循环只建一次，再次进入时沿用
		if (loader == null) {
			loader = new engine.base.GameCanvas(GameCanvas.midlet);
			Thread loaderThread = new Thread(loader);
			loaderThread.start();
		}

		// A new instance is built on every launch; its constructor also replaces the screen slots
		// and reloads the loading frames, so screens from an earlier launch are dropped.
		instance = new GameCanvas();
		// Overwrites the 110 the constructor stored, so the first state handled is the loading
		// step 100 rather than the startup step.
		instance.pendingValue = 100;
		engine.base.GameCanvas.setScreen(instance);

		// Captured before switching to the engine canvas, so restoreDisplay returns to whatever
		// the MIDlet was showing.
		previousDisplayable = display.getCurrent();
		display.setCurrent(loader);

	}

	/**
	 * Needs launch to have run first, since it uses instance and midlet. Clearing started stops
	 * showError from adding screens, and -1 is a state onValue has no case for.
	 */
	public static void restoreDisplay() {

		started = false;
		instance.pendingValue = -1;
		Display display = Display.getDisplay(midlet);
		display.setCurrent(previousDisplayable);
	}

	/**
	 * Assigned by GameLoadThread after a successful login; onTick leaves the loading state once it
	 * is non-null.
	 */
	public static GameSession session = null;

	public static boolean ready = false;

	/**
	 * Nothing in this class changes it, so openConnection always takes the gateway branch.
	 */
	private static boolean useGateway = true;

	public static GameCanvas instance;

	/**
	 * Two layers: drawContent paints them in index order, and onTick updates the topmost visible
	 * one.
	 */
	public static UiComponent[] screens;

	/**
	 * Fifteen frames drawn centred while showLoading is set; frameIndex steps through them once
	 * per paint.
	 */
	private static Image[] loadingFrames;

	private int frameIndex;

	/**
	 * While true, drawContent overlays the animation and onTick skips screen updates.
	 */
	private static boolean showLoading = false;

	public static void showLoadingIndicator() {
		showLoading = true;
	}

	public static void hideLoadingIndicator() {
		showLoading = false;
	}

	/**
	 * Registers itself as instance before loading, so static helpers see this object.
	 */
	public GameCanvas() {

		instance = this;
		screens = new UiComponent[2];
		loadingFrames = new Image[15];

		String prefix = "/res/load/L";
		for (int i = 1; i <= loadingFrames.length; i++) {
			// Frame files are numbered from 1 with two digits: i = 7 loads L07.png, and i = 12
			// loads L12.png, into slots 6 and 11.
			if (i < 10)
				loadingFrames[i - 1] = GraphicsUtil.loadImage(prefix + "0" + i
						+ ".png");
			else
				loadingFrames[i - 1] = GraphicsUtil.loadImage(prefix + i + ".png");
		}

		// Startup state; launch replaces it with 100 right after construction.
		pendingValue = 110;
	}

	/**
	 * server urls, keys and secrets
	 */
	private static String serverUrl = "http://service.example/cmgcenter";

	/**
	 * Real host, sent as X-Online-Host when a request goes through the gateway.
	 */
	private static String serverHost = "service.example";

	/**
	 * Path prefix placed after the gateway host when building gateway URLs.
	 */
	private static String serverPath = "cmgcenter";

	/**
	 * WAP gateway (host[:port]) the requests go through; the setting community.gateway
	 * points it at another machine.
	 */
	private static String gateway = System.getProperty("community.gateway") != null
			? System.getProperty("community.gateway") : "10.0.0.172";

	/**
	 * Set by setSession; sent as the X-OF-Key header and placed in the order SMS.
	 */
	private static String key = "";

	/**
	 * Set by setSession; it is part of the signed text in buildSignature and also forms the
	 * signing key.
	 */
	private static String signSecret = "";

	/**
	 * Filled by loadAutoLogin and null after a failed login; its ub and uid become request
	 * headers.
	 */
	public static UserInfo currentUser;

	/**
	 * Part of the request paths for auto login and the game list.
	 */
	private static int gameId = 0;

	/**
	 * Call this before loadAutoLogin or getMoreGames, since their paths, key header and signatures
	 * read these fields.
	 */
	public static void setSession(int gameId, String key, String signSecret) {
		GameCanvas.gameId = gameId;
		GameCanvas.key = key;
		GameCanvas.signSecret = signSecret;
	}
	
	/**
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	public static void setScreenSize(int width, int height) {
		// Stored as shorts in the engine's shared fields; state 100 in onValue copies them into
		// width and height.
		engine.base.GameCanvas.screenWidth = (short) width;
		engine.base.GameCanvas.screenHeight = (short) height;
	}

	/**
	 * 载入自动登录的信息。
	 */
	public static void loadAutoLogin() {
		// 取用户信息。
		currentUser = fetchAutoLogin();
		System.out.println(currentUser);
	}

	/**
	 * 获取自动登陆信息
	 * 
	 * @return 用户信息
	 */
	private static UserInfo fetchAutoLogin() {
		// Tells the catch block where the failure happened. If fetchBytes returned null, the first
		// use of content throws and the catch shows clientMessages[0]. A failure after a download
		// shows clientMessages[2].
		boolean downloaded = false;
		try {
			String url = "/op/games/" + gameId + "/auto_reg"; /* 获取用户信息Url */
			byte[] content = fetchBytes(url);
			downloaded = content != null;
			/* 调试用 */
			String responseXml = new String(content, "UTF-8");
			System.out.println(responseXml);
			/* 调试用 */

			InputStream is = new ByteArrayInputStream(content);
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			// The user is parsed from a fresh parser before the status is known. It is returned
			// only if the status reads 0; otherwise the mapped message is shown and null is
			// returned.
			UserInfo myInfo = parseUser(new XmlParser(reader));
			is.close();
			System.out.println("...Login over...");

			if (extractStatus(responseXml).equals("0")) {// 正确返回自动登录信息
				return myInfo;
			} else { // 错误码
				showError(extractMessage(responseXml));
			}

		} catch (Exception e) {
			if (!downloaded)
				showError(clientMessages[0]);
			else
				showError(clientMessages[2]);

			engine.base.GameCanvas.debugInfo = "getLoginInfo:" + e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断是否返回1007状态码
	 * 
	 * @param responseXml
	 * @return
	 */
	private static boolean isStatus1007(String responseXml) {
		if ("1007".equals(extractStatus(responseXml))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param gameId
	 * @return
	 */
	public static boolean sendOrderSms(int gameId) {
		// The body has the form #key#gameId#; for example, key K and gameId 12 give #K#12#. The
		// argument is used, not the field set by setSession, and the result is whatever
		// ImageLoader.sendSms reports.
		String sms_tel = "1065000000";
		String split = "#";
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(split);
		strBuf.append(key);
		strBuf.append(split);
		strBuf.append(gameId);
		strBuf.append(split);

		return ImageLoader.sendSms(sms_tel, strBuf.toString());
	}

	/**
	 * 服务器传来的错误状态信息，对照常量：serverMessages在本类的末尾。 该方法就是从response中解析出这种错误信息。
	 * 
	 * @param content
	 *            需要解析的内容，response内容；
	 * @return
	 */
	private static String extractMessage(String content) {
		// Takes the text between the first <message> and </message>. If it equals an entry of
		// serverMessages, the clientMessages entry at the same index is returned; unmatched text
		// comes back unchanged. A missing closing tag makes substring throw.
		String start = "<message>";
		String end = "</message>";
		content = content.substring(content.indexOf(start) + start.length(),
				content.indexOf(end));
		/* content = 错误码名称 */
		for (int i0 = 0; i0 < serverMessages.length; i0++) {
			if (content.equals(serverMessages[i0])) {
				content = clientMessages[i0]; /* 返回客户端友好错误信息 */
				break;
			}
		}
		return content;
	}

	/**
	 * 服务器返回的状态码，该方法从返回的http response中解析出来。
	 * 
	 * @param content
	 *            需要解析的内容。
	 * @return
	 */
	private static String extractStatus(String content) {
		// For a reply containing <status>1007</status>, this returns 1007; a missing closing tag
		// makes substring throw.
		String statusStart = "<status>";
		String statusEnd = "</status>";
		return content.substring(content.indexOf(statusStart)
				+ statusStart.length(), content.indexOf(statusEnd));
	}

	/**
	 * 下载更多游戏信息。
	 * 
	 * @return
	 */
	public static Vector getMoreGames() {
		System.out.println("aaa");
		try {
			String url = "/op/games/" + gameId + "/contents_nesting_list";
			// mobile_type=1 travels as a query string; the bytes are decoded once as text for
			// logging and once as a stream for parsing.
			byte[] content = fetchBytesWithData(url, "mobile_type=1");

			String responseXml = new String(content, "UTF-8");
			System.out.println("getMoreGame" + responseXml);

			InputStream is = new ByteArrayInputStream(content);

			return parseGameList(is);

		} catch (Exception e) {
			engine.base.GameCanvas.debugInfo = "getMoreGame" + e.getMessage();
			e.printStackTrace();
		}
		// Any failure, including a null download, yields an empty Vector rather than null.
		return new Vector();
	}

	/**
	 * 刷新更多游戏信息。
	 */
	public static void refreshGame() {
		GameSession.refresh();
	}

	/**
	 * 解析游戏信息列表。
	 * 
	 * @param is
	 *            输入流
	 * @return 游戏信息列表
	 * @throws IOException
	 */
	private static Vector parseGameList(InputStream is) throws IOException {
		// Walks the document once. user and highScore elements become UserInfo objects and
		// gameNesting elements become GameInfo objects, all kept in one Vector in document order.
		// A non-zero status is remembered, so a later message element shows its text and ends
		// parsing early with the items read so far; status has to come before message for this to
		// work.
		InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		XmlParser parser = new XmlParser(reader);
		Vector gameList = null;
		boolean status = true;
		gameList = new Vector();
		while (parser.next() != XmlParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlParser.START_TAG:
				if (parser.getName().equalsIgnoreCase("user")
						|| parser.getName().equalsIgnoreCase("highScore")) {
					gameList.addElement(parseUser(parser));
				} else if (parser.getName().equalsIgnoreCase("gameNesting")) {
					// A gameNesting entry that fails to parse is left out, and the loop carries on
					// from wherever the parser stopped.
					try {
						gameList.addElement(parseGame(parser));
					} catch (Exception e) {
						engine.base.GameCanvas.debugInfo = "parseGameNesting: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (parser.getName().equalsIgnoreCase("status")) {
					// Steps onto the text event so getText returns the element's content.
					parser.next();
					if (!parser.getText().equals("0")) {
						status = false;
					}
				} else if (parser.getName().equalsIgnoreCase("message")) {
					parser.next();
					if (!status) {
						showError(parser.getText());
						return gameList;
					}
				}
				break;
			case XmlParser.END_TAG:
				if (parser.getName().equalsIgnoreCase("users")
						|| parser.getName().equalsIgnoreCase("highScores")) {
					break;
				}
				break;
			default:						
				break;
			}
		}
		return gameList;
	}

	/**
	 * 解析用户信息。
	 * 
	 * @param parser
	 * @return
	 * @throws IOException
	 */
	private static UserInfo parseUser(XmlParser parser) throws IOException {
		// Consumes events from the caller's parser up to the closing user or highScore tag, so
		// parseGameList resumes after this element. On a fresh parser, as in fetchAutoLogin, it
		// collects matching tags from the start of the document. rank and score go through
		// Integer.parseInt, so non-numeric text throws NumberFormatException to the caller.
		UserInfo user = new UserInfo();
		while (parser.next() != XmlParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlParser.START_TAG:
				if (parser.getName().equalsIgnoreCase("uid")) {
					parser.next();
					user.uid = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("ub")) {
					parser.next();
					user.ub = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("gameFeint")) {
					parser.next();
					user.feint = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("rank")) {
					parser.next();
					user.rank = Integer.parseInt(parser.getText());
				} else if (parser.getName().equalsIgnoreCase("name")
						|| parser.getName().equalsIgnoreCase("nickName")) {
					parser.next();
					user.name = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("gamerScore")
						|| parser.getName().equalsIgnoreCase("score")) {
					parser.next();
					user.score = Integer.parseInt(parser.getText());
				} else if (parser.getName().equalsIgnoreCase("profilePictureUrl")) {
					parser.next();
					user.profilePictureUrl = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("province")) {
					parser.next();
					user.province = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("city")) {
					parser.next();
					user.city = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("mood")) {
					parser.next();
					user.mood = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("feint")) {
					parser.next();
					user.feint = parser.getText();
				}
				break;
			case XmlParser.END_TAG:
				if (parser.getName().equalsIgnoreCase("user")
						|| parser.getName().equalsIgnoreCase("highScore")) {
					return user;
				}
				break;
			}
		}

		return user;
	}

	/**
	 * Reads one gameNesting element into a GameInfo and stops at its closing tag, so parseGameList
	 * continues after it; at END_DOCUMENT it returns what it has.
	 */
	private static GameInfo parseGame(XmlParser parser) throws IOException {
		GameInfo game = new GameInfo();
		while (parser.next() != XmlParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlParser.START_TAG:
				if (parser.getName().equalsIgnoreCase("gameName")) {
					parser.next();
					game.gameName = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("billFlag")) {
					parser.next();
					parser.getText();
				} else if (parser.getName().equalsIgnoreCase("fee")) {
					parser.next();
					game.fee = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("typeName")) {
					parser.next();
					game.typeName = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("operatorCode")) {
					parser.next();
					parser.getText();
				} else if (parser.getName().equalsIgnoreCase("gameDesc")) {
					parser.next();
					parser.getText();
				} else if (parser.getName().equalsIgnoreCase("gameImgUrl")) {
					parser.next();
					game.imageUrl = parser.getText();
				} else if (parser.getName().equalsIgnoreCase("gameBroadImgUrl")) {
					parser.next();
					parser.getText();
				} else if (parser.getName().equalsIgnoreCase("gameDetailsUrl")) {
					parser.next();
					game.detailsUrl = parser.getText();
				}
				break;
			case XmlParser.END_TAG:
				if (parser.getName().equalsIgnoreCase("gameNesting")) {
					return game;
				}
				break;
			}
		}
		return game;
	}

	/**
	 * 正在因1007重新登录：此间的请求不再重试，免得无限递归。
	 */
	private static boolean relogging = false;

	/**
	 * 下载需要的内容。
	 * 
	 * @param path
	 * @return
	 */
	private static byte[] fetchBytes(String path) {
		// Returns the whole body, or null after an IOException, which also shows
		// maintenanceMessage. A 1007 status triggers one auto login and one repeat of the same
		// request.
		HttpConnection hc = null;
		InputStream input = null;

		try {
			hc = openConnection(path, null);
			input = hc.openInputStream();

			// 读取http返回的字节，若返回1007则重新自动登录后再次请求。
			byte[] raw = readAll(input);
			String responseXml = new String(raw, "UTF-8");
			if (isStatus1007(responseXml) && !relogging) {
				// While set, neither the nested auto-login fetch nor the repeated request retries
				// again, so a second 1007 is returned as is.
				relogging = true;
				loadAutoLogin();
				// The second response replaces the first, so the caller gets the retried bytes, or
				// null if the retry failed.
				raw = fetchBytes(path);
				relogging = false;
			}

			return raw;

		} catch (IOException ex) {
			showError(maintenanceMessage);
		} finally {
			// Closes the stream before the connection, and only if the connection was opened.
			if (hc != null) {
				try {
					if (input != null)
						input.close();
					hc.close();
				} catch (IOException e) {
					engine.base.GameCanvas.debugInfo = "getHttpBytes_close: " + e.getClass().getName();
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * @param path
	 * @param data
	 * @return
	 */
	private static byte[] fetchBytesWithData(String path, String data) {
		// Same flow as fetchBytes, but data travels as a query string and every Exception is
		// caught, so any failure shows maintenanceMessage and returns null. The debugInfo steps 0,
		// 1 and 2 record how far the request got.
		HttpConnection hc = null;
		InputStream input = null;
		try {
			engine.base.GameCanvas.debugInfo = "getHttpBytes_data:0";
			hc = openConnection(path, data);
			engine.base.GameCanvas.debugInfo = "getHttpBytes_data:1";

			input = hc.openInputStream();
			engine.base.GameCanvas.debugInfo = "getHttpBytes_data:2";

			byte[] raw = readAll(input);
			String responseXml = new String(raw, "UTF-8");

			if (isStatus1007(responseXml) && !relogging) {// 重新连接
				relogging = true;
				loadAutoLogin();
				raw = fetchBytesWithData(path, data);
				relogging = false;
			}
			return raw;
		} catch (Exception ex) {
			showError(maintenanceMessage);
		} finally {
			if (hc != null) {
				try {
					if (input != null)
						input.close();
					hc.close();
				} catch (IOException e) {
					engine.base.GameCanvas.debugInfo = "getHttpBytes_close:"
							+ e.getClass().getName();
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 将path和data联结起来向服务器下载信息，并打开连接通道。
	 * 
	 * @param path
	 *            服务器web配置路径和需要的规则。
	 * @param data
	 */
	private static HttpConnection openConnection(String path, String data) throws IOException {
		// fullUrl is used only when the gateway is off. Through the gateway, the URL is the
		// gateway host followed by serverPath and path, and the real host goes in X-Online-Host.
		String fullUrl = serverUrl + path;
		if (data != null)
			fullUrl += "?" + buildQuery(data);

		HttpConnection hc = null;
		if (useGateway) {
			if (data == null) {
				System.out.println("http://" + gateway + "/" + serverPath + path);
				hc = (HttpConnection) Connector.open("http://" + gateway + "/"
						+ serverPath + path);
			} else {
				hc = (HttpConnection) Connector.open("http://" + gateway + "/"
						+ serverPath + path + "?" + buildQuery(data));
			}
			// 向服务器指定主站外载。
			hc.setRequestProperty("X-Online-Host", serverHost);
		} else {
			System.out.println(fullUrl);
			hc = (HttpConnection) Connector.open(fullUrl);
		}

		// The signature covers the raw data, not the encoded query placed in the URL; a null data
		// is signed as an empty string.
		hc.setRequestProperty("X-OF-Signature", buildSignature(path, data == null ? "" : data));
		System.out.println(" sig  " + buildSignature(path, data));
		hc.setRequestProperty("X-OF-Key", key);
		hc.setRequestProperty("Response-Type", "xml");
		// 向服务器标明该终端的电话号码。
		hc.setRequestProperty("x-up-calling-line-id", phoneNumber);

		// UB and UID are sent only once currentUser holds them, so the first auto-login request
		// goes without them.
		if (currentUser != null && currentUser.ub != null) {
			hc.setRequestProperty("UB", currentUser.ub);
		}
		if (currentUser != null && currentUser.uid != null) {
			hc.setRequestProperty("UID", currentUser.uid);
		}
		
		return hc;
	}

	/**
	 * @param query
	 * @return
	 */
	private static String buildQuery(String query) {
		// Splits on &, URL-encodes each piece as UTF-8 and joins the pieces with & again. For
		// example, a&b gives encode(a)&encode(b), while mobile_type=1 stays a single piece. Null
		// or empty input gives an empty string.
		if (query == null || "".equals(query))
			return "";
		String encodedQuery = "";
		String delimiter = "&";
		String rawQuery = query;
		Vector vector = new Vector();
		int index = rawQuery.indexOf(delimiter);

		while (index >= 0) { // 遍历rawQuery中所有delimiter，并放入vector中。
			vector.addElement(rawQuery.substring(0, index));
			rawQuery = rawQuery.substring(index + delimiter.length());
			index = rawQuery.indexOf(delimiter);
		}
		vector.addElement(rawQuery);

		String[] parts = new String[vector.size()];
		if (vector.size() > 0) {
			for (int i = 0; i < vector.size(); i++) {
				parts[i] = (String) vector.elementAt(i);
			}
		}
		for (String part : parts) {
			encodedQuery += UrlEncoder.encode(part, "UTF-8") + "&";
		}
		// Drops the trailing & added after the last piece; there is always at least one piece, so
		// the string is non-empty here.
		return encodedQuery.substring(0, encodedQuery.length() - 1);
	}

	/**
	 * 载入网络图片。
	 * 
	 * @param url
	 * @return
	 */
	public static Image loadImage(String url) {
		return loadImageFromUrl(url);
	}

	/**
	 * 实现了向指定地址载图。
	 * 
	 * @param url
	 * @return
	 */
	private static Image loadImageFromUrl(String url) {

		String[] pair = null;
		if (url.startsWith("http://")) {
			String rest = url.substring("http://".length());
			String host = rest.substring(0, rest.indexOf('/'));
			String path = rest.substring(rest.indexOf('/'));
			System.out.println(host);
			System.out.println(path);
			pair = new String[] { host, path };
		}
		if (pair == null)
			return null;
		Image image = null;
		HttpConnection hc = null;
		InputStream input = null;
		try {
			System.out.println("get img " + url);
			System.out.println("http://" + gateway + pair[1]);
			System.out.println(pair[0]);

			// Unlike openConnection, this always uses the gateway and sends no signature, key or
			// user headers.
			hc = (HttpConnection) Connector.open("http://" + gateway
					+ pair[1]);

			hc.setRequestProperty("X-Online-Host", pair[0]);
			hc.setRequestProperty("Accept", "*/*");
			input = hc.openInputStream();

			byte[] raw = readAll(input);

			image = Image.createImage(raw, 0, raw.length);

		} catch (Exception ex) {
			// Any failure, including bytes that cannot be decoded as an image, leaves image null,
			// which is returned.
			engine.base.GameCanvas.debugInfo = url + ex.getMessage();
			ex.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hc != null) {
				try {
					hc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return image;
	}

	/**
	 * @param input
	 * @return
	 * @throws IOException
	 */
	private static byte[] readAll(InputStream input) throws IOException {
		// 记录http传回的输入流到byte矩阵raw中。
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Reads to end of stream in 256-byte chunks; the chunk size does not limit the total
		// length.
		byte[] buffer = new byte[256];
		int read;

		while ((read = input.read(buffer)) != -1) {
			output.write(buffer, 0, read);
		}

		return output.toByteArray();
	}

	/**
	 * 生成http/GET的签名。
	 * 
	 * @param path
	 *            http连接路径
	 * @param data
	 *            http连接数据
	 * @return 签名字符串。
	 */
	private static String buildSignature(String path, String data) {
		// The signed text is path+secret+GET+data; for example, path /x, secret s and data a=1
		// give /x+s+GET+a=1, and a null data ends it at +GET+. The key passed to XmlParser.sign is
		// signSecret followed by &, and Encoder.encode turns the resulting bytes into the header
		// value.
		StringBuffer input = new StringBuffer();
		input.append(path);
		input.append("+");
		input.append(signSecret);
		if (data != null) {
			input.append("+GET+");
			input.append(data);
		} else {
			input.append("+GET+");
		}

		byte[] signature = XmlParser
				.sign(input.toString(), signSecret + "&");
		return Encoder.encode(signature);
	}

	/**
	 * 设置当前屏幕域，必须立即加载完成。
	 * 
	 * @param ui
	 *            UI组件
	 */
	public static void setActiveScreen(UiComponent ui) {
		// Replaces slot 0 only, so an error screen in slot 1 stays on top.
		screens[0] = ui;
	}

	/* 从服务器获得到的错误状态 */
	private static String[] serverMessages = {
			"用户未使用正确的接入点",
			"有用户使用非正常方式进行登陆",
			"用户发起的请求尚未开发",
			"用户使用外挂等非合法手段，上传成绩等",
			"系统在调用应用接口参数出错",
			"服务端会话过期",
			"由于网络、接口出错，或是社区数据库出现问题",
	};

	/* 显示给客户的错误信息 */
	private static String[] clientMessages = {
			"连接失败，请修改网络设置，使用正确接入点！",
			"登陆失败，请使用正确方式进行登陆！",
			"应用系统维护中，请稍后尝试！",
			"请求被拒绝，请使用正确的方式，重新发送！",
			"应用出错，请联系客服！",
			"链接超时，请重新登陆！",
			"应用出错，请联系客服！",
			"社区系统正在维护中！"
	};

	/**
	 * 想服务器请求数据是不响应出错的替代信息。
	 */
	private static String maintenanceMessage = "系统维护中，请稍后登陆";

	/**
	 * 手机唯一标识（待定）。
	 */
	private static String phoneNumber = "13800000000";

	public final void handleEvent(Object source, int eventId) {
	}
	/**
	 * 99 puts a plain MenuScreen in slot 0, and 110 shows the loading animation while
	 * StartupThread installs the session screen. 100 blocks the calling thread until the canvas is
	 * shown, then builds the download menu. Any other value does nothing.
	 */
	public final void onValue(int state) {
		switch (state) {

		case 99: {
			MenuScreen menu = new MenuScreen();
			screens[0] = menu;
			break;

		}
		case 100: {

			System.out.println("...........STATE_MAIN_LOADING_GAME...............");

			// Sleeps in 100 ms steps, and at least once even if the canvas is already visible.
			do {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (engine.base.GameCanvas.hidden);
			// 画布显示后才有全屏尺寸
			width = engine.base.GameCanvas.screenWidth;
			height = engine.base.GameCanvas.screenHeight;
			DownloadMenu m = new DownloadMenu();
			// paintLabel in DownloadMenu draws the label at selectedIndex, so only indexes 0 and 1
			// are filled.
			m.softKeys[0] = "下载";
			m.softKeys[1] = "返回";
			screens[0] = m;
			break;
		}
		case 110: {

			System.out.println(".............state mg index...........");
			showLoadingIndicator();
			new StartupThread(this).start();
			break;
		}

		default:
			break;
		}
	}
	public final void drawContent(Graphics g) {
		// Paints slot 0 and then slot 1, so the error screen sits above the current one; the clip
		// is reset before each screen since a screen may narrow it.
		g.setClip(0, 0, width, height);
		int i = 0;
		while (i < screens.length) {
			UiComponent screen = screens[i];
			if (screen != null && screen.visible) {
				g.setClip(0, 0, width, height);
				screen.paint(g);
			}
			i++;
		}
		
		if (showLoading) {
			g.setClip(0, 0, width, height);
			g.drawImage(loadingFrames[frameIndex], width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			// Advances one frame per paint and wraps: from 14, the increment gives 15, which is
			// not below 15, so frameIndex returns to 0.
			frameIndex = ++frameIndex >= loadingFrames.length ? 0 : frameIndex;
		}
	}

	/**
	 * Replaces any earlier error screen; before launch or after restoreDisplay, the message is
	 * dropped.
	 */
	private static void showError(String msg) {
		if (started) {
			ErrorScreen s = new ErrorScreen();
			s.setMessage(msg);
			screens[1] = s;
		}
	}
	
	/**
	 * In state 100, the load thread starts when idleTicks is 0, and once it has set session the
	 * indicator is hidden and pendingValue moves to 110. While no indicator shows, only the
	 * topmost visible slot gets update, so an error screen in slot 1 is updated instead of slot 0.
	 */
	public final void onTick()
	{
		if (currentValue == 100) {
			if (idleTicks == 0) {
				showLoadingIndicator();
				new GameLoadThread(this).start();
			}
			if (session != null) {
				hideLoadingIndicator();
				pendingValue = 110;
			}
		}
		if (!showLoading) {
			int i1 = screens.length - 1;
			while (i1 >= 0) {
				UiComponent screen = screens[i1];
				if (screen != null && screen.visible) {
					screen.update();
					return;
				}
				i1--;
			}
		}
	}
}
