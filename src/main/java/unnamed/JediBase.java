package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The Jedi that the user plays. A strike lands strikeRange in front; step and halfStep are the
 * steps along x and z. Animations: 0 idle, 3 walk, 6 jump, 8 strike, 11 hurt, 12 dying.
 */
public abstract class JediBase extends Actor
{
    public int          stamina;
    public boolean      dead;
    public int          pathX, pathY, pathLayer;
    public int          lookOffset;
    public int          step, halfStep, jumpHeight, health, damage, strikeRange, maxHealth;
    public int          lockedIndex;



    public static final JediBase create(Level level, int x, int y, int layer, byte variant, String[] args)
    {
        switch (variant)
        {
            case 0: return new JediKnight(level, x, y, layer);
            case 1: return new JediMaster(level, x, y, layer);
            case 2: return new AnakinPadawan(level, x, y, layer);
            case 3: return new MaceWindu(level, x, y, layer);
        }
        return null;
    }

    /**
     * True when the target stands in front of the attacker, or over its front half, at most range
     * between them, at its depth.
     */
    static final boolean inFront(Actor attacker, Actor target, int range)
    {
        int ahead = target.x + target.width / 2 - attacker.x - attacker.width / 2;
        if (attacker.facingLeft)
            ahead = -ahead;
        return ahead >= -attacker.width / 2 && ahead <= range + (attacker.width + target.width) / 2
                && attacker.z <= target.z + target.width / 2 && target.z <= attacker.z + attacker.width / 2;
    }

    public JediBase(Level level, int x, int y, int z)
    {
        super(level, x, y, z);
        this.pathX = this.pathY = this.pathLayer = -1;
    }

    public final void setState(int state)
    {
        this.state = state;
        this.resetAnimation();
    }

    public final boolean isAlive()
    {
        return !this.dead;
    }

    /**
     * Each press sets where the Jedi heads; update takes it there.
     */
    public final void move(int key)
    {
        if (this.state == 8 || this.state == 11 || this.state == 12)
            return;

        switch (key)
        {
            case Canvas.LEFT:
                this.facingLeft = true;
                this.pathX = Math.max(this.x - this.step, 0);
                break;
            case Canvas.RIGHT:
                this.facingLeft = false;
                this.pathX = this.x + this.step;
                break;
            case Canvas.UP:
                this.pathLayer = Math.max(this.z - this.halfStep, 0);
                break;
            case Canvas.DOWN:
                this.pathLayer = this.z + this.halfStep;
                break;
            case Canvas.KEY_NUM3:
                if (this.isOnGround())
                    this.pathY = this.y - this.jumpHeight;
                break;
        }
    }

    /**
     * Starts a strike at the nearest free creature or boss in front; a boss hears of it at once.
     * A strike can cut the hurt animation short.
     */
    public final void startAttack(int action)
    {
        if (this.state == 8 || this.state == 12)
            return;

        this.lockedIndex = -1;
        int nearest = Integer.MAX_VALUE;
        for (int c = 0; c < this.level.spriteCount; c++)
        {
            Actor target = this.level.sprites[c];
            if ((target instanceof Creature || target instanceof BossBase) && target.isFree()
                    && JediBase.inFront(this, target, this.strikeRange) && this.distanceTo(target) < nearest)
            {
                nearest = this.distanceTo(target);
                this.lockedIndex = c;
            }
        }

        if (this.lockedIndex != -1 && this.level.sprites[this.lockedIndex] instanceof BossBase)
            ((BossBase) this.level.sprites[this.lockedIndex]).startAttack(this.damage);

        this.setState(8);
    }

    /**
     * Loses health and is pushed away from the side the blow comes from: side is true when the
     * Jedi faces away from the attacker.
     */
    public final void hit(int damage, boolean side)
    {
        if (this.state == 12)
            return;

        if (side == this.facingLeft)
            this.x -= this.level.collision.distanceLimit(this, 3, this.step);
        else
            this.x += this.level.collision.distanceLimit(this, 2, this.step);

        if (damage > 0)
        {
            this.health -= damage;
            this.setState(this.health > 0 ? 11 : 12);
        }
    }

    /**
     * Takes a power-up: type 0 gives back health up to full, type 1 adds to stamina.
     */
    public final boolean takePowerUp(int type, int amount)
    {
        if (type == 0)
            this.health = Math.min(this.health + amount, this.maxHealth);
        else if (type == 1)
            this.stamina += amount;
        else
            return false;
        return true;
    }

    public final void update(long delta)
    {
        this.animate(delta);

        /* walk, change depth and jump toward the path; 24 px per 150 ms, gravity as the guards' */
        final int step = (int) (24 * delta / 150);
        if (this.pathX != -1)
        {
            int moved = this.stepToward(this.x, this.pathX, 2, 3, step);
            this.x += moved;
            if (moved == 0 || this.x == this.pathX)
                this.pathX = -1;
        }
        if (this.pathLayer != -1)
        {
            int moved = this.stepToward(this.z, this.pathLayer, 5, 4, step);
            this.z += moved;
            if (moved == 0 || this.z == this.pathLayer)
                this.pathLayer = -1;
        }
        if (this.pathY != -1)
        {
            this.y -= Math.min((int) (30 * delta / 150), this.y - this.pathY);
            if (this.y <= this.pathY)
                this.pathY = -1;
        }
        else
            this.y += this.level.collision.distanceLimit(this, 1, (int) (30 * delta / 150));

        for (int c = 0; c < this.level.hazardCount; c++)
        {
            Hazard hazard = this.level.hazards[c];
            if (hazard.touches(this))
            {
                hazard.reached = true;
                if (hazard.kind == 1 && this.state != 12)
                    this.setState(12);
            }
        }

        switch (this.state)
        {
            case 8:
                /* the strike lands on its second frame and ends on its last */
                if (this.frame == 1 && this.lockedIndex != -1)
                {
                    Actor target = this.level.sprites[this.lockedIndex];
                    if (target.isFree() && JediBase.inFront(this, target, this.strikeRange))
                    {
                        if (target instanceof Creature)
                            ((Creature) target).startAttack(this.damage);
                        else
                            ((BossBase) target).startAttack(this.damage);
                    }
                    this.lockedIndex = -1;
                }
                if (this.frame == this.frameCounts[8] - 1)
                    this.setState(0);
                break;
            case 11:
                if (this.frame == this.frameCounts[11] - 1)
                    this.setState(0);
                break;
            case 12:
                if (this.frame == this.frameCounts[12] - 1)
                    this.dead = true;
                break;
            default:
            {
                int state = this.pathY != -1 || !this.isOnGround() ? 6
                        : this.pathX != -1 || this.pathLayer != -1 ? 3 : 0;
                if (state != this.state)
                    this.setState(state);
                break;
            }
        }
    }

    /**
     * At most step from position toward target, through the distanceLimit directions that lead up
     * and down the axis; returns the distance moved, negative going down.
     */
    private final int stepToward(int position, int target, int up, int down, int step)
    {
        if (target > position)
            return this.level.collision.distanceLimit(this, up, Math.min(step, target - position));
        return -this.level.collision.distanceLimit(this, down, Math.min(step, position - target));
    }

    /**
     * Back at the spawn place, at full health and alive.
     */
    public final void reset()
    {
        this.x = this.spawnX;
        this.y = this.spawnY;
        this.z = this.spawnZ;
        this.pathX = this.pathY = this.pathLayer = -1;
        this.health = this.maxHealth;
        this.lockedIndex = -1;
        this.facingLeft = false;
        this.dead = false;
        this.setState(0);
    }
}
