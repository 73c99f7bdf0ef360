package unnamed;

/**
 * The creature of level code 4: EnemyKind0's behaviour with its own sprite and numbers.
 */
public final class EnemyKind4 extends EnemyKind0
{
    public EnemyKind4(Level level, int x, int y, int z)
    {
        super(level, x, y, z, "/enemy4.spr", 12, 2);
    }
}
