package unnamed;

/**
 * The creature of level code 2: EnemyKind0's behaviour with its own sprite and numbers.
 */
public final class EnemyKind2 extends EnemyKind0
{
    public EnemyKind2(Level level, int x, int y, int z)
    {
        super(level, x, y, z, "/enemy2.spr", 8, 5);
    }
}
