/*
 * Runs a game as a MIDlet, with subclasses supplying the game logic through the abstract hooks. On
 * first start it builds a private Canvas and calls initialize once. The Canvas sends paint, key
 * and soft-key events to those hooks and runs the frame loop. Each pass of the loop measures the
 * elapsed time, calls update only once at least 50 ms have built up, asks for a repaint, and
 * reschedules itself with callSerially. A SaveData object is stored as record 1 of the "prefsdb"
 * record store and read back from it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public abstract class GameMidlet extends MIDlet
{
    /**
     * Guards startApp so the canvas and initialize run only on the first start, not on each
     * resume.
     */
    private boolean     started     = false;
    private GameCanvas  canvas;



    public final void setLeftLabel(String label)
    {
        this.canvas.setLeftLabel(label);
    }
    public final void setRightLabel(String label)
    {
        this.canvas.setRightLabel(label);
    }

    /**
     * Called once, after the canvas exists, so label setters are usable inside it.
     */
    public abstract void initialize();

    public abstract void pauseGame();

    public abstract void onKeyPressed(int key);

    public abstract void onKeyReleased(int key);

    /**
     * Delta is in milliseconds since the last update and is at least 50, because run holds back
     * shorter intervals.
     */
    public abstract void update(long delta);

    public abstract void render(Graphics g);




    public GameMidlet()
    {
        super();
    }

    public final void startApp() throws MIDletStateChangeException
    {
        if (this.started == false)
        {
            this.canvas = new GameCanvas(this);
            this.started = true;
            this.initialize();
        }
        
        Display.getDisplay(this).setCurrent(this.canvas);
        // startLoop resets lastTick, so the first update after a resume does not count the time
        // spent paused; the loop itself starts only once and keeps going while paused.
        this.canvas.startLoop();
    }

    public final void pauseApp()
    {
        this.pauseGame();
    }

    /**
     * Intentionally empty; quit does the pause before notifyDestroyed.
     */
    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
    }

    public final void quit()
    {
        this.pauseGame();
        this.notifyDestroyed();
    }

    /**
     * A failure to open or write the store is printed and dropped, so callers get no signal that
     * the save was lost.
     */
    public final void saveData(SaveData data)
    {
        byte[] buffer = data.toBytes();
        try
        {
            RecordStore recStore = RecordStore.openRecordStore("prefsdb", true);
            try
            {
                // setRecord throws InvalidRecordIDException while record 1 does not exist yet; on
                // a new store addRecord then creates it, and RMS gives the first record id 1.
                try { recStore.setRecord(1, buffer, 0, buffer.length); }
                catch (InvalidRecordIDException iridEx) { recStore.addRecord(buffer, 0, buffer.length); }
            }
            finally { recStore.closeRecordStore(); }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when record 1 was read and fromBytes did not throw; a missing record or
     * any other exception gives false.
     */
    public final boolean loadData(SaveData data)
    {
        try
        {
            RecordStore recStore = RecordStore.openRecordStore("prefsdb", true);
            try
            {
                byte[] buffer = recStore.getRecord(1);
                data.fromBytes(buffer);
                return true;
            }
            finally { recStore.closeRecordStore(); }
        }
        catch (Exception e) {}
        
        return false;
    }



    /**
     * Sole Displayable of the MIDlet: it paints through render, turns key codes into game keys,
     * and runs the update/repaint loop.
     */
    private final class GameCanvas extends Canvas implements Runnable, CommandListener
    {
        /**
         * The two defaults have a blank label and only hold the soft-key slots; the left and right
         * fields are null until a label is set.
         */
        private Command     leftCommand, rightCommand, defaultLeft, defaultRight;
        private GameMidlet  midlet;
        /**
         * Time of the last update in ms; it moves forward only when update actually runs, so
         * skipped passes still count toward the next delta.
         */
        private long        lastTick;
        private boolean     looping;



        public GameCanvas(GameMidlet midlet)
        {
            super();

            this.midlet = midlet;

            this.defaultLeft = new Command(" ", Command.OK, 1);
            this.defaultRight = new Command(" ", Command.BACK, 2);
            this.addCommand(this.defaultLeft);
            this.addCommand(this.defaultRight);
            this.setCommandListener(this);
        }

        public final void paint(Graphics g)
        {
            this.midlet.render(g);
        }


        /* user actions */
        
        public final void keyPressed(int keyCode)
        {
            this.midlet.onKeyPressed(this.mapKey(keyCode));
        }

        public final void keyReleased(int keyCode)
        {
            this.midlet.onKeyReleased(this.mapKey(keyCode));
        }

        /**
         * Pauses the game whenever the canvas is hidden, for example when another screen takes the
         * display.
         */
        public final void hideNotify()
        {
            this.midlet.pauseGame();
        }

        
        /* main loop */
        
        public final void startLoop()
        {
            this.lastTick = System.currentTimeMillis();
            if (this.looping)
                return;
            this.looping = true;

            // The new thread makes only the first call to run; every later pass comes from
            // callSerially on the display's event thread.
            new Thread(this).start();
        }

        /**
         * Example: with passes 30 ms apart, the first pass sees delta 30 and only repaints; the
         * next sees 60 and calls update(60).
         */
        public final void run()
        {
            final long currentTick = System.currentTimeMillis();
            final long delta = currentTick - this.lastTick;

            if (delta >= 50)
            {
                this.midlet.update(delta);
                this.lastTick = currentTick;
            }
            
            this.repaint();
            
            // callSerially runs this again once pending repaints are serviced, which keeps the
            // loop going without a blocking while loop.
            Display.getDisplay(this.midlet).callSerially(this);
            Thread.yield();
        }

        /* soft key codes pass through, number keys map to game keys */
        private final int mapKey(int keyCode)
        {
            // Digit, star and hash codes are matched before getGameAction, so the device's
            // game-action mapping never sees them. KEY_NUM4 and KEY_NUM6 are not listed and fall
            // through to it.
            switch (keyCode)
            {
                // Soft-key codes pass through unchanged; commandAction sends these same two codes.
                case -998: return -998;
                case -999: return -999;
                
                case KEY_NUM0: return KEY_NUM0;
                case KEY_NUM1: return UP;
                case KEY_NUM2: return KEY_NUM3;
                case KEY_NUM3: return DOWN;
                case KEY_NUM5: return FIRE;

                case KEY_NUM7: return KEY_STAR;
                case KEY_NUM8: return KEY_NUM9;
                case KEY_NUM9: return KEY_NUM3;

                case KEY_POUND: return KEY_NUM9;
                case KEY_STAR: return KEY_STAR;
                
                default:
                {
                    int gameAction = this.getGameAction(keyCode);
                    
                    switch (gameAction)
                    {
                        case UP: return UP;
                        case DOWN: return DOWN;
                        case LEFT: return LEFT;
                        case RIGHT: return RIGHT;
                        case FIRE: return FIRE;
                    }
                    
                    // Keys with none of the five game actions fall out of both switches and come
                    // back as their raw code.
                    break;
                }
            }

            return keyCode;
        }
        

        /* commands */
        
        public final void commandAction(Command c, Displayable d)
        {
            // Only custom commands produce key codes; the blank default commands are ignored.
            if (c == this.leftCommand)
                this.midlet.onKeyPressed(-998);
            
            else if (c == this.rightCommand)
                this.midlet.onKeyPressed(-999);
        }

        /**
         * A label equal to the current one does nothing; null restores the blank default command.
         */
        public final void setLeftLabel(String label)
        {
            if (this.leftCommand != null)
            {
                if (this.leftCommand.getLabel().equals(label))
                    return;
                
                this.removeCommand(this.leftCommand);
                this.leftCommand = null;
            }
            else
                this.removeCommand(this.defaultLeft);

            // Reached after the old left command (custom or default) was removed, so exactly one
            // left command is present afterwards.
            if (label == null)
            {
                this.addCommand(this.defaultLeft);
                return;
            }

            this.leftCommand = new Command(label, Command.OK, 1);
            this.addCommand(this.leftCommand);
        }

        public final void setRightLabel(String label)
        {
            if (this.rightCommand != null)
            {
                if (this.rightCommand.getLabel().equals(label))
                    return;
                
                this.removeCommand(this.rightCommand);
                this.rightCommand = null;
            }
            else
                this.removeCommand(this.defaultRight);

            if (label == null)
            {
                this.addCommand(this.defaultRight);
                return;
            }

            this.rightCommand = new Command(label, Command.BACK, 2);
            this.addCommand(this.rightCommand);
        }
    }
}
