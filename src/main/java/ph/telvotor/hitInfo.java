package ph.telvotor;

import robocode.HitByBulletEvent;

/**
 * Snapshot of a bullet hit: the caller supplies x and y, and time and power come from the event.
 */
public class hitInfo {

  // Dichiarazione delle variabili
  protected double x, y, power;
  protected long   time;

  // Costruttore della classe (Classe molto semplice, contiene solo il costruttore e i metodi get)
  public hitInfo(HitByBulletEvent evt, double x, double y)
  {
    this.x = x;
    this.y = y;
    time   = evt.getTime();
    power  = evt.getPower();
  }

  // metodi get
  public double x()
  {
    return x;
  }

  public double y()
  {
    return y;
  }

  public long time()
  {
    return time;
  }

  public double power()
  {
    return power;
  }
}
