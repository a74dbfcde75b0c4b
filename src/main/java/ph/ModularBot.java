package ph;

import ph.ixlero.RandomMovementModule;
import ph.telvotor.RadarModule;

/**
 * ModularBot
 * The ModularRobot that the engine starts: it scans and moves, and learns
 * how its enemies aim.
 */
public class ModularBot extends ModularRobot {

    /**
     * run method: builds the module chain and executes it every tick
     */
    public void run() {
        // super.run() comes before the modules are added, so ModularRobot's own setup is done
        // first.
        super.run();

        addModule(new RadarModule(this));
        addModule(new RandomMovementModule(this));

        // Runs for the whole round: every pass runs each module, then execute() gives the turn to
        // the engine.
        while (true) {
            executeAllModules();
            execute();
        }
    }
}
