package ph;

import java.awt.geom.Point2D;
import java.util.Vector;

import ph.telvotor.hitInfo;
import ph.telvotor.probotInfo;
import ph.telvotor.robotInfo;

import robocode.Condition;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;

/**
 * ModularRobot class.
 * Extend this to create a modular robot.
 */
public abstract class ModularRobot extends TeamRobot {
    /**
     * Keep tracks of all the other robots
     */
    public Vector otherRobotsNames, otherRobotsInfo;
    /**
     * Keep tracks of all the other robots, even those that are dead
     */
    public static Vector persistentRobotNames;
    /**
     * Static, so both lists survive between rounds of a battle. Entries are never removed here, so
     * dead robots stay listed. Index i of the names list belongs to index i of the info list.
     */
    public static Vector persistentRobotInfo;
    
    /**
     * Knowledges my robot has of the field
     */
    public static double battlefieldHeight, battlefieldWidth;
    /**
     * Knowledges my robot has of its previous positions
     */
    public Vector movementHistory;
    /**
     * Maximum number of entries kept in movementHistory; the newest position sits at index 0.
     */
    public long movementHistorySize;
    /**
     * Knowledges my robot has of previous hits
     */
    public Vector hitHistory;
    /**
     * Maximum number of entries kept in hitHistory; the newest hit sits at index 0.
     */
    public long hitHistorySize;

    /**
     * Modules my robot has
     */
    private Vector modules; 
    
    /**
     * These are the enemy bullets (approximations) that have not hit me yet.
     */
    public Vector enemyBullets;

    /**
     * Number of hits taken from a distant enemy while timeSinceReverse
     * exceeded the bullet's travel time.
     */
    public static int fullLeadHits;
    
    /**
     * The time since this robot last reversed its direction.
     */
    public double timeSinceReverse;
    
    /**
     * ModularRobot constructor.
     * Initialize all fields (vectors etc.)
     */
    public ModularRobot() {
        // otherRobotsNames and otherRobotsInfo are parallel lists: the name at index i belongs to
        // the info at index i, so they must always be changed together.
        otherRobotsNames = new Vector();
        otherRobotsInfo = new Vector();
        
        movementHistory = new Vector();
        movementHistorySize = 100;
        hitHistory = new Vector();
        hitHistorySize = 100;
        
        modules = new Vector();
        
        enemyBullets = new Vector();
        
        timeSinceReverse = 0;
    }

    /**
     * run method for the ModularRobot class
     */
    public void run() {
        // The static lists are created once per battle. Later rounds find them set and keep what
        // earlier rounds learned, including fullLeadHits.
        if (persistentRobotNames == null) {
            persistentRobotNames = new Vector();
            persistentRobotInfo = new Vector();
            fullLeadHits = 0;
        }

        setInterruptible(false);

        //remember my positions
        addCustomEvent(new Condition("movementHistory") {
            // Custom conditions are tested every tick, so this works as a per-tick hook. Returning
            // false means onCustomEvent never fires for it.
            public boolean test() {
                movementHistory.insertElementAt( new Point2D.Double(getX(), getY()), 0);
                // Trims the list to at most movementHistorySize entries after each insert.
                while (movementHistory.size() > movementHistorySize) {
                    movementHistory.removeElement(movementHistory.lastElement());
                }
                return false;
            }
        } );
        
        //remember the enemy waves
        addCustomEvent(new Condition("enemyWaves") {
            public boolean test() {
                // Reads time, position and energy once, so every enemy is checked against the same
                // snapshot.
                long curTime = getTime();
                double x = getX();
                double y = getY();
                double energy = getEnergy();

                //loop over all the persistent enemies, and if they fired lately
                //then check how close this wave came to me
                for (int i=0; i<persistentRobotInfo.size(); i++) {
                    ((probotInfo)persistentRobotInfo.elementAt(i)).enemyCheckHit(x, y, energy, curTime);
                }
                return false;
            }
        });
        
        battlefieldWidth = getBattleFieldWidth();
        battlefieldHeight = getBattleFieldHeight();
    }
    
    /**
     * add a RobotModule to the end of the chain
     * @param m the RobotModule to add
     */
    public void addModule(RobotModule m) {
        modules.addElement(m);
    }
    
    /**
     * add a RobotModule at a particular point in the chain
     * @param m the RobotModule to add
     * @param index the index at which to insert it
     */
    public void addModuleAt(RobotModule m, int index) {
        // Vector throws ArrayIndexOutOfBoundsException if index is negative or greater than
        // modulesCount().
        modules.insertElementAt(m, index);
    }
    
    /**
     * remove a RobotModule from the chain
     * @param m the RobotModule to remove
     */
    public void removeModule(RobotModule m) {
        // Removes only the first occurrence, and does nothing if m is not in the chain.
        modules.removeElement(m);
    }

