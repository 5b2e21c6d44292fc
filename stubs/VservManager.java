import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service that MidletPBSP calls at start and at exit. It shows no ad: the
 * start lets the game start through the MIDlet's own startMainApp, and the end ends the MIDlet.
 */
public class VservManager {
    /**
     * True once the start ad has been passed, so the MIDlet may start the game.
     */
    public static boolean startMainApp = false;

    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((MidletPBSP) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
