package ph;

/**
 * RobotModule
 * This class is the abstract class for modules used by the ModularRobot
 * class.
 */
abstract public class RobotModule {
    /**
     * robot holds a reference to the robot that uses this ModuleChain
     */
    protected ModularRobot robot;

    /**
     * Called by executeModuleAt, once per executeAllModules pass, in chain order.
     */
    public abstract void execute();
}
