package unnamed;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.fm.sw_rots.StarWars;

/**
 * The MIDlet running in MicroEmulator without a window, started once for all tests.
 */
final class Phone
{
    private static StarWars game;

    static synchronized StarWars game() throws Exception
    {
        if (game == null)
        {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", StarWars.class.getName() });
            for (int c = 0; c < 100 && MIDletBridge.getCurrentMIDlet() == null; c++)
                Thread.sleep(50);
            game = (StarWars) MIDletBridge.getCurrentMIDlet();
        }
        return game;
    }

    /** A shipped level, loaded to the end. */
    static Level load(String name) throws Exception
    {
        Level level = Level.load(game(), name);
        while (!level.loadChunk())
            ;
        return level;
    }

    /** The first sprite of that class in the level. */
    static Actor find(Level level, Class type)
    {
        for (int c = 0; c < level.spriteCount; c++)
            if (type.isInstance(level.sprites[c]))
                return level.sprites[c];
        return null;
    }

    /** Level.update in 50 ms steps, as the game loop calls it. */
    static void play(Level level, int ms)
    {
        for (int t = 0; t < ms; t += 50)
            level.update(50);
    }

    /** Puts the actor at x and depth z, standing on the floor, in the level's sprites or not. */
    static Actor place(Actor actor, int x, int z, boolean facingLeft)
    {
        actor.x = x;
        actor.z = z;
        actor.y = 95;
        actor.facingLeft = facingLeft;
        return actor;
    }

    /** Runs the action on the phone's event thread, between two passes of the game loop. */
    static void run(final Runnable action) throws Exception
    {
        final Object[] done = new Object[1];
        Display.getDisplay(game()).callSerially(new Runnable()
        {
            public void run()
            {
                Object result = Boolean.TRUE;
                try
                {
                    action.run();
                }
                catch (Throwable t)
                {
                    result = t;
                }
                synchronized (done)
                {
                    done[0] = result;
                    done.notifyAll();
                }
            }
        });
        synchronized (done)
        {
            while (done[0] == null)
                done.wait(5000);
        }
        if (done[0] instanceof Error)
            throw (Error) done[0];
        if (done[0] instanceof Exception)
            throw (Exception) done[0];
    }
}