    /**
     * remove a RobotModule from the chain at a specific index
     * @param index the index from which to remove a robot module
     */
    public void removeModuleAt(int index) {
        modules.removeElementAt(index);
    }

    /**
     * returns the number of modules in the chain
     * @return number of modules
     */
    public int modulesCount() {
        return modules.size();
    }

    /**
     * returns the RobotModule at a given index
     * @param index the index from which to get the Module
     * @return the RobotModule at that index.
     */
    public RobotModule moduleAt(int index) {
        return (RobotModule) modules.elementAt(index);
    }

    /**
     * executes the RobotModule at a given index
     * @param index the module at this index will be executed
     */
    public void executeModuleAt(int index) {
        RobotModule rm = moduleAt(index);
        rm.execute();
    }
    
    /**
     * execute all RobotModules attached to the robot in order
     */
    public void executeAllModules() {
        // Modules run in chain order. The size is re-read on each pass, so a module appended
        // during this loop also runs.
        for (int i = 0; i < modules.size(); i++) {
            executeModuleAt(i);
        }
    }

    /**
     * onScannedRobot method
     * @param evt ScannedRobotEvent for the scanned robot
     */
    public void onScannedRobot(ScannedRobotEvent evt) {
        setInterruptible(false);
        
        //is this a robot we haven't scanned yet?
        int robotIndex = persistentRobotNames.indexOf(evt.getName());
        // First sighting in this battle: append to both persistent lists so their indexes stay
        // aligned.
        if (robotIndex == -1) {
            //add this robots name and info
            persistentRobotNames.addElement(evt.getName());
            persistentRobotInfo.addElement(new probotInfo(this, evt.getName()));
            robotIndex = persistentRobotNames.indexOf(evt.getName());
        }
        probotInfo pri = (probotInfo) persistentRobotInfo.elementAt(robotIndex);
        
        // Robocode headings run clockwise from north, so x uses sine and y uses cosine. Example:
        // heading 90, bearing 0, distance 100 puts the enemy at x + 100.
        double scannedBearing = getHeading() + evt.getBearing();
        double scannedX = getX() + evt.getDistance() * Math.sin(Math.toRadians(scannedBearing));
        double scannedY = getY() + evt.getDistance() * Math.cos(Math.toRadians(scannedBearing));
        
        //check if this robot hit me
        pri.checkHit(scannedX, scannedY, evt.getEnergy(), evt.getTime());
        
        // Look the name up again in the per-round list, whose index can differ from the persistent
        // one.
        robotIndex = otherRobotsNames.indexOf(evt.getName());
        
        //is this a robot I haven't seen yet?
        if (robotIndex == -1) {
            //add this robots name and info
            otherRobotsNames.addElement(evt.getName());
            robotIndex = otherRobotsNames.indexOf(evt.getName());
            robotInfo ri = new robotInfo(evt, scannedX, scannedY);
            ri.setRobot(this);
            otherRobotsInfo.addElement(ri);
        }
        else {
            //update information about this robot.
            robotInfo ri = (robotInfo) otherRobotsInfo.elementAt(robotIndex);
            ri.update(evt, scannedX, scannedY);
        }
    }

    /**
     * onRobotDeath method
     * @param evt RobotDeathEvent for the robot that died
     */
    public synchronized void onRobotDeath(RobotDeathEvent evt) {
        int robotIndex = otherRobotsNames.indexOf(evt.getName());
        //a robot that was never scanned has no entry
        if (robotIndex == -1) {
            // Only the per-round lists are pruned; the persistent lists keep the dead robot.
            return;
        }
        // Both removals use the same index to keep the parallel lists aligned.
        otherRobotsNames.removeElementAt(robotIndex);
        otherRobotsInfo.removeElementAt(robotIndex);
    }

    /**
     * onHitByBullet method
     * @param evt HitByBulletEvent for the bullet that hit me
     */
    public synchronized void onHitByBullet(HitByBulletEvent evt) {
        //see if this is the one I was counting on
        if (otherRobotsInfo.size() > 0) {
            // Only the first tracked robot's position is used, whichever robot fired the bullet.
            robotInfo ri = (robotInfo) otherRobotsInfo.firstElement();
            double distance = utils.dist(getX(), getY(), ri.x(), ri.y());
            if (distance > 150 && timeSinceReverse > distance / evt.getVelocity()) {
                fullLeadHits++;
            }
        }
        
        //remember where I was when I was hit.
        hitHistory.insertElementAt( new hitInfo(evt, getX(), getY()) , 0);
        // Keeps at most hitHistorySize entries.
        while (hitHistory.size() > hitHistorySize)
            hitHistory.removeElement(hitHistory.lastElement());
    }

}
