/*
 * Steers the radar independently of gun and body: it spins until scans arrive, then sweeps back
 * and forth across a chosen opponent so that opponent keeps being rescanned. execute acts only
 * once the previous radar turn has nearly finished. Against a single opponent it overshoots the
 * target by PI/8. With more opponents it locks only onto a robot flagged focusOn, overshooting by
 * PI/2, and otherwise keeps turning right in fixed steps. The two helpers wrap an angle difference
 * and compute an absolute bearing in radians.
 */
package ph.telvotor;

import ph.ModularRobot;
import ph.RobotModule;
import ph.utils;

public class RadarModule extends RobotModule {

    static final double PI = Math.PI;

    public RadarModule(ModularRobot robot) {
        this.robot = robot;
        robot.setAdjustRadarForGunTurn(true);
        robot.setAdjustRadarForRobotTurn(true);
        // 1480 degrees is more than four full turns, an initial sweep that execute leaves alone
        // until it has almost finished.
        robot.setTurnRadarRight(1480);
    }

    public void execute() {

        // Waits for the current sweep to complete, so each new command sets a whole arc.
        if (Math.abs(robot.getRadarTurnRemaining()) > 0.01) return;

        if (robot.getOthers() == 1) {
            robotInfo target = (robotInfo) robot.otherRobotsInfo.firstElement();
            // A scan older than 16 ticks counts as lost, and the radar searches in 72-degree steps
            // instead.
            if (robot.getTime() - target.time() < 16) {
                // The offset from radar to target is widened by PI/8 on its own side, so the left
                // turn carries the beam past the target. For example, radar 1.0 and target 0.8
                // give 0.2 + 0.39 ≈ 0.59, ending about 0.39 beyond the target.
                double radarOffset = robot.getRadarHeadingRadians() - absbearing(robot.getX(), robot.getY(), target.x(), target.y());
                if (radarOffset < 0) {
                    radarOffset -= PI / 8;
                } else {
                    radarOffset += PI / 8;
                }
                robot.setTurnRadarLeftRadians(NormaliseBearing(radarOffset));
            } else {
                robot.setTurnRadarRight(72);
            }
        } else {
            for (int i = 0; i < robot.otherRobotsInfo.size(); i++) {
                robotInfo target = (robotInfo) robot.otherRobotsInfo.elementAt(i);
                // Only the first robot in the list that is flagged and was seen within 16 ticks is
                // tracked, with a wider PI/2 overshoot.
                if (target.focusOn && robot.getTime() - target.time() < 16) {
                    double radarOffset = robot.getRadarHeadingRadians() - absbearing(robot.getX(), robot.getY(), target.x(), target.y());
                    if (radarOffset < 0) {
                        radarOffset -= PI / 2;
                    } else {
                        radarOffset += PI / 2;
                    }
                    robot.setTurnRadarLeftRadians(NormaliseBearing(radarOffset));
                    return;
                }
            }
            robot.setTurnRadarRight(36);
        }
    }

    /**
     * Wraps by a single 2*PI step. That is enough here because both headings lie in [0, 2*PI), so
     * the offset plus its overshoot stays within ±2.5*PI.
     */
    double NormaliseBearing(double ang) {
        if (ang > PI) ang -= 2 * PI;
        if (ang < -PI) ang += 2 * PI;
        return ang;
    }

    /**
     * Gives the bearing in radians, clockwise from +y, from (x1,y1) to (x2,y2), built per quadrant
     * from asin of the x offset over the distance. For example, offsets (3, -4) with a distance of
     * 5 give PI - asin(0.6) ≈ 2.50. An offset of exactly zero on either axis matches no case and
     * returns 0.
     */
    public double absbearing(double x1, double y1, double x2, double y2) {
        double xo = x2-x1;
        double yo = y2-y1;
        double h = utils.dist(x1,y1,x2,y2);
        if( xo > 0 && yo > 0){
            return Math.asin(xo/h);
        }
        if( xo > 0 && yo < 0){
            return PI-Math.asin(xo/h);
        }
        if( xo < 0 && yo < 0){
            return PI+Math.asin(-xo/h);
        }
        if( xo < 0 && yo > 0){
            return 2.0*PI-Math.asin(-xo/h);
        }
        return 0;
    }
}
