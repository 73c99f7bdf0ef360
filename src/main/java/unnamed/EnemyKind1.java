package unnamed;

/**
 * The creature of level code 1: EnemyKind0's behaviour with its own sprite and numbers.
 */
public final class EnemyKind1 extends EnemyKind0
{
    public EnemyKind1(Level level, int x, int y, int z)
    {
        super(level, x, y, z, "/enemy1.spr", 10, 2);
    }
}
