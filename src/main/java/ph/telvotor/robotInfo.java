/*
 * Tracks one scanned robot: its latest position, heading, velocity, acceleration and energy, plus
 * derived rates, running averages and a capped history of per-tick snapshots. Each scan goes
 * through update, which computes rates against the stored values before overwriting them. An
 * energy drop between 0 and 3 is treated as a shot, and once setRobot has linked our robot, update
 * pushes guessed virtual bullets onto that robot's enemyBullets list. updateHistory then records
 * the scan newest first, filling tick gaps with straight-line snapshots built by the
 * twelve-argument constructor.
 */
package ph.telvotor;

import java.awt.geom.Point2D;
import java.util.Vector;

import ph.ModularRobot;
import ph.utils;

import robocode.ScannedRobotEvent;

public class robotInfo {

  /**
   * Returns the live history vector itself, newest snapshot at index 0, so callers see later
   * updates.
   */
  public Vector  movementHistory()
  {
    return movementHistory;
  }
  
  /**
   * Direction of the straight move between the last two positions passed to update, not the
   * robot's reported heading.
   */
  public double  calculatedHeading()
  {
	  
    return calculatedHeading;
  }
  
  public double  calculatedDistance()
  {
	  
    return calculatedDistance;
  }
  
  /**
   * Change in calculatedHeading between the last two updates, wrapped by normalRelativeAngle.
   */
  public double  calculatedHeadingChange()
  {
	  
    return calculatedHeadingChange;
  }
  
  protected String name;
  protected double x, y;
  protected double prevX, prevY;
  /**
   * Tick of the last update, kept as a double; update divides several rates by the gap between the
   * new time and this value.
   */
  protected double time;
  protected double distance;
  protected double heading;
  protected double velocity;
  protected double acceleration;
  protected double energy;
  /**
   * Energy lost since the previous update; a value in (0, 3] is read as the power of a fired
   * bullet.
   */
  protected double energyDrop = 0.0;
  
  protected double calculatedHeading;
  protected double calculatedDistance;
  protected double calculatedHeadingChange;

  protected double prevHeading;
  protected double headingChange;
  /**
   * Stays infinite until the first update, because neither scan constructor sets it.
   */
  protected double avHeadingChange   = Double.POSITIVE_INFINITY;
  /**
   * Infinity marks that no sample exists yet, so the first update takes the raw value instead of
   * blending.
   */
  protected double timeAvHeadingChange = Double.POSITIVE_INFINITY;
  /**
   * Seeded with the first scan's distance by both scan constructors.
   */
  protected double timeAvDistance = Double.POSITIVE_INFINITY;
  protected double avVelocity;
  
  protected boolean staticBot = false;

  protected Vector   movementHistory = new Vector();
  /**
   * Static, so every instance trims its history to the same length.
   */
  protected static long movementHistorySize	= 1000;
  
  /**
   * True only for snapshots made by the twelve-argument constructor, which updateHistory uses for
   * interpolated entries.
   */
  protected boolean approx = false;
  
  /**
   * Copies scan values into a history snapshot. movementHistory is shared with ri at first, so
   * updateHistory gives each copy its own empty vector to keep snapshots from holding the whole
   * history.
   */
  public robotInfo(robotInfo ri)
  {
    // Copia dei campi
    name = ri.name;
    x = ri.x;
    y = ri.y;
    prevX = ri.prevX;
    prevY = ri.prevY;
    calculatedHeading = ri.calculatedHeading;
    calculatedDistance = ri.calculatedDistance;
    calculatedHeadingChange = ri.calculatedHeadingChange;
    time = ri.time;
    distance = ri.distance;
    heading = ri.heading;
    velocity = ri.velocity;
    acceleration = ri.acceleration;
    energy = ri.energy;
    prevHeading = ri.prevHeading;
    avHeadingChange = ri.avHeadingChange;
    timeAvDistance = ri.timeAvDistance;
    avVelocity = ri.avVelocity;
    staticBot = ri.staticBot;
    movementHistory = ri.movementHistory;
    ri.movementHistorySize = movementHistorySize;
    robot = ri.robot;
  }

