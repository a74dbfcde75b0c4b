package ph.telvotor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ph.ModularBot;

public class probotInfoTest {

    // my robot, standing where the test puts it
    static class StandingBot extends ModularBot {
        /**
         * These shadow getX and getY so the test decides where probotInfo sees me.
         */
        double x, y;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    @Test
    public void learnsWhereTheEnemyAimsFromItsWaves() {
        StandingBot me = new StandingBot();
        me.x = 100;
        me.y = 500;
        probotInfo enemy = new probotInfo(me, "enemy");
        // nothing counted: head-on from (100, 100) to me
        assertEquals(0, enemy.gfEnemyAimingHeading(100, 100, 2), 1e-9);

        // a head-on bullet of power 2 (speed 14) fired at time 0 from 400 away
        enemy.enemyBulletFired(new VirtualBullet(0, 2, 100, 100, 0));
        // a wave left from an earlier round
        enemy.enemyBulletFired(new VirtualBullet(900, 2, 100, 100, 0));

        // I stand at guess factor 2/3 of the way to the side, 400 away
        double offset = 2.0 / 3.0 * Wave.maxEscapeAngle(2);
        me.x = 100 + 400 * Math.sin(Math.toRadians(offset));
        me.y = 100 + 400 * Math.cos(Math.toRadians(offset));
        // At time 20 the wave has gone 280 of 400 and is still in flight; the wave launched at 900
        // is dropped as a leftover.
        enemy.enemyCheckHit(me.x, me.y, 100, 20);
        assertEquals(1, enemy.enemyWaves.size());
        assertEquals(0, enemy.aimStats[25]);

        // At time 29 it has gone 406, past 400, and bin 25 is guess factor 2/3.
        enemy.enemyCheckHit(me.x, me.y, 100, 29);
        assertEquals(0, enemy.enemyWaves.size());
        assertEquals(1, enemy.aimStats[25]);

        // back in front of the enemy: it now aims at that guess factor
        me.x = 100;
        me.y = 500;
        // The bearing from (100, 100) to me is 0, so the heading equals the offset alone.
        assertEquals(offset, enemy.gfEnemyAimingHeading(100, 100, 2), 1e-9);
    }

    @Test
    public void countsAnEnergyRiseAsAHitOnMe() {
        probotInfo enemy = new probotInfo(new StandingBot(), "enemy");
        // The first scan has no earlier energy to compare, so it is not a hit.
        enemy.checkHit(0, 0, 80, 10);
        assertEquals(0, enemy.hits);
        enemy.checkHit(0, 0, 84, 11);
        assertEquals(1, enemy.hits);
        // A drop in energy is not a hit.
        enemy.checkHit(0, 0, 82, 12);
        assertEquals(1, enemy.hits);
        // a new round starts at full energy
        enemy.checkHit(0, 0, 100, 5);
        assertEquals(1, enemy.hits);
    }
}
