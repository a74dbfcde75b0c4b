/*
 * Models a bullet fired at a known tick from a fixed point along a fixed compass heading in
 * degrees, moving in a straight line at a speed set by its power. Its methods give the bullet's
 * position at any tick and estimate when and where it passes a given robot position.
 */
package ph.telvotor;

import java.awt.geom.Point2D;

import ph.utils;

public class VirtualBullet {

  /**
   * heading is in degrees clockwise from the +y axis, since position uses sin for x and cos for y.
   */
  protected double power, launchX, launchY, heading;  
  protected long	 launchTime;

  // Costruttore della classe
  public VirtualBullet(long launchTime, double power, double x, double y, double heading) {
	  
    this.launchTime = launchTime;
    this.power	    = power;

    this.launchX = x;
    this.launchY = y;
    this.heading = heading;
  }

  /**
   * For example, power 3 gives 11 and power 0.1 gives 19.7 units per tick.
   */
  public double speed(){
    return 20 - 3*power;
  }
  
  public Point2D position(long when){
      // For example, launch (100,100), heading 90 and power 3 give (122,100) two ticks later.
      double x = launchX + (when - launchTime) * ( speed() * Math.sin(Math.toRadians(heading)));
      double y = launchY + (when - launchTime) * ( speed() * Math.cos(Math.toRadians(heading)));

      return new Point2D.Double(x, y);
  }

  public double launchX(){
    return launchX;
  }

  public double launchY(){
    return launchY;
  }

  public Point2D launchPos(){
    return new Point2D.Double(launchX, launchY);
  }

  public long launchTime(){
    return launchTime;
  }

  public double power(){
    return power;
  }

  public double heading(){
    return heading;
  }
  
  /**
   * Projects the bullet-to-robot distance onto the bullet's heading, divides by speed and
   * truncates to whole ticks. For example, distance 100 at 60 degrees off with speed 14 gives
   * 50/14 ≈ 3.57, so 3. A robot 90 or more degrees off the heading is beside or behind the bullet
   * and gets Long.MAX_VALUE.
   */
  public long predictedTimeToImpact(double robotX, double robotY, long curTime){
    Point2D bulletPos = position(curTime);
    double bulletX = bulletPos.getX();
    double bulletY = bulletPos.getY();

    double bearing = utils.getBearing(bulletX, bulletY, robotX, robotY);
    double absAngleDiff = Math.abs(utils.normalRelativeAngle(heading - bearing));
    if(absAngleDiff >= 90.0){
      return Long.MAX_VALUE;
    }
    return (long) ( utils.dist(bulletX, bulletY, robotX, robotY) * Math.cos(Math.toRadians(absAngleDiff)) / speed() );
  }

  /**
   * predictedPointOfImpact returns the position of the bullet
   * at the predicted time of impact with the given robot position
   */
  public Point2D predictedPointOfImpact(double robotX, double robotY, long curTime){
    return position(curTime + predictedTimeToImpact(robotX, robotY, curTime));
  }

}