  /**
   * Builds an estimated snapshot with supplied derived values. Unlike the eight-argument
   * constructor, it records no history and marks itself approx.
   */
  public robotInfo(String name, double x, double y, double time, double distance, double heading, double velocity, double acceleration, double energy, double calculatedHeading, double calculatedDistance, double calculatedHeadingChange)
  {
	// costruttore della classe
    this.name	= name;
    this.x = x;
    this.y = y;
    prevX = x;
    prevY = y;
    this.time	= time;
    this.distance = distance;
    this.heading	= heading;
    this.velocity = velocity;
    this.acceleration = acceleration;
    this.energy	= energy;
    prevHeading = heading;
    timeAvDistance = distance;
    avVelocity = velocity;
    this.calculatedHeading = calculatedHeading;
    this.calculatedDistance = calculatedDistance;
    this.calculatedHeadingChange = calculatedHeadingChange;
    approx = true;
  }

  /**
   * Seeds the previous-position, previous-heading and averaging fields from the first scan, so the
   * first update has a baseline. It also stores a copy of this scan as the first history entry.
   */
  public robotInfo(String name, double x, double y, double time, double distance, double heading, double velocity, double energy)
  {
    // Costruttore della classe
    this.name	= name;
    this.x = x;
    this.y = y;
    prevX = x;
    prevY = y;
    this.time	= time;
    this.distance = distance;
    this.heading	= heading;
    this.velocity = velocity;
    this.energy	= energy;
    prevHeading = heading;
    timeAvDistance = distance;
    avVelocity = Math.abs(velocity);

    updateHistory(this);
  }
  
  public robotInfo(ScannedRobotEvent evt, double x, double y)
  {
	// Metodo di inizializzazione
    this(evt.getName(), x, y, evt.getTime(), evt.getDistance(),	evt.getHeading(), evt.getVelocity(),	evt.getEnergy());
  }// fine metodo
  
  // Imposta il robot a cui il robotInfo si riferisce
  public void setRobot(ModularRobot robot)
  {
	// Assegna al robot cui il robotInfo si riferisce il robot indicato
    this.robot = robot;
  }
  
  // Dichiara una variabile di istanza privata di tipo robot (che di fatto funziona come un puntatore)
  private ModularRobot robot = null;
   
