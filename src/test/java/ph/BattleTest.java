/*
 * Runs a four-round battle of one ObserverBot and two ModularBots on an 800 by 600 field in the
 * real Robocode engine, then checks what a battle listener gathered. The listener collects each
 * robot's console text turn by turn, counts finished rounds and keeps the final results, and the
 * assertions read these only after the engine is closed.
 */
package ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundEndedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * A battle of the project's robots in the real engine, with a third robot so
 * that the radar both spins (melee) and locks (one-on-one).
 */
public class BattleTest {

    @Test
    public void robotsFightRoundAfterRoundWithoutErrors() {
        final Map<String, StringBuilder> consoles = new HashMap<String, StringBuilder>();
        // Single-element arrays let the anonymous listener write results back, since it can only
        // capture effectively final locals.
        final BattleResults[][] results = new BattleResults[1][];
        final int[] rounds = new int[1];

        RobocodeEngine engine = new RobocodeEngine(new File("target/robocode"));
        engine.addBattleListener(new BattleAdaptor() {
            public void onTurnEnded(TurnEndedEvent event) {
                for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots()) {
                    String text = robot.getOutputStreamSnapshot();
                    if (text != null) {
                        // Text from each turn is appended under the robot's name, so one builder
                        // holds a robot's whole battle output.
                        consoles.computeIfAbsent(robot.getName(), k -> new StringBuilder()).append(text);
                    }
                }
            }

            public void onRoundEnded(RoundEndedEvent event) {
                rounds[0]++;
            }

            public void onBattleCompleted(BattleCompletedEvent event) {
                results[0] = event.getIndexedResults();
            }
        });
        BattleSpecification battle = new BattleSpecification(4, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("ph.ObserverBot*,ph.ModularBot*,ph.ModularBot*"));
        // Three entries prove that the repository found the ObserverBot and both ModularBot
        // copies.
        assertEquals(3, battle.getRobots().length);
        // Passing true waits until the battle is over, so the listener's arrays are filled before
        // the checks below.
        engine.runBattle(battle, true);
        engine.close();

        assertEquals(4, rounds[0]);
        for (Map.Entry<String, StringBuilder> console : consoles.entrySet()) {
            assertFalse(console.getKey() + ": " + console.getValue(), console.getValue().toString().contains("Exception"));
        }
        String observer = consoles.get("ph.ObserverBot*").toString();
        // The limit of -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence; "a skipped turn b skipped turn" gives three pieces, so two skips.
        int skipped = observer.split("skipped turn", -1).length - 1;
        assertTrue("ObserverBot skipped " + skipped + " turns", skipped < 20);
        assertTrue(results[0][0].getBulletDamage() > 0);
    }
}
