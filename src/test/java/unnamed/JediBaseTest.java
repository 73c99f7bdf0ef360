/*
 * Puts the playable Jedi through level updates and key presses: building each variant, walking,
 * changing depth, jumping, being followed by the camera, fighting a guard, dying in a pit and
 * retrying, taking power-ups and reaching the level end. Levels come from Phone.load, and time
 * advances by Level.update in 50 ms steps, as Phone.play does.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class JediBaseTest
{
    @Test
    public void eachVariantIsAJediThatCanBePlayed() throws Exception
    {
        // The array order is the variant byte given to create, so variant c must give jedi[c].
        Class[] jedi = { JediKnight.class, JediMaster.class, AnakinPadawan.class, MaceWindu.class };
        Level level = Phone.load("/level1.lvl");
        for (byte c = 0; c < jedi.length; c++)
        {
            JediBase player = JediBase.create(level, 40, 95, 8, c, new String[0]);
            assertEquals(jedi[c], player.getClass());
            // Every variant must have a positive width, at least 13 frames and start at full
            // health.
            assertTrue(player.width > 0 && player.frames.length >= 13);
            assertEquals(player.maxHealth, player.health);
        }
    }

    @Test
    public void theKeysWalkChangeDepthAndJumpAndWallsStopIt() throws Exception
    {
        Level level = Phone.load("/level4.lvl");
        JediBase jedi = level.player;
        // 200 ms pass first so the Jedi settles before any key is sent.
        Phone.play(level, 200);
        // From x 16 in level 4, RIGHT moves one step; LEFT returns to 16 and turns it. A second
        // LEFT stops at 8, where the test expects it to be held.
        level.onKey(Canvas.RIGHT);
        Phone.play(level, 300);
        assertEquals(16 + jedi.step, jedi.x);
        assertFalse(jedi.facingLeft);
        level.onKey(Canvas.LEFT);
        Phone.play(level, 300);
        assertEquals(16, jedi.x);
        assertTrue(jedi.facingLeft);
        level.onKey(Canvas.LEFT);
        Phone.play(level, 300);
        assertEquals(8, jedi.x);

        // DOWN moves depth by halfStep and UP brings it back to 8.
        level.onKey(Canvas.DOWN);
        Phone.play(level, 300);
        assertEquals(8 + jedi.halfStep, jedi.z);
        level.onKey(Canvas.UP);
        Phone.play(level, 300);
        assertEquals(8, jedi.z);

        // KEY_NUM3 must raise y to 95 minus jumpHeight in state 6 within 200 ms; after a second
        // press and 500 ms it is back at 95 on the ground.
        level.onKey(Canvas.KEY_NUM3);
        Phone.play(level, 200);
        assertEquals(95 - jedi.jumpHeight, jedi.y);
        assertEquals(6, jedi.state);
        level.onKey(Canvas.KEY_NUM3);
        Phone.play(level, 500);
        assertEquals(95, jedi.y);
        assertTrue(jedi.isOnGround());
    }

    @Test
    public void theCameraFollowsIt() throws Exception
    {
        Level level = Phone.load("/level4.lvl");
        Image image = Image.createImage(132, 140);
        level.render(image.getGraphics());
        assertEquals(0, level.cameraX);
        Phone.place(level.player, 300, 8, false);
        level.render(image.getGraphics());
        // For x 300 this is 300 - 58 = 242; the vertical value is 95 + 8 - 70 = 33.
        assertEquals(300 - (132 - 16) / 2, level.cameraX);
        assertEquals(95 + 8 - 70, level.cameraY);
    }

    @Test
    public void itStrikesAGuardDownAndLosesHealthToTheGuardsStrike() throws Exception
    {
        Level level = Phone.load("/level2.lvl");
        GuardFighter guard = (GuardFighter) Phone.find(level, GuardFighter.class);
        JediBase jedi = level.player;
        // Placed 20 pixels left of the guard, FIRE must put the Jedi in state 8, the guard in
        // state 3 after 200 ms, and kill it within another 600 ms.
        Phone.place(jedi, guard.x - 20, guard.z, false);
        level.startAttack(Canvas.FIRE);
        assertEquals(8, jedi.state);
        Phone.play(level, 200);
        assertEquals(3, guard.state);
        Phone.play(level, 600);
        assertFalse(guard.isAlive());

        level.resetSprites();
        // After the reset the Jedi stands 18 pixels from the guard facing away, and the guard's
        // one hit must take exactly 20 health and leave the Jedi in state 11.
        Phone.place(jedi, guard.x - 18, guard.z, true);
        for (int t = 0; t < 3000 && jedi.health == jedi.maxHealth; t += 50)
            level.update(50);
        assertEquals(jedi.maxHealth - 20, jedi.health);
        assertEquals(11, jedi.state);
    }

    @Test
    public void itDiesInAPitAndComesBackOnARetry() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        JediBase jedi = level.player;
        // x 226 in level 1 is over the pit; a second of play must leave the level reporting the
        // player dead.
        Phone.place(jedi, 226, 8, false);
        Phone.play(level, 1000);
        assertTrue(level.isPlayerDead());
        assertFalse(jedi.isAlive());

        // The retry must return the Jedi to x 16 with full health, back on the floor at y 95
        // within 200 ms.
        level.resetSprites();
        assertFalse(level.isPlayerDead());
        assertEquals(16, jedi.x);
        assertEquals(jedi.maxHealth, jedi.health);
        Phone.play(level, 200);
        assertEquals(95, jedi.y);
    }

    @Test
    public void itTakesBothKindsOfPowerUpAndReachesTheEnd() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        JediBase jedi = level.player;
        // From 80 health, power-up kind 0 must refill to maxHealth; kind 1 sets stamina to 50;
        // kind 2 is refused.
        jedi.health = 80;
        assertTrue(jedi.takePowerUp(0, 50));
        assertEquals(jedi.maxHealth, jedi.health);
        assertTrue(jedi.takePowerUp(1, 50));
        assertEquals(50, jedi.stamina);
        assertFalse(jedi.takePowerUp(2, 50));

        assertFalse(level.isAtEnd());
        // One update at x 490 must end the level and leave pathX at -1.
        Phone.place(jedi, 490, 8, false);
        Phone.play(level, 50);
        assertTrue(level.isAtEnd());
        assertEquals(-1, jedi.pathX);
    }
}
