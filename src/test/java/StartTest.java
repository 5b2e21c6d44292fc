/*
 * Checks that starting the host passes the start ad, starts the canvas on screen 22 and loads the
 * header image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void adStandInStartsTheGameThroughSplashToTheSoundPrompt() throws Exception {
        GameHost.start();
        assertTrue(VservManager.startMainApp);
        assertTrue(GameCanvas.started);
        assertEquals(22, GameCanvas.currentScreen);
        assertNotNull(ImageAssets.headerImage);
    }
}
