/*
 * Holds one recorded Situation together with the guess factor, between -1 and 1, measured for it.
 */
package ph.telvotor;

public class Observation {
    
  protected Situation	situation;
  protected double	guessFactor;  // [-1, 1]

  public Observation(Situation situation, double guessFactor) {
	this.situation	 = situation;
	this.guessFactor = guessFactor;
  }

  public Situation getSituation() {
	return situation;
  }

  public double getGuessFactor() {
	return guessFactor;
  }

}
