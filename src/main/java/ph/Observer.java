package ph;

import java.util.Vector;

import ph.telvotor.ObservationSheet;
import ph.telvotor.ObserverWave;
import ph.telvotor.robotInfo;

import robocode.CustomEvent;
import robocode.ScannedRobotEvent;
import robocode.TurnCompleteCondition;

/**
 * Observer
 * This is a Robot that moves but doesn't shoot.
 * Robots can extend this class and combine their own movement Module with their
 * own scaning module.
 */
abstract public class Observer extends ModularRobot {

    /**
     * Change this to influence what power you shoot at.
     */
    public static final double firePower = 1.9;
    
    /**
     * initialise the persistent lists and battlefield size
     */
    public void run() {
        // This does not call ModularRobot.run, so the movementHistory and enemyWaves conditions
        // are never registered and fullLeadHits is not reset here.
        if (persistentRobotNames == null) {
            persistentRobotNames = new Vector();
            persistentRobotInfo = new Vector();
        }
        
        setInterruptible(false);

        battlefieldWidth = getBattleFieldWidth();
        battlefieldHeight = getBattleFieldHeight();
        
        //fire a custom event when each turn completes
        addCustomEvent(new TurnCompleteCondition(this));
    }

    /**
     * onScannedRobot method for this class.
     * It adds all the info to a persistent list and calculates the location
     * at which that robot MAY be.
     * @param evt ScannedRobotEvent for the robot we just scanned
     */
    public void onScannedRobot(ScannedRobotEvent evt) {
        //calculate this robots position
        double scannedBearing = getHeading() + evt.getBearing();
        // Same clockwise-from-north conversion as ModularRobot: x uses sine, y uses cosine.
        double scannedX = getX() + evt.getDistance() * Math.sin(Math.toRadians(scannedBearing));
        double scannedY = getY() + evt.getDistance() * Math.cos(Math.toRadians(scannedBearing));

        //add (or update) this robot to the persistent robot list
        int robotIndex = persistentRobotNames.indexOf(evt.getName());
        if (robotIndex == -1) {
            persistentRobotNames.addElement(evt.getName());
            // In this class persistentRobotInfo holds ObservationSheet objects, not probotInfo.
            // ModularRobot code that casts entries to probotInfo must not run on this robot.
            persistentRobotInfo.addElement(new ObservationSheet(getBattleFieldWidth(), getBattleFieldHeight()));
            robotIndex = persistentRobotNames.indexOf(evt.getName());
        }
        ObservationSheet sheet = (ObservationSheet) persistentRobotInfo.elementAt(robotIndex);

        //add (or update) this robot to the recently spotted robot list
        robotIndex = otherRobotsNames.indexOf(evt.getName());
        robotInfo ri;
        if (robotIndex == -1) {
            //add this robots name and info
            otherRobotsNames.addElement(evt.getName());
            robotIndex = otherRobotsNames.indexOf(evt.getName());
            ri = new robotInfo(evt, scannedX, scannedY);
            ri.setRobot(this);
            otherRobotsInfo.addElement(ri);
        }
        else {
            //update information about this robot.
            ri = (robotInfo) otherRobotsInfo.elementAt(robotIndex);
            ri.update(evt, scannedX, scannedY);
        }

        //start watching the robot's new position... maybe it isn't there anymore.
        addCustomEvent( new ObserverWave( getX(), getY(), firePower, this.getTime(), ri, sheet ) );
    }

    /**
     * onCustomEvent method for this class.
     * An ObserverWave fires once it has passed its target: its observation
     * is in the sheet, so stop watching it.
     * @param evt CustomEvent for the condition that fired
     */
    public void onCustomEvent(CustomEvent evt) {
        // TurnCompleteCondition events also arrive here every tick and are ignored by this method.
        if (evt.getCondition() instanceof ObserverWave) {
            // One wave is added per scan. Without this removal every wave would stay registered
            // and be tested every tick.
            removeCustomEvent(evt.getCondition());
        }
    }
    
}
