/*
 * Loads real level resources through Phone and checks actors: sprite caching and looping
 * animation, drawing position, box and hazard tests, falling, and what happens to a struck guard,
 * a droid on a pit and a power-up that is taken.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ActorTest
{
    @Test
    public void spritesLoadOnceForALevelAndAnimateInALoop() throws Exception
    {
        Level level = Phone.load("/level2.lvl");
        Actor guard = Phone.find(level, GuardFighter.class);
        assertEquals(16, guard.width);
        assertEquals(24, guard.height);
        assertEquals(5, guard.frames.length);
        // Actors in one level share the cached arrays. A second load gives new ones, because each
        // load empties the cache.
        assertSame(guard.frames, new GuardFighter(level, 0, 0, 0).frames);
        assertNotSame(guard.frames, Phone.load("/level2.lvl").player.level.sprites[3].frames);

        guard.resetAnimation();
        // A 500 ms delta still steps only one frame per call, so after c calls frame is c modulo
        // the frame count.
        for (int c = 1; c <= guard.frameCounts[0]; c++)
        {
            guard.animate(500);
            assertEquals(c % guard.frameCounts[0], guard.frame);
        }
    }

    @Test
    public void drawsItsFrameWithTheFeetAtItsPlace() throws Exception
    {
        Level level = Phone.load("/level2.lvl");
        Image image = Image.createImage(132, 140);
        Actor jedi = Phone.place(level.player, 40, 10, true);
        jedi.drawAt(image.getGraphics(), 20, 50);

        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 20, 55, 1, 1);
        // Both probes inside the frame get the sprite colour and both probes outside get white:
        // the frame's right edge is column 35 and its bottom edge is row 55.
        assertEquals(0x5a8ce6, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 35, 32, 1, 1);
        assertEquals(0x5a8ce6, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 20, 56, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 36, 32, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
    }

    @Test
    public void sizesDistancesAndHazardsMeetAsBoxes() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        Actor a = Phone.place(level.player, 100, 0, false);
        Actor b = Phone.place(new EnemyKind0(level, 0, 0, 0), 112, 12, false);
        // Place's second number is the depth: dx 12 and dz 12 give 288.
        assertEquals(12 * 12 + 12 * 12, a.distanceTo(b));
        // The depths 0 and 12 are too far apart to meet. At depth 7, b falls within a's depth
        // span.
        assertFalse(a.collidesWith(b));
        b.z = 7;
        assertTrue(a.collidesWith(b));
        // Moves b's bottom edge so the two boxes no longer overlap in height.
        b.y = 95 - 24 - 19;
        assertFalse(a.collidesWith(b));

        Hazard pit = level.hazards[2];
        assertEquals(1, pit.kind);
        assertFalse(pit.touches(a));
        // The actor must stand inside the pit's rectangle and be at or beyond its layer.
        Phone.place(a, 226, 20, false).y = 125;
        assertTrue(pit.touches(a));

        level.cameraX = 0;
        // With cameraX 0 the view ends at 132, short of x 226. With cameraX 200 it ends at 332.
        assertFalse(a.isDrawable());
        level.cameraX = 200;
        assertTrue(a.isDrawable());
    }

    @Test
    public void spritesFallToTheFloor() throws Exception
    {
        Level level = Phone.load("/level3.lvl");
        Phone.play(level, 500);
        for (int c = 0; c < level.spriteCount; c++)
            assertEquals(level.sprites[c].getClass().getName(), 95, level.sprites[c].y);
    }

    @Test
    public void aStruckGuardPlaysItsHitAndLiesStill() throws Exception
    {
        Level level = Phone.load("/level2.lvl");
        GuardFighter guard = (GuardFighter) Phone.find(level, GuardFighter.class);
        Phone.place(level.player, guard.x - 60, guard.z, false);
        // The test asserts state 3 straight after the blow and state 4, not alive, after 500 ms of
        // play. A Jedi 10 px away then leaves its x unchanged.
        guard.startAttack(8);
        assertEquals(3, guard.state);
        Phone.play(level, 500);
        assertEquals(4, guard.state);
        assertFalse(guard.isAlive());
        int x = guard.x;
        Phone.place(level.player, guard.x - 10, guard.z, false);
        Phone.play(level, 500);
        assertEquals(x, guard.x);
    }

    @Test
    public void aDroidOnAKillingHazardIsGone() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        SeparatistDroid droid = new SeparatistDroid(level, 226, 125, 8);
        droid.update(50);
        assertFalse(droid.isAlive());
    }

    @Test
    public void aPowerUpGoesWhenTheJediTakesIt() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        PowerUp health = (PowerUp) Phone.find(level, PowerUp.class);
        level.player.health = 10;
        Phone.place(level.player, health.x - 4, health.z, false);
        Phone.play(level, 100);
        assertFalse(health.isAlive());
        assertFalse(health.isDrawable());
        // The power-up added 50 health, taking it from 10 to 60.
        assertEquals(60, level.player.health);
    }
}
