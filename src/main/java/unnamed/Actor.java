package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Anything placed in a level. y is the bottom edge, z the depth. A sprite's frames stand side by
 * side in one image; frames[animation] holds the frame numbers of each animation, and state
 * picks the animation that plays.
 */
public abstract class Actor
{
    /** Loaded sprites by resource name: { image, { width, height }, frames, frameCounts }. */
    private static Hashtable    sprites     = new Hashtable();

    public Level        level;
    public int          x, y, z, width, height;
    public int          spawnX, spawnY, spawnZ;
    public int          state, frame;
    public byte[][]     frames;
    public byte[]       frameCounts;
    public boolean      facingLeft, flipped;
    public Image        headImage;

    private Image       image;
    private boolean     mirror;
    private long        frameTime;



    public abstract boolean isAlive();

    public abstract void update(long delta);

    public abstract void reset();



    public Actor(Level level, int x, int y, int z)
    {
        this.level = level;
        this.x = this.spawnX = x;
        this.y = this.spawnY = y;
        this.z = this.spawnZ = z;
    }

    /**
     * Empties the cache of loaded sprites; Level calls it before each load.
     */
    public static void initialize()
    {
        Actor.sprites = new Hashtable();
    }

    /**
     * Reads a .spr resource: the image's name, the frame size, then each animation's frame count
     * and frame numbers. An actor that loads a cached sprite shares its arrays.
     */
    public final void loadSprite(String name, boolean mirror)
    {
        Object[] sprite = (Object[]) Actor.sprites.get(name);
        if (sprite == null)
        {
            try
            {
                DataInputStream input = new DataInputStream(this.getClass().getResourceAsStream(name));
                Image image = Image.createImage("/" + input.readUTF());
                int[] size = new int[] { input.readByte(), input.readByte() };
                byte[][] frames = new byte[input.readByte()][];
                byte[] frameCounts = new byte[frames.length];
                for (int c = 0; c < frames.length; c++)
                {
                    frameCounts[c] = input.readByte();
                    frames[c] = new byte[frameCounts[c]];
                    input.readFully(frames[c]);
                }
                input.close();

                sprite = new Object[] { image, size, frames, frameCounts };
                Actor.sprites.put(name, sprite);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

        this.image = (Image) sprite[0];
        this.width = ((int[]) sprite[1])[0];
        this.height = ((int[]) sprite[1])[1];
        this.frames = (byte[][]) sprite[2];
        this.frameCounts = (byte[]) sprite[3];
        this.mirror = mirror;
    }

    /**
     * Steps one frame each 80 ms, at most one a call, so callers that watch for the last frame
     * always see it; the animation then starts again.
     */
    public final void animate(long delta)
    {
        this.frameTime += delta;
        if (this.frameTime >= 80)
        {
            this.frameTime -= 80;
            this.frame = (this.frame + 1) % this.frameCounts[this.state];
        }
    }

    public final void resetAnimation()
    {
        this.frame = 0;
        this.frameTime = 0;
    }

    public void drawAt(Graphics g, int cameraX, int cameraY)
    {
        g.drawRegion(this.image, this.frames[this.state][this.frame] * this.width, 0, this.width, this.height,
                this.mirror && this.facingLeft ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                this.x - cameraX, this.y + this.z - cameraY, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Visibility and range: alive and inside the 132 px view.
     */
    public boolean isDrawable()
    {
        return this.isAlive() && this.x + this.width > this.level.cameraX && this.x < this.level.cameraX + 132;
    }

    /**
     * The boxes meet in x, in y (height above the bottom edge) and in depth, where an actor spans
     * z to z + width / 2.
     */
    public final boolean collidesWith(Actor a)
    {
        return this.x <= a.x + a.width && a.x <= this.x + this.width
                && this.y - this.height <= a.y && a.y - a.height <= this.y
                && this.z <= a.z + a.width / 2 && a.z <= this.z + this.width / 2;
    }

    /**
     * Squared distance in the x/z plane: 400 is 20 px.
     */
    public final int distanceTo(Actor a)
    {
        int dx = a.x - this.x;
        int dz = a.z - this.z;
        return dx * dx + dz * dz;
    }

    /**
     * Whether it can be struck.
     */
    public boolean isFree()
    {
        return this.isAlive();
    }

    public final boolean isOnGround()
    {
        return this.level.collision.distanceLimit(this, 1, 1) == 0;
    }
}
