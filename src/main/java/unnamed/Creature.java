/*
 * Abstract base for level enemies. The static create turns a variant byte from 0 to 6 into a
 * concrete subclass and returns null for any other value. walk moves the creature horizontally,
 * but only as far as the level's collision limit allows. Every subclass has to supply isActive and
 * startAttack.
 */
package unnamed;

public abstract class Creature extends Actor {

    public final static Creature create(Level level, int x, int y, int z, byte variant, String[] args) {
        switch (variant) {
            case 0:
                return new EnemyKind0(level, x, y, z);
            case 1:
                return new EnemyKind1(level, x, y, z);
            case 2:
                return new EnemyKind2(level, x, y, z);
            case 3:
                return new GuardFighter(level, x, y, z);
            case 4:
                return new EnemyKind4(level, x, y, z);
            case 5:
                return new EnemyKind5(level, x, y, z);
            case 6:
                return new SeparatistDroid(level, x, y, z);
            default:
                return null;
        }
    }

    public Creature(Level level, int x, int y, int z) {
        super(level, x, y, z);
        flipped = false;
    }

    /**
     * Positive distances ask for direction 2 (right) and negative ones for direction 3 (left),
     * always passing a magnitude. The move is clipped to the free space that distanceLimit
     * reports.
     */
    public void walk(int distance) {
        if (distance > 0) {
            this.x += level.collision.distanceLimit(this, 2, distance);
        } else {
            this.x -= level.collision.distanceLimit(this, 3, -distance);
        }
    }

    public abstract boolean isActive();

    public abstract void startAttack(int attack);
}
