package unnamed;

/**
 * Receives the actions of the community screens and the end of the splash.
 */
public interface GameListener {

	/**
	 * @param source
	 *            the component that raised the event
	 * @param eventId
	 *            action code
	 */
	void handleEvent(Object source, int eventId);
}
