/*
 * Checks the utils geometry helpers and VirtualBullet impact prediction against hand-worked
 * values.
 */
package ph;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.junit.Test;

import ph.telvotor.VirtualBullet;

public class utilsTest {

    @Test
    public void closestPointOnLineLiesOnTheLine() {
        // Projecting (0, 4) onto the diagonal gives t = 16 / 32 = 0.5, which is the point (2, 2).
        Point2D p = utils.closestPointOnLine(new Point2D.Double(0, 4), new Line2D.Double(0, 0, 4, 4));
        assertEquals(2, p.getX(), 1e-9);
        assertEquals(2, p.getY(), 1e-9);
        p = utils.closestPointOnLine(new Point2D.Double(5, 3), new Line2D.Double(0, 0, 10, 0));
        assertEquals(5, p.getX(), 1e-9);
        assertEquals(0, p.getY(), 1e-9);
    }

    @Test
    public void anglesAreNormalisedToTheShortestTurn() {
        // 190 minus 360 gives -170, and 540 reduces to 180, which stays positive rather than
        // becoming -180.
        assertEquals(-170, utils.normalRelativeAngle(190), 1e-9);
        assertEquals(170, utils.normalRelativeAngle(-190), 1e-9);
        assertEquals(180, utils.normalRelativeAngle(540), 1e-9);
        assertEquals(20, utils.normalRelativeAngleDiff(10, 30), 1e-9);
        // Going from 350 to 10 crosses north, so the result is +20 and not -340.
        assertEquals(20, utils.normalRelativeAngleDiff(350, 10), 1e-9);
        assertEquals(-20, utils.normalRelativeAngleDiff(10, 350), 1e-9);
    }

    @Test
    public void bearingIsMeasuredClockwiseFromNorth() {
        // Bearing 0 points toward +y and 90 points toward +x, so angles run clockwise from north.
        assertEquals(0, utils.getBearing(100, 100, 100, 200), 1e-9);
        assertEquals(90, utils.getBearing(100, 100, 200, 100), 1e-9);
        assertEquals(180, utils.getBearing(100, 100, 100, 0), 1e-9);
        assertEquals(-90, utils.getBearing(100, 100, 0, 100), 1e-9);
    }

    @Test
    public void virtualBulletReachesTheRobotsLineAlongItsHeading() {
        // speed 14, heading north; the robot is 140 ahead and 105 aside
        VirtualBullet bullet = new VirtualBullet(0, 2, 0, 0, 0);
        // 140 divided by 14 is 10 ticks, and the 105 sideways offset does not change when the
        // bullet reaches the robot's line at y 140.
        assertEquals(10, bullet.predictedTimeToImpact(105, 140, 0));
        assertEquals(140, bullet.predictedPointOfImpact(105, 140, 0).getY(), 1e-9);
    }
}
