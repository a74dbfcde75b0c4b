package ph.telvotor;

import java.awt.geom.Point2D;
import java.util.Vector;

import ph.Observer;
import ph.utils;

/**
 * Keeps observations ordered so that similar situations sit next to each other. Aiming then reads
 * a window around the closest match.
 */
public class ObservationSheet {

  // Serve per tenere una lista degli oggetti di tipo Observation 
  private Vector	observations = new Vector();
  
  // Serve per tenere traccia delle dimensioni del campo
  private double	battlefieldWidth;
  private double	battlefieldHeight;

  // Costruttore della classe
  public ObservationSheet(double battlefieldWidth, double battlefieldHeight) {
	
    this.battlefieldWidth  = battlefieldWidth;
    this.battlefieldHeight = battlefieldHeight;
  }

  public void insertObservation(Observation observation) {
	
    // Inserisce nella lista l'observation passatagli
    // Controlla se la lista di observations ha raggiunto una lunghezza minima
    if (observations.size() < 2)
    {
        observations.addElement(observation);
    } else {
        // Until two observations exist they are appended. After that, each one goes next to its
        // most similar neighbour, which keeps the list loosely sorted by similarity.
        observations.insertElementAt(observation, mostSimilarIndex(observation.situation));
    }
  } // end of method

  // Questo metodo ritorna l'angolo al quale sparare
  public double aimingAngle(Point2D gunPos, robotInfo target) {
	
    // Crea un oggetto di tipo situation e lo inizializza
    // passandogli come parametri la posizione della pistola e il bersaglio
    Situation situation = new Situation(gunPos, target);
    
    // colloco una stima dell'indice del bersaglio che era più suscettibile a quella situazione quando la partita era in corso
    int index	    = mostSimilarIndex(situation);
    
    // Inizializza un array di interi a 31 posizioni
    int[] stats	    = new int[31];
    // The window holds up to 600 observations around the match. endindex is exclusive.
    int startindex  = Math.max(index - 300, 0);
    int endindex    = Math.min(index + 300, observations.size());
	
    double headOnBearing = utils.getBearing(gunPos.getX(), gunPos.getY(), target.x, target.y);
    
    // Only an empty sheet gives start == end == 0, and then we fire head-on.
    if (startindex == endindex) {
    	
        return headOnBearing;
    }

    // Effettua un loop tra il valore di indice di partenza, 
    // e quello finale contando le guessfactor delle observations
    for (int i = startindex; i < endindex; i++) {
    	
      Observation observation = (Observation) observations.elementAt(i);
      // il guessfactor è espresso come un valore tra -1 e 1
      int statindex	= (int) Math.round(
    		  (stats.length - 1) * (observation.getGuessFactor() + 1.0
    		  ) / 2.0);
      // Bin = round(30 * (gf + 1) / 2), so -1 goes to 0, 0 to 15 and 1 to 30. Guess factors must
      // stay in [-1, 1] or the index leaves the array.
      stats[statindex]++;
    }// end of for

    // The comparison is strict, so the centre bin wins unless some bin beats it. On ties the
    // earlier bin is kept.
    int bestindex = (stats.length - 1) / 2; // si parte dal valore centrale (head-on)
    
    for (int i = 0; i < stats.length; i++) {
    	
      if (stats[i] > stats[bestindex])
      {
    	  // il miglior valore è posto uguale alla i
        bestindex = i;
      }
    }
    
    // trasformo l'indice in una GuessFactor
    double guessfactor	  = 2.0 * bestindex / (stats.length - 1.0) - 1.0;
    // trovo l'angolo da spostare
    double angleOffset	  = guessfactor * Wave.maxEscapeAngle(Observer.firePower);
    // heading riferito al robot
    double bearing 		  = utils.normalAngle(utils.getBearing(gunPos.getX(), gunPos.getY(), target.x, target.y));
    // ritorno l'angolo opportuno
    return utils.normalAngle(bearing + angleOffset);
  }// fine metodo

  /**
   * Does a coarse scan of about 50 evenly spaced entries (500 entries give step 10: 0, 10, ...,
   * 490), then a fine scan within one step of the best. Returns an insertion point in 0..size.
   */
  protected int mostSimilarIndex(Situation situation) {

    int step	  = Math.max(observations.size() / 50, 1); // bucket
    // imposta la soglia di fattibilita'
    double minDiff    = Double.POSITIVE_INFINITY;
    int bestindex	  = 0;

    // intervallo di interi tra 0 e size delle observations con passo step
    for (int i = 0; i < observations.size(); i += step) {
    	
        Observation observation = (Observation) observations.elementAt(i);
        // differenza tra situations
        double diff = situation.diff(observation.situation);
        // se differenza minore rispetto quella minima calcolata precedentemente
        if (diff < minDiff) {
        	// impongo sempre la differenza minima uguale alla differenza calcolata 
        	minDiff	  = diff;
        	// l'indice migliore al valore attuale in cui sono dopo le iterazioni
        	bestindex = i;
        }
    }

    // massima tra il miglior indice - step e zero
    int startindex  = Math.max(bestindex - step, 0);
    // minima tra il miglior indice + step e la size dell'observation table
    int endindex    = Math.min(bestindex + step, observations.size());

    minDiff = Double.POSITIVE_INFINITY;

    // i runs up to endindex inclusive, so size itself can be returned (insert at end). On an empty
    // sheet count stays 0, the NaN average never wins, and 0 is returned.
    for (int i = startindex; i <= endindex; i++) {
      double diff = 0;
      int count   = 0;

      if (i < observations.size()) {
        Observation observation = (Observation) observations.elementAt(i);
        diff  += situation.diff(observation.situation);
        count++;
      }

      if (i > 0) {
        Observation observation = (Observation) observations
            .elementAt(i - 1);
        diff  += situation.diff(observation.situation);
        count++;
      }

      // Averaging entries i-1 and i scores the gap before i, so the result is where a new
      // situation fits between its nearest pair.
      diff = diff / count; // media delle due difference
      if (diff < minDiff) {
        minDiff	  = diff;
        bestindex = i;
      }
    }

    return bestindex;
  }
}
