package gamePackage;

import unnamed.GameListener;

/**
 * Told by the splash when it has ended: marks the game's data ready and shows the game canvas.
 */
final class StartCallback implements GameListener {

	private Startup startup;

	StartCallback(Startup startup) {
		this.startup = startup;
	}

	public void handleEvent(Object source, int eventId) {
		GameCanvas.dataReady = true;
		startup.startApp();
	}
}
