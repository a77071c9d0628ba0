/*
 * Starts the game by building a GameCanvas with this MIDlet, starting its loop thread once, and
 * showing it in startApp.
 * commandAction serves a "LOG" Form: the back command returns to the full-screen canvas, and the
 * clear command builds the form and its commands when it is missing, then empties it.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet implements CommandListener{

	private GameCanvas gameCanvas;
	private Form form;
	private Command backCommand;
	private Command clearCommand;

	public MyMidlet() {
		Display.getDisplay(this);
		gameCanvas = new GameCanvas(this);
		new Thread(gameCanvas).start();
	}

	public void startApp() {
		// 进入游戏画面
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		// Commands are handled only when the event comes from the log form. Events from any other
		// Displayable are ignored.
		if (d == form){
			if (c == backCommand){
				// 返回游戏画面
				Display.getDisplay(this).setCurrent(gameCanvas);
				// Full-screen mode is set again each time control comes back from the form.
				gameCanvas.setFullScreenMode(true);
				
			}else if (c == clearCommand){
				// 按需创建日志画面
				if (form == null) {
					form = new Form("LOG", null);
					if(clearCommand == null){
						clearCommand = new Command("清除", Command.OK,0);
					}
					
					form.addCommand(clearCommand);
					if(backCommand == null){
						backCommand = new Command("返回", Command.BACK, 0);
					}
					form.addCommand(backCommand);
					form.setCommandListener(this);
				}
				// 清除日志
				form.deleteAll();
			}
		}
	}
}
