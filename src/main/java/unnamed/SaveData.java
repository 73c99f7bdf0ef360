package unnamed;

/**
 * The saved progress: the number of the level to play, counted from 0.
 */
public final class SaveData
{
    public int          level;



    public final byte[] toBytes()
    {
        return new byte[] { (byte) this.level };
    }

    public final void fromBytes(byte[] data)
    {
        this.level = data[0];
    }
}
