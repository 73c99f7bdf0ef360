package unnamed;

/**
 * Makes the droids of level entity type 3: creatures with EnemyKind0's behaviour and their own
 * sprite and numbers. It is no Creature itself, since Creature.create would hide its create.
 */
public final class Droid
{
    /**
     * Variant 0 is the one droid; any other variant yields null.
     */
    public static final Creature create(Level level, int x, int y, int layer, byte variant, String[] args)
    {
        switch (variant)
        {
            case 0: return new EnemyKind0(level, x, y, layer, "/droid.spr", 11, 3);
        }
        return null;
    }

    private Droid()
    {
    }
}
