package unnamed;

/**
 * The creature of level code 5: EnemyKind0's behaviour with its own sprite and numbers.
 */
public final class EnemyKind5 extends EnemyKind0
{
    public EnemyKind5(Level level, int x, int y, int z)
    {
        super(level, x, y, z, "/enemy5.spr", 10, 4);
    }
}
