/*
 * Aims the gun at whichever known robot needs the smallest gun turn, using the ObservationSheet
 * stored for that robot's name. It does nothing while an earlier gun turn is still under way, so a
 * new target is chosen only once the gun has settled. After setting the turn, it registers a
 * custom condition that fires when the gun has settled and cooled.
 */
package ph.quadetia;

import java.awt.geom.Point2D;

import ph.Observer;
import ph.RobotModule;
import ph.telvotor.ObservationSheet;
import ph.telvotor.robotInfo;
import ph.utils;

import robocode.Condition;

/**
 * Aims the gun using the observation sheets of the known robots and fires when ready.
 *
 */
public class ObservationSheetTargetingModule extends RobotModule {

	Observer robot;
	
	public ObservationSheetTargetingModule(Observer r) {
		robot = r;
	}

	@Override
	public void execute() {		
		if (robot.otherRobotsInfo.size() == 0)
			return;
		if (Math.abs(robot.getGunTurnRemaining()) > 0.01)  {
			return;
		}
		double robotGunHeading = robot.getGunHeading();
		Point2D robotPos = new Point2D.Double(robot.getX(), robot.getY());
		
		double aimingHeading = Double.NaN;
		double minGunTurn = Double.POSITIVE_INFINITY;
		
		for (int i=0; i < robot.otherRobotsInfo.size(); ++i) {
			robotInfo ri = (robotInfo)robot.otherRobotsInfo.elementAt(i);
			int robotIndex = robot.persistentRobotNames.indexOf(ri.name());
			// Robots with no persistent observation sheet cannot be aimed at and are skipped.
			if (robotIndex == -1) {
				continue;
			}
			ObservationSheet sheet = (ObservationSheet)robot.persistentRobotInfo.elementAt(robotIndex);
			double curAimingHeading = sheet.aimingAngle(robotPos, ri);
			double neededGunTurn = utils.normalRelativeAngle(curAimingHeading - robotGunHeading);
			neededGunTurn = Math.abs(neededGunTurn);
			if (neededGunTurn < minGunTurn) {
				minGunTurn = neededGunTurn;
				aimingHeading = curAimingHeading;
			}
		}
		
		// Still NaN when none of the visible robots has a sheet.
		if (Double.isNaN(aimingHeading))
			return;
				
		double neededGunRotate = utils.normalRelativeAngle(aimingHeading - robotGunHeading);
		robot.setTurnGunRight(neededGunRotate);
		robot.addCustomEvent(new Condition("fireWhenReady") {
			public boolean test() {
				if (Math.abs(robot.getGunTurnRemaining()) < 0.01 &&
					robot.getGunHeat() < 0.1) {
					robot.setFire(Observer.firePower);
					robot.removeCustomEvent(this);
				}
				// Returning false means the custom event itself never fires; the check exists only
				// for its side effect of firing once and then removing itself.
				return false;
			}
		});
	}
}
