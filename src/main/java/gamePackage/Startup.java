/*
 * Creates the MIDlet's single instance and stores it in instance. The constructor configures and
 * starts a SplashLauncher with three images, soft keys -6/-7 and a 240x320 size, with a
 * StartCallback as listener. It then calls NetLauncher.init and builds the GameCanvas. startApp
 * shows that canvas only once SplashLauncher.isReady() returns true.
 */
package gamePackage;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.NetLauncher;
import unnamed.SplashLauncher;

public class Startup extends MIDlet {
   GameCanvas gameScreen;
    private Display display;
    //单例模式
	public static Startup instance = null;

	public Startup() {
		// Set first so code started below can reach this MIDlet through Startup.instance.
		instance = this;
		SplashLauncher.setImages("/logo/logo.png", "/logo/icon.png", "/logo/sp.png");
		SplashLauncher.setSoftKeys(-6, -7);
		SplashLauncher.setScreenSize(240, 320);
		
		SplashLauncher splash = new SplashLauncher(Display.getDisplay(this));
		splash.setEnabled(true);
		splash.setListener(new StartCallback(this));
		splash.start();
		
		NetLauncher.init();
		// 进入游戏画面
		gameScreen = new GameCanvas();
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		if (!SplashLauncher.isReady()){
			return;
		}
		display.setCurrent(gameScreen);
	}
	
	protected void pauseApp() {

	}
	
	protected void destroyApp(boolean unconditional) {
	}
}
