// Stand-in for Nokia's UI API FullCanvas, which no registry serves: a Canvas in full-screen
// mode, so the game has the whole screen and the soft keys reach keyPressed as -6 and -7.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
