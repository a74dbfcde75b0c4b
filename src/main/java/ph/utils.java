package ph;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * utils providing some usefull robot related functions.
 */
abstract public class utils {
    public static double battlefieldWidth;
    public static double battlefieldHeight;

    /**
     * returns the shortest difference in degrees between two robot headings
     * @param angle1 the robots first heading
     * @param angle2 the robots second heading
     * @return The difference between the two headings in degrees (-180 < result <= 180)
     */
    public static double normalRelativeAngleDiff(double angle1, double angle2) {
        // diff1 is the gap without wrapping and diff2 the gap across 0/360. The smaller one wins,
        // and the sign gives the turn from angle1 to angle2. Example: 350 to 10 gives diff1 340
        // and diff2 20, so the result is +20; 10 to 350 gives -20. Only one 360 wrap is
        // considered.
        double diff1 = Math.abs(angle1-angle2);
        double diff2 = 0;
        if (angle1 > angle2) {
            diff2 = Math.abs(angle1 - 360 - angle2);
        } else {
            diff2 = Math.abs(angle1 - (angle2 - 360));
        }
        
        if (diff1 < diff2) {
            if (angle1 > angle2) {
                return -diff1;
            } else {
                return diff1;
            }
        } else {
            if (angle1 > angle2) {
                return diff2;
            } else {
                return -diff2;
            }
        }
    }

    /**
     * normalizes an angle to be between [0;360]
     * @param angle the angle that will be normalised
     * @return the normalized angle
     */
    public static double normalAngle(double angle) {
        while (angle < 0) angle += 360;
        // The loop makes angle non-negative first because Java's % keeps the sign of the dividend.
        // 360 maps to 0, so results lie in [0, 360).
        angle = angle % 360;
        return angle;
    }

    /**
     * normalizes a bearing to between +180 and -180
     * @param angle the angle that will be normalised
     * @return the normalized bearing relative to straight ahead
     */
    public static double normalRelativeAngle(double angle) {
        if (angle > -180 && angle <= 180)
            return angle;
        
        double fixedAngle = angle;
        // Each loop shifts by whole turns; -180 itself becomes 180.
        while (fixedAngle <= -180) {
            fixedAngle += 360;
        }
        while (fixedAngle > 180) {
            fixedAngle -= 360;
        }
        return fixedAngle;
    }

    /**
     * Calculates the time it takes for your gun to realign towards a certain angle
     * @param enemyBearing the desired heading of your gun
     * @param gunHeading you gun's current heading
     * @return the time it takes for your gun to turn to the desired bearing
     */
    public static long gunTurnTime(double enemyBearing, double gunHeading) {
        // Robocode turns a gun at most 20 degrees per tick. Example: 90 degrees takes 4.5 ticks,
        // which rounds to 5.
        return Math.round(Math.abs(utils.normalRelativeAngle(enemyBearing-gunHeading) / 20));
    }

    /**
     * The time it takes for a bullet to travel a certain distance
     * @param distance the distance the bullet needs to travel
     * @param firePower the power of your bullet (has influence on speed)
     * @return the time it takes for the bullet to travel the specified distance
     */
    public static long bulletTravelTime(double distance, double firePower) {
        // Bullet speed is 20 - 3 * power. Example: power 1.9 flies 14.3 per tick, so 400 takes
        // about 28 ticks.
        return Math.round(distance / (20-(3*firePower)));
    }

    /**
     * The time it takes for a bullet to hit a target... given the current relative bearing
     * and distance to target and gunheading and firepower
     * @param bearing the bearing to target
     * @param distance the distance to target
     * @param gunHeading the gun's heading
     * @param firePower the power of the bullet
     * @return the time it takes for the bullet to hit the target
     */
    public static long timeToHit(double bearing, double distance, double gunHeading, double firePower) {
        return gunTurnTime(bearing, gunHeading) + bulletTravelTime(distance, firePower);
    }

    /**
     * returns the firepower you need to hit a certain target in a certain amount of time
     * given the bearing and distance to  the target and gunheading
     * @param bearing the bearing to the target
     * @param distance the distance to the target
     * @param gunHeading the gunheading
     * @param timeToHit the time it is allowed to take for the bullet to hit
     * @return the firepower you need to hit the target in that time, or -1 if it isn't possible
     */
    public static double firePowerToHit(double bearing, double distance, double gunHeading, long timeToHit) {
        long t = gunTurnTime(bearing, gunHeading);
        // No tick is left for flight; this also avoids dividing by zero or by a negative time.
        if (t >= timeToHit) return -1;
        // Inverts the speed formula: speed = distance / flight ticks, and power = (20 - speed) /
        // 3. Example: distance 300, turn time 2 and timeToHit 22 give speed 15 and power of about
        // 1.67.
        double power = (20 - distance / (timeToHit-t)) / 3;
        if (power > 3)
            return -1;
        else
            return power;
    }
    
