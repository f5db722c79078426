/*
 * Choosing exit in the main menu, then confirming through states 26 and 27, ends the MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {
	@Test
	public void exitConfirmationShowsTheFinalScreenThenEndsTheMidlet() throws Exception {
		mainMenu();
		press('4', '5');
		waitForState(26);
		press(LEFT_SOFT);
		waitForState(27);
		press(RIGHT_SOFT);
		// A null MIDlet context means the emulator has ended the MIDlet.
		waitFor(() -> MIDletBridge.getMIDletContext(ElfForever.instance) == null);
	}
}
