/*
 * Stand-in for the game's community server "service.example/cmgcenter"
 * (reached through a WAP gateway), for running the game locally.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A small HTTP server on 127.0.0.1 answering the game's auto_reg and
 * contents_nesting_list requests and serving flat-colour game images.
 */
public class CommunityServer {

	private static final String BASE = "/cmgcenter";
	private static final String IMG_URL = "http://service.example/cmgcenter/img/";
	private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static final String XML_TYPE = "text/xml; charset=UTF-8";
	private static final Pattern AUTO_REG = Pattern.compile("/op/games/[^/]+/auto_reg");
	private static final Pattern GAME_LIST = Pattern.compile("/op/games/[^/]+/contents_nesting_list");
	private static final Pattern IMAGE = Pattern.compile("/img/([0-9]{1,9})\\.png");

	private final int port;
	private final String key;
	private final String secret;
	private final File gamesFile;
	private final SecureRandom random = new SecureRandom();

	/** Registered users by phone number. */
	private final Map<String, User> users = new HashMap<String, User>();
	private int nextUid = 1;
	private HttpServer server;

	/**
	 * @param port the port to listen on, 0 for any free port
	 * @param key the game's key (X-OF-Key)
	 * @param secret the game's signing secret
	 * @param gamesFile the games list file, read at each list request
	 */
	public CommunityServer(int port, String key, String secret, File gamesFile) {
		this.port = port;
		this.key = key;
		this.secret = secret;
		this.gamesFile = gamesFile;
	}

	/**
	 * Starts listening.
	 *
	 * @throws IOException when the port cannot be bound
	 */
	public void start() throws IOException {
		InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
		server = HttpServer.create(addr, 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=UTF-8", bytes("server error"));
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	/**
	 * Stops listening.
	 */
	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * @return the port listened on (the real one when 0 was asked)
	 */
	public int getPort() {
		return server != null ? server.getAddress().getPort() : port;
	}

	/** Answers one request. */
	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		if (!path.startsWith(BASE + "/")) {
			notFound(ex);
			return;
		}
		path = path.substring(BASE.length());
		Matcher img = IMAGE.matcher(path);
		if (img.matches()) {
			int i = Integer.parseInt(img.group(1));
			if (i < 1 || i > readGames().size()) {
				notFound(ex);
			} else {
				send(ex, 200, "image/png", image(i));
			}
			return;
		}
		if (!path.startsWith("/op/")) {
			notFound(ex);
			return;
		}
		if (!authorised(ex, path)) {
			sendXml(ex, status(1002, "有用户使用非正常方式进行登陆"));
		} else if (AUTO_REG.matcher(path).matches()) {
			sendXml(ex, autoReg(ex.getRequestHeaders().getFirst("x-up-calling-line-id")));
		} else if (GAME_LIST.matcher(path).matches()) {
			sendXml(ex, gameList());
		} else {
			notFound(ex);
		}
	}

	/** Checks the X-OF-Key and X-OF-Signature headers. */
	private boolean authorised(HttpExchange ex, String path) throws IOException {
		String gotKey = ex.getRequestHeaders().getFirst("X-OF-Key");
		String gotSig = ex.getRequestHeaders().getFirst("X-OF-Signature");
		if (!key.equals(gotKey == null ? "" : gotKey) || gotSig == null) {
			return false;
		}
		String query = ex.getRequestURI().getRawQuery();
		String data = query == null ? "" : URLDecoder.decode(query, "UTF-8");
		String expected = sign(path + "+" + secret + "+GET+" + data, secret + "&");
		return MessageDigest.isEqual(bytes(expected), bytes(gotSig));
	}

	/**
	 * Signs data the way the game does: Base64 of HMAC-SHA1, UTF-8 bytes.
	 *
	 * @param data the text to sign
	 * @param hmacKey the HMAC key
	 * @return the signature
	 */
	private static String sign(String data, String hmacKey) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(bytes(hmacKey), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(bytes(data)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers (or finds) the caller and answers its user record. */
	private synchronized String autoReg(String number) {
		if (number == null || number.trim().length() == 0) {
			return status(1001, "用户未使用正确的接入点");
		}
		number = number.trim();
		User u = users.get(number);
		if (u == null) {
			u = new User();
			u.uid = nextUid++;
			byte[] token = new byte[16];
			random.nextBytes(token);
			StringBuilder hex = new StringBuilder();
			for (byte b : token) {
				hex.append(String.format("%02x", b & 0xff));
			}
			u.ub = hex.toString();
			u.name = "玩家" + number.substring(Math.max(0, number.length() - 4));
			users.put(number, u);
		}
		return XML_HEAD + "<response><status>0</status><message>OK</message><user>"
				+ "<uid>" + u.uid + "</uid><ub>" + esc(u.ub) + "</ub><name>" + esc(u.name)
				+ "</name><rank>" + u.rank + "</rank><score>" + u.score + "</score>"
				+ "</user></response>";
	}

	/** Answers the games of the games file. */
	private String gameList() throws IOException {
		StringBuilder sb = new StringBuilder(XML_HEAD);
		sb.append("<response><status>0</status><message>OK</message><gameNestings>");
		List<String[]> games = readGames();
		for (int i = 0; i < games.size(); i++) {
			String[] g = games.get(i);
			sb.append("<gameNesting><gameName>").append(esc(g[0]))
					.append("</gameName><fee>").append(esc(g[1]))
					.append("</fee><typeName>").append(esc(g[2]))
					.append("</typeName><gameImgUrl>").append(IMG_URL).append(i + 1)
					.append(".png</gameImgUrl><gameDetailsUrl>").append(esc(g[3]))
					.append("</gameDetailsUrl></gameNesting>");
		}
		sb.append("</gameNestings></response>");
		return sb.toString();
	}

	/** Reads name|fee|typeName|detailsUrl lines; missing fields are "". */
	private List<String[]> readGames() throws IOException {
		List<String[]> games = new ArrayList<String[]>();
		for (String line : Files.readAllLines(gamesFile.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|", -1);
			String[] g = new String[4];
			for (int i = 0; i < 4; i++) {
				g[i] = i < parts.length ? parts[i].trim() : "";
			}
			games.add(g);
		}
		return games;
	}

	/** Makes a 40x40 PNG of one colour derived from i. */
	private static byte[] image(int i) throws IOException {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((i * 0.29f) % 1f, 0.6f, 0.9f));
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Makes a status-only answer. */
	private static String status(int code, String message) {
		return XML_HEAD + "<response><status>" + code + "</status><message>" + esc(message)
				+ "</message></response>";
	}

	/** Escapes XML special characters. */
	private static String esc(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void sendXml(HttpExchange ex, String xml) throws IOException {
		send(ex, 200, XML_TYPE, bytes(xml));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=UTF-8", bytes("not found"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A registered user. */
	private static class User {
		int uid;
		String ub;
		String name;
		int rank;
		int score;
	}

	/**
	 * Runs the server until killed. System properties: stub.port (8080),
	 * stub.key (""), stub.secret (""), stub.games ("stubs/games.txt").
	 *
	 * @param args not used
	 * @throws IOException when the port cannot be bound
	 */
	public static void main(String[] args) throws IOException {
		CommunityServer s = new CommunityServer(
				Integer.parseInt(System.getProperty("stub.port", "8080")),
				System.getProperty("stub.key", ""),
				System.getProperty("stub.secret", ""),
				new File(System.getProperty("stub.games", "stubs/games.txt")));
		s.start();
		System.out.println("CommunityServer listening on 127.0.0.1:" + s.getPort());
	}
}
