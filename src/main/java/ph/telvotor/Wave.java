package ph.telvotor;

public class Wave {

  // velocita' di un proiettile della potenza indicata
  public static double getBulletSpeed(double power) {
    return 20 - 3 * power;
  }

  // massimo angolo di fuga (in gradi) da un proiettile della potenza indicata
  public static double maxEscapeAngle(double power) {
    // 8 is the top robot speed, so for power 2 this is asin(8/14), about 34.8 degrees.
    return Math.toDegrees(Math.asin(8 / getBulletSpeed(power)));
  }
}
