package ph.telvotor;

import java.awt.geom.Point2D;

import ph.utils;

/**
 * Describes a moment by target distance, velocity and acceleration. diff is the weighted mean of
 * range-scaled differences.
 */
public class Situation {

  public static final double	MIN_DISTANCE     = 0.0;
  public static final double	MAX_DISTANCE     = 1000.0;
  
  public static final double	MIN_VELOCITY     = -8.0;
  public static final double	MAX_VELOCITY     = 8.0;
  
  public static final double	MIN_ACCELERATION = -8.0;
  public static final double	MAX_ACCELERATION = 8.0;
  

  /**
   * Indexed distance, velocity, acceleration, matching weights and boundaries by position.
   */
  protected final double           parameters[] = new double[3];
  public static final double       weights[]    = { 1.0, 1.0, 1.0 }; // dist, vel, acc
  public static final double       boundaries[][] = {
		  { MIN_DISTANCE, MAX_DISTANCE },
		  { MIN_VELOCITY, MAX_VELOCITY },
		  { MIN_ACCELERATION, MAX_ACCELERATION } };
  

  // Costruttore della classe
  public Situation(Point2D robotPos, robotInfo target) {
	  
	// parameters è un array di 3
    // Metti la posizione del robot e del robot avversario nel parameters[0]
    
    /**
     *  Distance è uguale alla distanza tra la posizione corrente del robot
     *  e le coordinate del robot avversario
     */
    parameters[0] = utils.dist(
    		robotPos.getX(),
	    	robotPos.getY(),
	    	target.x(),
	    	target.y()
	);

    // Metti nella seconda posizione dell'array la velocità del robot avversario
    parameters[1] = target.velocity();

    // Metti nella terza posizione dell'array l'accellerazione del bersaglio
    parameters[2] = target.acceleration();
    
  }// end of method

  public Situation(double distanceToMe, double velocity, double acceleration) {
	  
    parameters[0] = distanceToMe;
    parameters[1] = velocity;
    parameters[2] = acceleration;
    
  }

  public static final double normalParameter(
		  double minValue, double maxValue, double value) {
	  
    // Divides by the range width only. The min offset would cancel in diff anyway. Distance 500
    // gives 0.5, velocity 8 gives 0.5.
    return (value) / (maxValue - minValue);
  }

  public double diff(Situation other) {
	  
    double diff     = 0;
    double sumWeights = 0;
    
    for (int i = 0; i < parameters.length; i++) {
    	
        double p1 = normalParameter(boundaries[i][0], boundaries[i][1], parameters[i]);
        double p2 = normalParameter(boundaries[i][0], boundaries[i][1], other.parameters[i]);
        
        diff += Math.abs(p2 - p1) * weights[i];
        
        sumWeights += weights[i];
    }

    // With unit weights this is the mean of three terms. Distances 200 and 700 with equal velocity
    // and acceleration give 0.5 / 3 ≈ 0.167.
    diff = diff / sumWeights;
    
    return diff;
  }// end method
}
