/*
 * Runnable that asks the platform, through Startup.instance, to open a fixed web address. A
 * ConnectionNotFoundException is printed and otherwise ignored.
 */
package gamePackage;

import javax.microedition.io.ConnectionNotFoundException;

final class ExitTask implements Runnable{

	ExitTask(GameCanvas gameCanvas) {
	
	}
	
	public final void run() {
		try {
			Startup.instance.platformRequest("http://portal.example/go/game");
	
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