  /**
   * Order matters: each new value is compared with the stored one before it is overwritten.
   * this.time is set only at the end, so every division by (time - this.time) uses the tick gap
   * since the previous update.
   */
  public void update(String name, double x, double y, double time, double distance, double heading, double velocity, double energy)
  {	
    this.name = name;

    // Computed before this.x and this.y change, so it measures the move from the old stored
    // position to the new one.
    double newCalculatedHeading = utils.normalAngle(utils.getBearing(this.x, this.y, x, y));
    calculatedHeadingChange = utils.normalRelativeAngle(newCalculatedHeading - calculatedHeading);
    calculatedHeading = newCalculatedHeading;
    calculatedDistance = utils.dist(this.x, this.y, x, y);

    this.x = x;
    this.y = y;
    prevX = x;
    prevY = y;
    this.distance = distance;
    headingChange = utils.normalRelativeAngle(heading - this.heading)	/ (time - this.time);
    this.heading = heading;
    // For example, velocity 2 then 8 over a 3-tick gap gives an acceleration of 2.
    acceleration = (velocity - this.velocity) / (time - this.time);
    this.velocity = velocity;
       
    // enemy was at time This Time and shot bullet with energyDrop power
    // First try: bullet was shot directly at our current position
    energyDrop = this.energy - energy;
    
    // Bullet guesses need our own robot's position, so they are made only after setRobot has been
    // called.
    if(this.robot != null){
    	
    	// se l'energia ha subito un calo
      if(energyDrop > 0 && energyDrop <= 3){
        
    	// contengono l'heading ed il virtual bullet
        double bulletHeading;
        // Each guess becomes a VirtualBullet fired at the scan tick from the enemy's new position,
        // with power equal to the energy drop.
        VirtualBullet bullet;
        // rappresenta l'angolo dal robot che ha sparato
        // il proiettile verso il nostro robot
        bulletHeading = utils.normalAngle(utils.getBearing(x, y, this.robot.getX(), this.robot.getY()));
        // oggetto di tipo virtual bullet, con delle particolari dimensioni e coordinate
        bullet = new VirtualBullet((long)time ,energyDrop, x, y, bulletHeading);
        
        // The first guess is head-on, aimed straight at our current position.
        this.robot.enemyBullets.addElement(bullet);
        
        // The name's index in persistentRobotNames is used to read persistentRobotInfo, so the two
        // lists must be indexed alike.
        int robotIndex = ModularRobot.persistentRobotNames.indexOf(name);
                
        // Only a probotInfo record is told of the shot and asked for a guess-factor heading, which
        // adds one more virtual bullet.
        if(ModularRobot.persistentRobotInfo.elementAt(robotIndex)instanceof probotInfo){
          // Another try: heading from the enemy's guess factor aiming stats.
          probotInfo enemyInfo = (probotInfo)ModularRobot.persistentRobotInfo.elementAt(robotIndex);
          enemyInfo.enemyBulletFired(bullet);
          bulletHeading = enemyInfo.gfEnemyAimingHeading(x, y, energyDrop);
          this.robot.enemyBullets.addElement(new VirtualBullet((long)time ,energyDrop, x, y, bulletHeading));
        }        
        
        double robotHeading = this.robot.getHeading();
        double robotVelocity = Math.abs(this.robot.getVelocity());
        double dist = utils.dist(x, y, this.robot.getX(), this.robot.getY());
        // Linear guess: flight time uses bullet speed 20 - 3 * power. For example, a drop of 2 at
        // distance 420 gives speed 14 and 30 ticks, in which our robot at speed 8 would move 240
        // along its current heading.
        double bulletTravelTime = dist / (20 - 3 * energyDrop);
        double robotTravelDist = robotVelocity * bulletTravelTime; 
        double estX = this.robot.getX() + (robotTravelDist * Math.sin(Math.toRadians(robotHeading)));
        double estY = this.robot.getY() + (robotTravelDist * Math.cos(Math.toRadians(robotHeading)));
        // Second try: bullet was shot at our future position based on current postion and heading of our robot
        bulletHeading = utils.normalAngle(utils.getBearing(x, y, estX, estY));
        this.robot.enemyBullets.addElement(new VirtualBullet((long)time ,energyDrop, x, y, bulletHeading));
      }
    }
    
    // Stored only after energyDrop is computed, since the drop is measured against the previous
    // energy.
    this.energy = energy;

    // prevHeading still holds the old heading here and is advanced to the new one right after.
    avHeadingChange = utils.normalRelativeAngleDiff(heading, prevHeading) / (time - this.time);
    prevHeading = heading;

    // Exponential smoothing that keeps 90% of the old value each update.
    if(timeAvHeadingChange == Double.POSITIVE_INFINITY) timeAvHeadingChange = avHeadingChange;
    else timeAvHeadingChange = 0.9*timeAvHeadingChange + 0.1*avHeadingChange;

    // Weighted 3:1 toward the new distance; for example, old 400 and new 200 give 250.
    timeAvDistance = 0.75*distance + 0.25*timeAvDistance;

    // Halves the weight of older speeds on each update. From 8, ten updates at rest give 8/1024 ≈
    // 0.0078, the first value under 0.01, which marks the bot static.
    avVelocity = (avVelocity + Math.abs(velocity)) / 2;
    staticBot = avVelocity < 0.01;
    
    this.time	= time;

    updateHistory(this);
  }
  