    /**
     * dist calculates the distance between two points
     * @param x1 the x-coordinate of the first point
     * @param y1 the y-coordinate of the first point
     * @param x2 the x-coordinate of the second point
     * @param y2 the y-coordinate of the second point
     * @return the distance between the two given points
     */
    public static double dist(double x1, double y1, double x2, double y2) {
        return Math.sqrt( (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
    }

    /**
     * getBearing finds the bearing from your tank to another tank
     * @param x1 the x-coordinate of your tank
     * @param y1 the y-coordinate of your tank
     * @param x2 the x-coordinate of the enemy tank
     * @param y2 the y-coordinate of the enemy tank
     * @return the bearing from your tank to the other tank
     */
    public static double getBearing(double x1, double y1, double x2, double y2) {
        double xo = x2-x1;
        double yo = y2-y1;
        // atan2(dx, dy) rather than (dy, dx) gives Robocode's clockwise-from-north degrees in
        // (-180, 180]. Example: a target due east gives 90.
        return Math.toDegrees(Math.atan2(xo, yo));
    }
    
    /**
     * Calculates absolute angle, in degrees, between source and target points.
     * @param source the source point
     * @param target the target point
     * @return the absolute angle, in degrees, between source and target points
     */
    public static double absoluteBearing(Point2D source, Point2D target) {
        return Math.toDegrees(Math.atan2(target.getX() - source.getX(), target.getY() - source.getY()));
    }
    
    /**
     * guessPositionCL guesses the position of a robot that is moving in
     * a circular motion.
     * By knowing the current position of the robot, and at which time it was there
     * you can calculate where it may be in the future.
     * @param when the time at which you want to guess
     * @param time the time at which the robot was last spotted at (x,y)
     * @param x the x-coordinate of the robot when it was last spotted
     * @param y the y-coordinate of the robot when it was last spotted
     * @param speed the speed the robot had
     * @param heading the heading the robot had at (x,y)
     * @param changehead the change in heading the robot has every tick
     * @return a Point2D.Double ... the guessed position of (x,y), same system as the input
     */
    public static Point2D.Double guessPositionCL(long when, long time, double x, double y, double speed, double heading, double changehead) {
        double diff = when-time;
        double newY, newX;
        
        // heading and changehead are in radians here. Near-zero turn rates take the straight-line
        // branch, which avoids a huge radius from dividing by almost zero.
        if (Math.abs(changehead) > 0.00001) {
            // radius is signed, so a negative turn rate bends the path the other way.
            double radius = speed / changehead;
            double tothead = diff * changehead;
            // the position after turning tothead along the circle
            newY = y + Math.sin(heading+tothead)*radius - Math.sin(heading)*radius;
            newX = x + Math.cos(heading)*radius - Math.cos(heading+tothead)*radius;
        } else {
            // Straight line, clockwise from north. Example: heading 0, speed 8 and 10 ticks move y
            // up by 80.
            newY = y + Math.cos(heading)*speed*diff;
            newX = x + Math.sin(heading)*speed*diff;
        }
        return new Point2D.Double(newX, newY);
    }

    /**
     * returns the amount of damage caused by a certain bullet power
     * @param firePower the power of the bullet
     * @return the damage of a bullet with the specified power
     */
    public static double damageByBullet(double firePower) {
        double damage;
        // Robocode damage is 4 * power, plus 2 * (power - 1) above power 1. Example: power 3 gives
        // 16, power 1 gives 4.
        if (firePower > 1)
            damage = 6 * firePower - 2;
        else
            damage = 4 * firePower;
        return damage;
    }

    /**
     * Normalises a fire power so that it is within the range Robocode usually allows.
     * @param power the power to normalise
     * @return the normalised power
     */
    public static double normaliseFirePower(double power) {
        // 0.1 and 3 are Robocode's minimum and maximum bullet power.
        if (power < 0.1)
            return 0.1;
        if (power > 3)
            return 3;
        return power;
    }
    
    /**
     * returns the fire power necessary to do a certain amount of damage
     * @param desiredDamage is the damage you want to do to the enemy
     * @return the power you need to do that damage
     */
    public static double neededFirePower(double desiredDamage) {
        // power1 inverts the 4 * power rule, and power2 inverts the 6 * power - 2 rule, which
        // holds only above power 1. Example: 10 damage gives 2.5 and 2, so 2 is returned; 2 damage
        // gives 0.5.
        double power1 = normaliseFirePower(desiredDamage/4);
        double power2 = normaliseFirePower((desiredDamage+2)/6);
        if (power2 > 1) {
            return Math.min(power1,power2);
        } else {
            return power1;
        }
    }

    /**
     * returns the distance from 'point' to the line 'line'.
     * @param point Point to check
     * @param line Line to check
     * @return Distance from point to line
     */
    public static double pointToLineDistance(Point2D point, Line2D line) {
        // The cross product divided by the length gives the perpendicular distance to the infinite
        // line through both endpoints, not to the segment. A zero-length line yields NaN.
        return Math.abs( (line.getX2() - line.getX1()) * (line.getY1() - point.getY()) - (line.getX1() - point.getX()) * (line.getY2() - line.getY1()) ) / lineLength( line );
    }
    
    /**
     * returns the length of 'line'
     * @param line line to check
     * @return the length of 'line'
     */
    public static double lineLength(Line2D line) {
	return Math.sqrt(Math.pow(line.getX2() - line.getX1(), 2)+Math.pow(line.getY2()-line.getY1(),2));
    }
    
    /**
     * return the point on the line 'line' that is closest to the point 'point'
     * @param point Point to check from
     * @param line Line to check
     * @return Point which segment from is shortest to the line.
     */
    public static Point2D closestPointOnLine(Point2D point, Line2D line) {
	double length = lineLength(line);
	// along is the projection of point onto the line direction, in distance units from the first
	// endpoint. It may fall outside the segment, and the result is not clamped.
	double along = ((point.getX() - line.getX1()) * (line.getX2()-line.getX1()) + (point.getY() - line.getY1()) * (line.getY2()-line.getY1())) / length;
	
	return new Point2D.Double(line.getX1() + (along * (line.getX2()-line.getX1())/length), line.getY1() + (along * (line.getY2()-line.getY1())/length));
    }
}
