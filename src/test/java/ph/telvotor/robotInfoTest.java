/*
 * Checks that robotInfo fills the ticks between scans with interpolated history, and that it takes
 * heading change and speed from the actual travel rather than from the scanned heading.
 */
package ph.telvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class robotInfoTest {

    @Test
    public void historyBetweenScansHoldsTravelHeadingAndSpeed() {
        robotInfo ri = new robotInfo("enemy", 100, 100, 10, 200, 90, 8, 100);
        // The 30 units covered in 3 ticks give 10 per tick, so the entry at time 12 sits at x 120
        // with velocity 10 rather than the scanned 8, and acceleration 0.
        ri.update("enemy", 130, 100, 13, 200, 90, 8, 100);
        assertEquals(4, ri.movementHistory().size());
        robotInfo entry = (robotInfo) ri.movementHistory().elementAt(1);
        assertEquals(12, entry.time(), 1e-9);
        assertEquals(120, entry.x(), 1e-9);
        assertEquals(90, entry.heading(), 1e-9);
        assertEquals(10, entry.velocity(), 1e-9);
        assertEquals(0, entry.acceleration(), 1e-9);
    }

    @Test
    public void scansFollowAnEnemyDrivingBackwardsAcrossNorth() {
        robotInfo ri = new robotInfo("enemy", 100, 100, 10, 200, 190, -8, 100);
        // The first step moves 8 units toward bearing 350 and the second moves 8 toward bearing
        // 10, each in one tick.
        double x = 100 - 8 * Math.sin(Math.toRadians(10));
        double y = 100 + 8 * Math.cos(Math.toRadians(10));
        ri.update("enemy", x, y, 11, 200, 190, -8, 100);
        ri.update("enemy", x + 8 * Math.sin(Math.toRadians(10)), y + 8 * Math.cos(Math.toRadians(10)), 12, 200, 190, -8, 100);
        // travel went from 350 to 10 degrees: a turn of 20 to the right
        assertEquals(20, ri.calculatedHeadingChange(), 1e-9);
        // Both steps cover 8 units per tick, so the average is 8 even though the scanned velocity
        // is -8.
        assertEquals(8, ri.averageVelocity(), 1e-9);
        assertFalse(ri.staticBot);
    }
}
