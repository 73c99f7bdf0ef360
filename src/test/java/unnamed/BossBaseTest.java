/*
 * Drives boss enemies in loaded shipped levels: actors are moved with Phone.place and time
 * advances by calling update in 50 ms steps, then their state codes, health, frames and drawn
 * pixels are checked. Bosses are either built with BossBase.create or taken as the level's
 * lastEnemy. A Random whose nextInt returns 0 replaces the level's random source where a chance
 * has to come true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BossBaseTest
{
    /** A random source whose nextInt is always 0, so every 1-in-N chance comes true. */
    private static final Random LUCKY = new Random()
    {
        public int nextInt()
        {
            return 0;
        }
    };

    @Test
    public void eachVariantIsItsBoss() throws Exception
    {
        // The array order is the variant byte given to create, so variant c must give bosses[c].
        Class[] bosses = { GrievousBoss.class, TyrannusBoss.class, GrievousGuard.class, AnakinKnight.class };
        Level level = Phone.load("/level4.lvl");
        for (byte c = 0; c < bosses.length; c++)
            assertEquals(bosses[c], BossBase.create(level, 200, 95, 8, c, new String[0]).getClass());
    }

    @Test
    public void itWalksUpAndStrikes() throws Exception
    {
        Level level = Phone.load("/level4.lvl");
        // Variant 2 gives a GrievousGuard, started at x 400 and depth 8, 100 pixels right of where
        // the player is put next.
        BossBase boss = BossBase.create(level, 400, 95, 8, (byte) 2, new String[0]);
        Phone.place(level.player, 300, 8, false);
        // Twenty updates of 50 ms, one simulated second, with the player 100 pixels away.
        for (int t = 0; t < 1000; t += 50)
            boss.update(50);
        // After that second the boss must be in state 3, facing left and already moved below x
        // 400.
        assertEquals(3, boss.state);
        assertTrue(boss.facingLeft);
        assertTrue(boss.x < 400);

        // At 30 pixels from the player and facing it, the loop runs until the player's first
        // health loss or 1.5 s at most.
        Phone.place(boss, 330, 8, true);
        for (int t = 0; t < 1500 && level.player.health == level.player.maxHealth; t += 50)
            boss.update(50);
        assertEquals(2, boss.state);
        // The hit must land on the boss's hitFrame and take exactly one damage amount off the
        // player.
        assertEquals(boss.hitFrame, boss.frame);
        assertEquals(level.player.maxHealth - boss.damage, level.player.health);
    }

    @Test
    public void itChargesWindsUpAndCastsItsLightning() throws Exception
    {
        Level level = Phone.load("/level2.lvl");
        TyrannusBoss boss = (TyrannusBoss) level.lastEnemy;
        // With the player 300 pixels to the left for 4.5 s, the boss's energy must reach
        // maxEnergy.
        Phone.place(level.player, 100, boss.z, false);
        for (int t = 0; t < 4500; t += 50)
            boss.update(50);
        assertEquals(boss.maxEnergy, boss.energy);

        Phone.place(level.player, 340, boss.z, false);
        // Put 60 pixels apart and facing the player, one update must switch the boss to state 8
        // and spend all its energy.
        Phone.place(boss, 400, boss.z, true);
        boss.update(50);
        assertEquals(8, boss.state);
        assertEquals(0, boss.energy);
        // Thirteen updates of 50 ms, 650 ms, must bring it to state 5.
        for (int t = 0; t < 650; t += 50)
            boss.update(50);
        assertEquals(5, boss.state);
        Image image = Image.createImage(132, 140);
        int[] pixel = new int[1];
        for (int t = 0; t < 1500 && level.player.health == level.player.maxHealth; t += 50)
        {
            boss.update(50);
            // Only in the last four frames of state 5's animation is the boss drawn at 300,50 and
            // pixel 80,30 read, so pixel keeps the last value read in that window.
            if (boss.frame >= boss.frameCounts[5] - 4)
            {
                boss.drawAt(image.getGraphics(), 300, 50);
                image.getRGB(pixel, 0, 1, 80, 30, 1, 1);
            }
        }
        // The alpha byte is masked off before the colour is compared.
        assertEquals(0x78b4ff, pixel[0] & 0xffffff);
        assertEquals(level.player.maxHealth - boss.damage, level.player.health);
    }

    @Test
    public void itCountersTakesTheStrikesAndDies() throws Exception
    {
        Level level = Phone.load("/level3.lvl");
        // Replacing the level's random source makes the boss's chance-based choices use LUCKY.
        level.random = BossBaseTest.LUCKY;
        BossBase boss = level.lastEnemy;
        Phone.place(level.player, 380, boss.z, false);
        Phone.place(boss, 400, boss.z, true);
        // With the player 20 pixels left of the boss, the attack must put the boss straight into
        // state 2, then after 200 ms into state 1 with exactly the player's damage taken.
        level.startAttack(Canvas.FIRE);
        assertEquals(2, boss.state);
        Phone.play(level, 200);
        assertEquals(1, boss.state);
        assertEquals(boss.maxHealth - level.player.damage, boss.health);

        // The player's state is set to 8 before the boss's startAttack(100), which must bring the
        // boss to 0 health and state 6, and a second later to state 7 and not alive.
        level.player.state = 8;
        boss.startAttack(100);
        assertEquals(0, boss.health);
        assertEquals(6, boss.state);
        Phone.play(level, 1000);
        assertEquals(7, boss.state);
        assertFalse(boss.isAlive());

        // resetSprites must bring the boss back alive with full health.
        level.resetSprites();
        assertEquals(boss.maxHealth, boss.health);
        assertTrue(boss.isAlive());
    }

    @Test
    public void theKnightAtNoHealthShowsItsMessageUntilItIsPagedThrough() throws Exception
    {
        Level level = Phone.load("/level4.lvl");
        BossBase knight = level.lastEnemy;
        level.player.state = 8;
        // The knight's own maxHealth is passed, leaving it at 0 health, then the player is set
        // back to state 0.
        knight.startAttack(knight.maxHealth);
        assertEquals(0, knight.health);
        level.player.setState(0);

        // While the knight's message shows, RIGHT leaves the player at x 16. After two presses of
        // the left soft key (-998) it still does not move; only after a third does RIGHT move it
        // one step.
        level.onKey(Canvas.RIGHT);
        Phone.play(level, 300);
        assertEquals(16, level.player.x);
        level.onKey(-998);
        level.onKey(-998);
        level.onKey(Canvas.RIGHT);
        Phone.play(level, 300);
        assertEquals(16, level.player.x);
        level.onKey(-998);
        level.onKey(Canvas.RIGHT);
        Phone.play(level, 300);
        assertEquals(16 + level.player.step, level.player.x);
    }
}
