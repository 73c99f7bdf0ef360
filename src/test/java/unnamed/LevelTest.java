/*
 * Loads the four shipped levels chunk by chunk and checks the progress count, each level's Jedi
 * and boss classes, its start and end markers, and the enemy and hazard kinds found across the
 * levels. It also feeds a level through a stream that returns short reads, and probes a small
 * TileCollision map directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;

public class LevelTest
{
    @Test
    public void eachLevelLoadsWithItsJediItsBossAndItsEnd() throws Exception
    {
        Class[] jedi = { MaceWindu.class, AnakinPadawan.class, JediMaster.class, JediKnight.class };
        Class[] bosses = { GrievousGuard.class, TyrannusBoss.class, GrievousBoss.class, AnakinKnight.class };
        String kinds = "";
        // getProgress must start at 0, stay below 100 while loadChunk returns false, and be 100
        // once it returns true.
        for (int c = 0; c < 4; c++)
        {
            Level level = Level.load(Phone.game(), "/level" + (c + 1) + ".lvl");
            assertEquals(0, level.getProgress());
            while (!level.loadChunk())
                assertTrue(level.getProgress() < 100);
            assertEquals(100, level.getProgress());
            assertEquals(jedi[c], level.player.getClass());
            assertEquals(bosses[c], level.lastEnemy.getClass());
            assertNotNull(level.startMarker);
            assertNotNull(level.endMarker);
            // Sprite class names and hazard kinds from all four levels are gathered into one
            // string searched below.
            for (int s = 0; s < level.spriteCount; s++)
                kinds += level.sprites[s].getClass().getName() + " ";
            for (int h = 0; h < level.hazardCount; h++)
                kinds += "hazard" + level.hazards[h].kind + " ";
        }
        for (int c = 0; c < 6; c++)
            assertTrue(kinds, kinds.indexOf(c == 3 ? "GuardFighter" : "EnemyKind" + c) != -1);
        assertTrue(kinds.indexOf("SeparatistDroid") != -1 && kinds.indexOf("hazard1") != -1);
        assertTrue(Phone.load("/level4.lvl").messages[0].indexOf('|') != -1);
    }

    @Test
    public void aLevelLoadsFromAStreamThatGivesFewerBytesThanAsked() throws Exception
    {
        Level level = Level.load(Phone.game(), "/level1.lvl");
        // The private input field is swapped by reflection for a stream that gives at most 100
        // bytes per read, so loading must cope with short reads; the loop stops after 100 chunks
        // at most.
        Field input = Level.class.getDeclaredField("input");
        input.setAccessible(true);
        input.set(level, new DataInputStream(new FilterInputStream(Level.class.getResourceAsStream("/level1.lvl"))
        {
            public int read(byte[] buffer, int offset, int length) throws IOException
            {
                return super.read(buffer, offset, Math.min(length, 100));
            }
        }));
        for (int c = 0; c < 100 && !level.loadChunk(); c++)
            ;
        assertEquals(MaceWindu.class, level.player.getClass());
        assertNotNull(level.endMarker);
    }

    @Test
    public void overAColumnWithNoFloorAnActorFallsAndSeesNoGround() throws Exception
    {
        Level level = Phone.load("/level1.lvl");
        // The map is built by hand; over it, at x 120, distanceLimit(actor, 1, 10) must give the
        // full 10 and groundDistance must be positive.
        TileCollision map = new TileCollision(new short[] { 12, 0, 9 }, new short[0], 64, 18, 8, 8, 4);
        Actor actor = Phone.place(level.player, 120, 8, false);
        assertEquals(10, map.distanceLimit(actor, 1, 10));
        assertTrue(map.groundDistance(actor) > 0);
    }
}
