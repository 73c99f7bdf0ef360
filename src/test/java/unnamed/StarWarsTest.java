package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
    private static final int TITLE = 0, PLAYING = 2, PAUSED = 3;

    private static Object read(final String name) throws Exception
    {
        final Object[] value = new Object[1];
        Phone.run(new Runnable()
        {
            public void run()
            {
                try
                {
                    Field field = StarWars.class.getDeclaredField(name);
                    field.setAccessible(true);
                    value[0] = field.get(Phone.game());
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
        return value[0];
    }

    private static void press(final int key) throws Exception
    {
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

    /** Waits up to 5 s for the screen. */
    private static void waitFor(int screen) throws Exception
    {
        for (int t = 0; t < 100 && ((Integer) read("screen")).intValue() != screen; t++)
            Thread.sleep(50);
        assertEquals(screen, ((Integer) read("screen")).intValue());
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
                first.player.hit(1000, false);
            }
        });
        Thread.sleep(1000);
        Phone.run(new Runnable()
        {
            public void run()
            {
                assertTrue(first.player.isAlive());
                assertEquals(16, first.player.x);
            }
        });

        Level level = first;
        for (int c = 1; c <= 4; c++)
        {
            final Level playing = level;
            Phone.run(new Runnable()
            {
                public void run()
                {
                    Phone.place(playing.player, 490, 8, false);
                }
            });
            Thread.sleep(300);
            SaveData save = new SaveData();
            assertTrue(game.loadData(save));
            assertEquals(c % 4, save.level);
            if (c < 4)
            {
                waitFor(PLAYING);
                assertNotSame(level, read("level"));
                level = (Level) read("level");
            }
        }
        waitFor(TITLE);

        press(-999);
        Thread.sleep(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() == game);
    }
}
