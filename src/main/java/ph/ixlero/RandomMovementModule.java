/*
 * Steers the robot on a roughly sideways path around one reference point: the first entry in
 * otherRobotsInfo, or the battlefield centre if no robots are known. Each execute call refreshes
 * both positions and may flip the sideways direction. It then picks a destination at a fixed angle
 * off the line from that point to the robot, and sets turn, distance and speed toward it.
 */
package ph.ixlero;

import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

import ph.ModularRobot;
import ph.RobotModule;
import ph.telvotor.robotInfo;

import robocode.util.Utils;

/**
 * Just randomly navigates around the battlefield, producing a lateral velocity.
 */
public class RandomMovementModule extends RobotModule 
{
	private ModularRobot robot;
	
	/**
	 * Radians added to the bearing from the reference point to the robot; its sign picks which way
	 * the robot circles, and doFlattening flips it.
	 */
	private double movementLateralAngle = 0.2d;
	
	private Point2D robotLocation;
	private Point2D enemyLocation;
	
	public RandomMovementModule(ModularRobot r)
	{
		robot = r;
		obtainBattlefieldInfo();
	}
	
	private void obtainBattlefieldInfo() {
		robotLocation = new Point2D.Double(robot.getX(), robot.getY());
		if (robot.otherRobotsInfo.size() > 0) {
			robotInfo ri = (robotInfo)robot.otherRobotsInfo.elementAt(0);
			enemyLocation = new Point2D.Double(ri.x(), ri.y());
		}
		else
			enemyLocation = new Point2D.Double(robot.battlefieldWidth/2, robot.battlefieldHeight/2);
	}

	/**
	 * The destination is aimed at 1.1 times the current distance, and each try shortens it by one
	 * hundredth of that distance. It stops at the first point inside the field rectangle; after
	 * 100 tries the last point, at 0.11 of the distance, is used even if it is outside.
	 */
	public void execute() {
		obtainBattlefieldInfo();
		Point2D robotDestination = null;
		double tries=0;
		double distance = robotLocation.distance(enemyLocation);
		doFlattening(distance);
		double bearing = absoluteBearing(enemyLocation, robotLocation)+movementLateralAngle;
		double margin = 21;
		do {
			robotDestination = vectorToLocation(bearing, distance*(1.1-tries/100), enemyLocation);
			tries++;
		} while (tries < 100 && !fieldRectangle(margin).contains(robotDestination));		
		goTo(robotDestination);
	}
	
    private void doFlattening(double distance) {
        // getRoundNum is an int, so the halving truncates; in round 5 this needs more than 5/2+1 =
        // 3 full lead hits, and then flips with a 5% chance per call.
        if (robot.fullLeadHits > (robot.getRoundNum()/2) + 1 && Math.random() < .05) {
            movementLateralAngle = -movementLateralAngle;
            robot.timeSinceReverse = 0;
        } else {
            robot.timeSinceReverse++;
        }
    }
	
	RoundRectangle2D fieldRectangle(double margin) {
		// The 75-unit corner arcs also reject destinations close to the field corners.
		return new RoundRectangle2D.Double(margin, margin, robot.battlefieldWidth-margin*2,robot.battlefieldHeight-margin*2,75,75);
	}
	
	void goTo(Point2D destination) {
	   double angle = Utils.normalRelativeAngle(absoluteBearing(robotLocation, destination) - robot.getHeadingRadians());
	   // atan(tan(x)) folds the angle into (-pi/2, pi/2), so a destination behind the robot gives
	   // a smaller turn and driving in reverse.
	   double turnAngle = Math.atan(Math.tan(angle));
	   robot.setTurnRightRadians(turnAngle);
	   robot.setAhead(robotLocation.distance(destination) * (angle == turnAngle ? 1 : -1));
	   // getTurnRemaining is in degrees; the robot stops while more than 33 degrees of turn are
	   // left.
	   robot.setMaxVelocity(Math.abs(robot.getTurnRemaining()) > 33 ? 0 : 8);
	}
	
	static Point2D vectorToLocation(double angle, double length, Point2D sourceLocation) {
		return vectorToLocation(angle, length, sourceLocation, new Point2D.Double());
	}
	
	static Point2D vectorToLocation(double angle, double length, Point2D sourceLocation,
			Point2D targetLocation) {
		// Sine for x and cosine for y give Robocode's convention of zero pointing north and angles
		// growing clockwise, matching absoluteBearing.
		targetLocation.setLocation(
				sourceLocation.getX() + Math.sin(angle)*length,
				sourceLocation.getY() + Math.cos(angle)*length
				);
		return targetLocation;
	}

	static double absoluteBearing(Point2D source, Point2D target) {
		return Math.atan2(target.getX() - source.getX(), target.getY() - source.getY());
	}

}
