package com.gmail.b.n.alexandru.polydrones;

import org.junit.Test;

import static com.gmail.b.n.alexandru.polydrones.GameDriver.*;

/**
 * Closing the window releases everything; the game screen of an ended match was released already.
 */
public class ExitTest {

    @Test
    public void exitAfterAnEndedMatchReleasesEverything() {
        MatchJobsTest.match(drone("G1", 10, 5, 0, 5, 0, ""), drone("R1", 10, 5, 0, 5, 0, ""));
        click(button(Assets.menuTexture));
        clickRow("End");
        game.dispose();
    }
}
