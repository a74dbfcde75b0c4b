/*
 * Checks that an ObservationSheet aims head-on when it has no data, and that after one
 * ObserverWave breaks on the target at guess factor -2/3, it aims at that same guess factor.
 */
package ph.telvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

import ph.utils;

public class ObservationSheetTest {

    @Test
    public void aimsAtTheMostObservedGuessFactor() {
        ObservationSheet sheet = new ObservationSheet(800, 600);
        Point2D gun = new Point2D.Double(400, 100);
        robotInfo target = new robotInfo("target", 500, 400, 0, 316, 0, 0, 100);
        // no observations: head-on
        assertEquals(utils.getBearing(400, 100, 500, 400), sheet.aimingAngle(gun, target), 1e-9);

        ObserverWave wave = new ObserverWave(400, 100, 1.9, 0, target, sheet);
        // The wave starts at time 0 and the target's scan is also at time 0, so the wave has
        // covered no distance and has not broken yet.
        assertFalse(wave.test());
        // the target moved to guess factor -2/3 by the time the wave reached it
        double angle = utils.getBearing(400, 100, 500, 400) - 2.0 / 3.0 * Wave.maxEscapeAngle(1.9);
        target.update("target", 400 + 316 * Math.sin(Math.toRadians(angle)), 100 + 316 * Math.cos(Math.toRadians(angle)), 30, 316, 0, 0, 100);
        // By time 30 a power 1.9 wave, at speed 14.3, has covered 429, which is more than the 316
        // to the target, so it breaks and records the observation.
        assertTrue(wave.test());

        double expected = utils.normalAngle(utils.getBearing(400, 100, target.x(), target.y()) - 2.0 / 3.0 * Wave.maxEscapeAngle(1.9));
        assertEquals(expected, sheet.aimingAngle(gun, target), 1e-9);
    }
}
