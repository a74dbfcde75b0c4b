package ph.telvotor;

import java.awt.geom.Point2D;

import ph.Observer;
import ph.utils;

import robocode.Condition;

/**
 * Condition that becomes true once the wave has reached the target. At that moment it stores the
 * observed guess factor in the sheet.
 */
public class ObserverWave extends Condition{

  protected double 		   power;
	
  protected double		   launchX;
  protected double		   launchY;
  protected double		   launchTime;
	
  protected double		   enemyFirstX; // position when the ObserverWave was fired
  protected double		   enemyFirstY;
	
  protected robotInfo      target;
	
  protected Situation	   situation; // stores information about distance, velocity and acceleration
  protected ObservationSheet returnSheet;
	
  // Costruttore della classe observerwave; le observation vengono inserite nell'ObservationSheet passato
  public ObserverWave(double launchX, double launchY, double power, double time, robotInfo target, ObservationSheet sheet) {
	 
    this.launchX    = launchX;
    this.launchY    = launchY;
    this.power	    = power;
    this.launchTime = time;
    this.target	    = target;
        
    this.enemyFirstX   = target.x;
    this.enemyFirstY   = target.y;
        
    this.returnSheet   = sheet;
        
    // Captured at launch, so the stored observation links the firing-time situation to where the
    // target ended up.
    this.situation	= new Situation(new Point2D.Double(launchX, launchY), target);
  }// end constructor

  public boolean test() {
 
	// Se il bersaglio si trova ad una distanza minore rispetto
	// a quella percorsa dall'onda da quando è stata lanciata
    if (Point2D.distance(launchX, launchY, target.x, target.y) <= (target.time - launchTime) * Wave.getBulletSpeed(power)) {
 
      // Calcola l'angolo tra il fuoco di launch
      // e le coordinate correnti del robot
      double desiredDirection	= Math.toDegrees(Math.atan2(target.x - launchX, target.y - launchY));      
      // Calcola l'angolo tra il punto di lancio
      // e la posizione del bersaglio al momento del lancio
      double heading = utils.getBearing(launchX, launchY, enemyFirstX, enemyFirstY);
      // Differenza normalizzata tra i due angoli
      double angleOffset = utils.normalRelativeAngle(desiredDirection - heading);
      
      // Offset divided by the maximum escape angle, clamped to [-1, 1] so ObservationSheet bins
      // stay in range.
      double guessFactor = Math.max(-1, Math.min(1, angleOffset / Wave.maxEscapeAngle(Observer.firePower)));
      
      returnSheet.insertObservation(new Observation(situation, guessFactor));
      return true;
    }
    
    return false;
  }// end method

}
