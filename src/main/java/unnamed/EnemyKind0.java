package unnamed;

/**
 * A creature that walks up to the Jedi when it is near and at its depth, hurts it on touch and
 * goes down to a strike. The other kinds and the droids differ only by sprite, walking speed (px
 * per 150 ms) and damage. States: 0 idle, 1 walk, 2 hit animation, 3 gone.
 */
public class EnemyKind0 extends Creature
{
    private final int   speed, damage;



    public EnemyKind0(Level level, int x, int y, int z)
    {
        this(level, x, y, z, "/enemy0.spr", 12, 3);
    }

    protected EnemyKind0(Level level, int x, int y, int z, String sprite, int speed, int damage)
    {
        super(level, x, y, z);
        this.speed = speed;
        this.damage = damage;
        this.loadSprite(sprite, true);
        this.reset();
    }

    public final boolean isActive()
    {
        return this.state < 2;
    }

    public final boolean isAlive()
    {
        return this.state != 3;
    }

    public final void startAttack(int attack)
    {
        this.setState(2);
    }

    public final void update(long delta)
    {
        this.animate(delta);
        final JediBase player = this.level.player;

        if (this.isActive() && player.state != 11 && player.state != 12)
        {
            this.facingLeft = player.x < this.x;
            if (JediBase.inFront(this, player, 132))
            {
                if (this.state != 1)
                    this.setState(1);
                this.walk((int) ((this.facingLeft ? -this.speed : this.speed) * delta / 150));
            }
            else if (this.state != 0)
                this.setState(0);

            if (this.collidesWith(player))
                player.hit(this.damage, (player.x < this.x) == player.facingLeft);
        }
        else if (this.state == 2 && this.frame == this.frameCounts[2] - 1)
            this.setState(3);

        this.y += this.level.collision.distanceLimit(this, 1, (int) (30 * delta / 150));

        for (int c = 0; c < this.level.hazardCount; c++)
        {
            if (this.level.hazards[c].kind == 1 && this.level.hazards[c].touches(this))
                this.setState(3);
        }
    }

    public final void reset()
    {
        this.x = this.spawnX;
        this.y = this.spawnY;
        this.z = this.spawnZ;
        this.setState(0);
    }

    private final void setState(int state)
    {
        this.state = state;
        this.resetAnimation();
    }
}
