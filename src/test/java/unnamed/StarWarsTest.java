/*
 * Drives the running MIDlet through its own game loop: key presses and checks are run on the
 * phone's event thread through Phone.run, and private fields such as screen and level are read by
 * reflection. A single test goes from the title to play, pause and resume, dies and is restored,
 * finishes all four levels in turn, checking the saved level after each, and finally exits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.fm.sw_rots.StarWars;

/**
 * The MIDlet as the phone runs it, its own game loop going: the soft keys come as -998 (left)
 * and -999 (right).
 */
public class StarWarsTest
{
    /**
     * The values the private screen field is compared with.
     */
    private static final int TITLE = 0, PLAYING = 2, PAUSED = 3;

    private static Object read(String name) throws Exception
    {
        // Reads the named private field of the one running game.
        Field field = StarWars.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(Phone.game());
    }

    private static void press(final int key) throws Exception
    {
        // The key goes to onKeyPressed on the event thread. Runnable.run cannot throw checked
        // exceptions, so they are wrapped and rethrown by Phone.run.
        Phone.run(new Runnable()
        {
            public void run()
            {
                try
                {
                    Phone.game().onKeyPressed(key);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Waits up to 5 s for the check to pass on the event thread. */
    private static void eventually(Runnable check) throws Exception
    {
        // Only an AssertionError is retried, up to 101 tries 50 ms apart; any other failure ends
        // the wait at once.
        for (int t = 0; ; t++)
        {
            try
            {
                Phone.run(check);
                return;
            }
            catch (AssertionError e)
            {
                if (t == 100)
                    throw e;
                Thread.sleep(50);
            }
        }
    }

    private static void waitFor(final int screen) throws Exception
    {
        eventually(new Runnable()
        {
            public void run()
            {
                try
                {
                    assertEquals(screen, ((Integer) read("screen")).intValue());
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void titlePlayPauseDyingTheLevelsInOrderAndExit() throws Exception
    {
        final StarWars game = Phone.game();
        waitFor(TITLE);
        press(-998);
        waitFor(PLAYING);
        final Level first = (Level) read("level");
        assertEquals(MaceWindu.class, first.player.getClass());

        press(-999);
        waitFor(PAUSED);
        press(-998);
        waitFor(PLAYING);

        Phone.run(new Runnable()
        {
            public void run()
            {
                // A hit of 1000 kills the player. The same level object must then put it back at x
                // 16 with full health.
                first.player.hit(1000, false);
            }
        });
        eventually(new Runnable()
        {
            public void run()
            {
                assertEquals(16, first.player.x);
                assertEquals(first.player.maxHealth, first.player.health);
            }
        });

        for (int c = 1; c <= 4; c++)
        {
            final Level playing = (Level) read("level");
            // After levels 1 to 3 the saved level is the next index; after the fourth, 4 % 4 wraps
            // it to 0 and the title screen returns.
            final int next = c % 4;
            Phone.run(new Runnable()
            {
                public void run()
                {
                    // Reaching x 490 ends the level; the game loop then writes the save data that
                    // loadData reads back.
                    Phone.place(playing.player, 490, 8, false);
                }
            });
            eventually(new Runnable()
            {
                public void run()
                {
                    SaveData save = new SaveData();
                    assertTrue(game.loadData(save));
                    assertEquals(next, save.level);
                }
            });
            waitFor(next == 0 ? TITLE : PLAYING);
            // When play goes on, the game must have made a new Level object.
            assertTrue(next == 0 || read("level") != playing);
        }

        // The right soft key on the title screen must end the MIDlet within 500 ms.
        press(-999);
        Thread.sleep(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() == game);
    }
}
