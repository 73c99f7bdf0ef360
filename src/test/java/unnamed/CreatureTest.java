/*
 * Runs each creature kind and the droid against the level's Jedi, checking that each closes in,
 * hurts it and falls to a strike. It also checks that creatures die on a hazard and come back on
 * reset, and that unsupported kinds give null from the factories.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CreatureTest
{
    @Test
    public void eachKindWalksUpHurtsTheJediAndGoesDownToAStrike() throws Exception
    {
        Level level = Phone.load("/level4.lvl");
        JediBase jedi = level.player;
        // Kinds 0, 1, 2, 4 and 5 and droid 0 are used; creature kind 7 and droid kind 1 give null
        // in the last test.
        Creature[] creatures = { Creature.create(level, 0, 0, 0, (byte) 0, null), Creature.create(level, 0, 0, 0, (byte) 1, null),
                Creature.create(level, 0, 0, 0, (byte) 2, null), Creature.create(level, 0, 0, 0, (byte) 4, null),
                Creature.create(level, 0, 0, 0, (byte) 5, null), Droid.create(level, 0, 0, 0, (byte) 0, null) };
        for (int c = 0; c < creatures.length; c++)
        {
            Creature creature = creatures[c];
            // Sprite slot 1 is overwritten with the current creature and the sprites reset before
            // placing, so each pass starts the pair afresh 60 pixels apart.
            level.sprites[1] = creature;
            level.resetSprites();
            Phone.place(jedi, 100, 8, false);
            Phone.place(creature, 160, 8, false);
            // Runs at most 3 s, stopping on the Jedi's first health loss.
            for (int t = 0; t < 3000 && jedi.health == jedi.maxHealth; t += 50)
                level.update(50);
            assertTrue(creature.getClass().getName(), jedi.health < jedi.maxHealth);
            assertTrue(creature.facingLeft);

            // State 11 is the state JediBaseTest expects right after the Jedi is hit; the strike
            // waits until it ends.
            while (jedi.state == 11)
                level.update(50);
            level.startAttack(Canvas.FIRE);
            Phone.play(level, 1000);
            assertFalse(creature.getClass().getName(), creature.isAlive());
        }
    }

    @Test
    public void creaturesDieOnAKillingHazardAndComeBackOnAReset() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        // At x 226 in level 1 one update kills the creature, the same column where the Jedi dies
        // in JediBaseTest.
        Creature creature = Creature.create(level, 226, 125, 8, (byte) 0, null);
        creature.update(50);
        assertFalse(creature.isAlive());
        // reset must revive it at its starting x of 226.
        creature.reset();
        assertTrue(creature.isAlive());
        assertEquals(226, creature.x);
    }

    @Test
    public void onlyTheShippedDroidIsMade() throws Exception
    {
        Level level = Phone.load("/level2.lvl");
        assertNull(Droid.create(level, 0, 0, 0, (byte) 1, null));
        assertNull(Creature.create(level, 0, 0, 0, (byte) 7, null));
    }
}
