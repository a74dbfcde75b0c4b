package ph;

import ph.ixlero.RandomMovementModule;
import ph.quadetia.ObservationSheetTargetingModule;
import ph.telvotor.RadarModule;

/**
 * ObserverBot
 * The Observer robot that the engine starts: it scans, moves and aims with
 * its observation sheets.
 */
public class ObserverBot extends Observer {

    /**
     * run method: builds the module chain and executes it every tick
     */
    public void run() {
        super.run();

        addModule(new RadarModule(this));
        addModule(new RandomMovementModule(this));
        // Targeting is added after radar and movement, and aims with the observation sheets.
        addModule(new ObservationSheetTargetingModule(this));

        // Runs for the whole round: every pass runs each module, then execute() gives the turn to
        // the engine.
        while (true) {
            executeAllModules();
            execute();
        }
    }
}
