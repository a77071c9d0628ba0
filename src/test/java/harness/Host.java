package harness;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Starts a MIDlet in MicroEmulator's headless device and records what it prints and what the
 * emulator logs (platform requests, destroy).
 */
public final class Host {

	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private static final StringBuffer logged = new StringBuffer();

	public static void start(String midlet) throws Exception {
		final PrintStream original = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				original.write(b);
				synchronized (printed) {
					printed.write(b);
				}
			}

			public void write(byte[] b, int off, int len) {
				original.write(b, off, len);
				synchronized (printed) {
					printed.write(b, off, len);
				}
			}
		}, true, "UTF-8"));
		Logger.addAppender(new LoggerAppender() {
			public void append(LoggingEvent event) {
				logged.append(event.getMessage()).append('\n');
			}
		});
		Headless.main(new String[] { "--appclassloader", "system", midlet });
	}

	/** @return all printed and logged so far */
	public static String output() throws Exception {
		synchronized (printed) {
			return printed.toString("UTF-8") + logged;
		}
	}

	/** @return the field's value; target is the object, or the class for a static field */
	public static Object get(Object target, String name) throws Exception {
		Class type = target instanceof Class ? (Class) target : target.getClass();
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target instanceof Class ? null : target);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		Class type = target instanceof Class ? (Class) target : target.getClass();
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target instanceof Class ? null : target, value);
	}

	/** Waits up to 20 s for the condition. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
