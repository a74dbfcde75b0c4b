package ph.telvotor;

import java.util.Vector;

import ph.ModularRobot;
import ph.utils;

/**
 * What a ModularRobot keeps about one enemy for the whole battle:
 * its bullets in flight and how it aims at me.
 */
public class probotInfo {

  protected String name;
  private ModularRobot robot;

  // i proiettili del nemico ancora in volo
  protected Vector enemyWaves = new Vector();
  // le guessfactor alle quali le onde del nemico mi hanno trovato
  protected int[] aimStats = new int[31];

  // energia e tempo del nemico all'ultima scansione
  protected double energy = Double.NaN;
  protected long time = -1;

  // colpi con cui questo nemico mi ha preso
  public int hits = 0;

  public probotInfo(ModularRobot robot, String name)
  {
    this.robot = robot;
    this.name = name;
  }

  // il nemico ha sparato: segui il proiettile come un'onda
  public void enemyBulletFired(VirtualBullet bullet)
  {
    enemyWaves.addElement(bullet);
  }

  // conta la guessfactor di dove ero quando un'onda del nemico mi ha raggiunto
  public void enemyCheckHit(double x, double y, double energy, long curTime)
  {
    // Walks backwards so that removeElementAt never shifts a wave not yet visited.
    for (int i = enemyWaves.size() - 1; i >= 0; i--) {
      VirtualBullet bullet = (VirtualBullet) enemyWaves.elementAt(i);
      double distance = utils.dist(bullet.launchX(), bullet.launchY(), x, y);
      // A launch time later than now means the clock restarted with a new round.
      if (bullet.launchTime() > curTime) {
        // onda di un round precedente
        enemyWaves.removeElementAt(i);
      } else if ((curTime - bullet.launchTime()) * bullet.speed() >= distance) {
        // The wave has reached me once the distance it has travelled covers the distance to me,
        // and the offset is taken from the bullet's heading.
        double angleOffset = utils.normalRelativeAngle(utils.getBearing(bullet.launchX(), bullet.launchY(), x, y) - bullet.heading());
        double guessFactor = Math.max(-1, Math.min(1, angleOffset / Wave.maxEscapeAngle(bullet.power())));
        // There are 31 bins: guess factor -1 goes to bin 0, 0 to bin 15, and 2/3 to bin 25.
        aimStats[(int) Math.round((aimStats.length - 1) * (guessFactor + 1.0) / 2.0)]++;
        enemyWaves.removeElementAt(i);
      }
    }
  }

  // l'heading al quale il nemico in (x, y) ha piu' probabilmente sparato contro di me
  public double gfEnemyAimingHeading(double x, double y, double power)
  {
    // Starting at the middle bin, an empty table or a tie with it gives head-on; among other ties
    // the lowest bin wins.
    int bestindex = (aimStats.length - 1) / 2; // head-on
    for (int i = 0; i < aimStats.length; i++) {
      if (aimStats[i] > aimStats[bestindex]) {
        bestindex = i;
      }
    }
    // This inverts the bin mapping, so bin 25 gives a guess factor of 2/3.
    double guessFactor = 2.0 * bestindex / (aimStats.length - 1.0) - 1.0;
    double bearing = utils.getBearing(x, y, robot.getX(), robot.getY());
    return utils.normalAngle(bearing + guessFactor * Wave.maxEscapeAngle(power));
  }

  // un aumento di energia nello stesso round e' un proiettile che mi ha colpito
  public void checkHit(double x, double y, double energy, long time)
  {
    // NaN energy makes the first call false, so it is never a hit; an earlier time means a new
    // round and is not counted.
    if (time > this.time && energy > this.energy) {
      hits++;
    }
    this.energy = energy;
    this.time = time;
  }
}