  /**
   * Inserts at index 0, so index 0 is always the newest snapshot and the end holds the oldest.
   */
  protected void updateHistory(robotInfo ri)
  {
    robotInfo lastInHistory	= null;
    // se la dimensione del vettore di mosse
    // ha maggiori di zero
    if(movementHistory.size() > 0 ){
      lastInHistory = (robotInfo)movementHistory.elementAt(0);
    }

    //if our previous scans were more than a turn ago assume that the bot
    //moved at a steady velocity in a straight line between them
    if(movementHistory.size() > 0 && ri.time() - lastInHistory.time() > 1){
      robotInfo previous = lastInHistory;
      // When several ticks have passed, the move is split into timeDiff equal straight steps. For
      // example, an entry at tick 10 at (100,100) and a scan at tick 13 at (100,130) give three
      // steps of 10, adding entries for ticks 11, 12 and 13, the last at the scanned point.
      long timeDiff = ((long)ri.time) - ((long)previous.time);
      // Spreads the change in calculatedHeading evenly, so the snapshot after step i holds the old
      // value plus (i+1) times this per-tick amount.
      double headingChange = utils.normalRelativeAngle(ri.calculatedHeading - previous.calculatedHeading) / timeDiff;
      double bearing = utils.normalAngle(utils.getBearing(previous.x, previous.y, ri.x, ri.y));
      double distance = Point2D.distance(previous.x, previous.y, ri.x, ri.y) / timeDiff;

      Point2D point = new Point2D.Double(previous.x, previous.y);
      long time=(long)previous.time;
      for(int i=0; i<timeDiff; i++){
	    // calcola le posizioni e le coordinate da inserire
        // nella storia del bersaglio
        double pointX=point.getX() + (distance * Math.sin(Math.toRadians(bearing)));
        double pointY=point.getY() + (distance * Math.cos(Math.toRadians(bearing)));
        point = new Point2D.Double(pointX, pointY);
        time++;
        // Each interpolated entry stores the bearing as its heading, the per-tick step as both
        // velocity and calculatedDistance, zero acceleration, NaN distance and the older entry's
        // energy.
        robotInfo newEntry=new robotInfo(ri.name, pointX, pointY, time, Double.NaN, bearing, distance, 0.0, previous.energy, previous.calculatedHeading+(i+1)*headingChange, distance, headingChange);
        // A fresh vector, so each snapshot carries no history of its own.
        newEntry.movementHistory=new Vector();
        movementHistory.insertElementAt(newEntry, 0);
      }
    }else{
      // With an empty history, or one tick or less since the last entry, a plain copy of ri is
      // stored.
      robotInfo newEntry=new robotInfo(ri);
      newEntry.movementHistory=new Vector();
      movementHistory.insertElementAt(newEntry, 0);
    }
    
    // Drops the oldest entries from the end until the size is at most movementHistorySize.
    while(movementHistory.size() > movementHistorySize){
      movementHistory.removeElement(movementHistory.lastElement());
    }
      
  }
  
  public void update(ScannedRobotEvent evt, double x, double y)
  {
    update(evt.getName(), x, y, evt.getTime(), evt.getDistance(), evt.getHeading(), evt.getVelocity(), evt.getEnergy());
  }

  public void update(robotInfo ri)
  {
    update(ri.name(), ri.x(), ri.y(), ri.time(), ri.distance(),	ri.heading(), ri.velocity(), ri.energy());
  }

  public String name()
  {
    return name;
  }

  public double x()
  {
    return x;
  }

  public double y()
  {
    return y;
  }

  public double time()
  {
    return time;
  }
  
  public double distance()
  {
    return distance;
  }

  public double heading()
  {
    return heading;
  }

  public double velocity()
  {
    return velocity;
  }

  public double acceleration()
  {
    return acceleration;
  }

  public double energy()
  {
    return energy;
  }

  public double headingChange()
  {
    return headingChange;
  }

  // tendency to turn left or right
  public double averageHeadingChange()
  {
    return avHeadingChange;
  }
  
  /**
   * Exponentially smoothed form of averageHeadingChange, infinite until the first update.
   */
  public double timeAverageHeadingChange()
  {
    return timeAvHeadingChange;
  }

  public double timeAverageDistance()
  {
    return timeAvDistance;
  }

  public double averageVelocity()
  {
    return avVelocity;
  }
  
  /**
   * Read by RadarModule: with several opponents, the radar locks onto the first robot that has
   * this flag set and was seen within 16 ticks.
   */
  public boolean focusOn = false;
}
