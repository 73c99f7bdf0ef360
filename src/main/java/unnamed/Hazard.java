package unnamed;

/**
 * A rectangle of a level: kind 1 kills, kind 5 marks the start, kind 6 the end. It spans x to
 * x + width and y to y + height, and the depths from its layer on.
 */
public final class Hazard
{
    public byte         kind;
    public int          x, y, layer, width, height;
    public boolean      reached;



    public final boolean touches(Actor actor)
    {
        return actor.x < this.x + this.width && this.x < actor.x + actor.width
                && actor.y - actor.height < this.y + this.height && this.y < actor.y
                && actor.z >= this.layer;
    }
}
