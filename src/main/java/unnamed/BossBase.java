package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A boss. Its strike deals damage, landing on frame hitFrame, within strikeRange, up to which it
 * walks at walkSpeed px a second; with full energy (maxEnergy, charged at chargeRate a
 * second) and the Jedi within specialRange it winds up for windUpTime ms, uses its special and
 * rests restTime ms. attackChance is the 1-in-N chance to counter. States: 0 idle, 1 hurt,
 * 2 strike, 3 walk, 5 special, 6 dying, 7 dead, 8 wind-up.
 */
public abstract class BossBase extends Actor
{
    public int          health, maxHealth, energy;
    public boolean      charging;
    public int          chargeRate, maxEnergy, damage, walkSpeed, strikeRange, specialRange, attackChance, hitFrame;
    public long         windUpTime, restTime;

    private long        chargeRemainder;



    public static final BossBase create(Level level, int x, int y, int layer, byte variant, String[] args)
    {
        switch (variant)
        {
            case 0: return new GrievousBoss(level, x, y, layer);
            case 1: return new TyrannusBoss(level, x, y, layer);
            case 2: return new GrievousGuard(level, x, y, layer);
            case 3: return new AnakinKnight(level, x, y, layer);
        }
        return null;
    }

    /**
     * Draws a health bar beside the HUD image at xOff, with the head over it.
     */
    public static final void drawBar(Graphics g, Level level, Image head, int xOff, int health, int maxHealth)
    {
        if (head != null)
        {
            g.drawImage(level.hudImage, xOff, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(head, xOff, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0x400000);
        g.fillRect(xOff + 31, 5, 30, 3);
        g.setColor(0xf00000);
        g.fillRect(xOff + 31, 5, 30 * Math.max(health, 0) / maxHealth, 3);
    }

    public BossBase(Level level, int x, int y, int z)
    {
        super(level, x, y, z);
    }

    public boolean isAlive()
    {
        return this.state != 7;
    }

    public void setState(int state)
    {
        this.state = state;
        this.resetAnimation();
    }

    /**
     * Energy gained from rate * ms; what is short of a whole unit waits for the next update.
     */
    protected final int charge(long amount)
    {
        this.chargeRemainder += amount;
        int energy = (int) (this.chargeRemainder / 1000);
        this.chargeRemainder %= 1000;
        return energy;
    }

    /**
     * Walking: a positive distance moves right, anything else left.
     */
    public void move(int distance)
    {
        if (distance > 0)
            this.x += this.level.collision.distanceLimit(this, 2, distance);
        else
            this.x -= this.level.collision.distanceLimit(this, 3, -distance);
    }

    public void update(long delta)
    {
        final JediBase player = this.level.player;
        final int before = this.frame;
        this.animate(delta);
        final boolean landing = this.frame != before && this.frame == this.hitFrame;
        final boolean last = this.frame == this.frameCounts[this.state] - 1;

        switch (this.state)
        {
            case 0:
            case 3:
                if (this.restTime > 0)
                {
                    this.restTime -= delta;
                    break;
                }
                this.facingLeft = player.x < this.x;
                if (this.energy >= this.maxEnergy && JediBase.inFront(this, player, this.specialRange))
                {
                    this.energy = 0;
                    this.setState(8);
                }
                else if (JediBase.inFront(this, player, this.strikeRange))
                    this.setState(2);
                else
                {
                    if (this.state != 3)
                        this.setState(3);
                    int step = (int) (this.walkSpeed * delta / 1000);
                    this.move(this.facingLeft ? -step : step);
                }
                break;
            case 1:
                if (last)
                    this.setState(0);
                break;
            case 2:
            case 5:
                if (landing && JediBase.inFront(this, player, this.state == 2 ? this.strikeRange : this.specialRange))
                    player.hit(this.damage, (player.x < this.x) == player.facingLeft);
                if (last)
                    this.setState(0);
                break;
            case 6:
                if (last)
                    this.setState(7);
                break;
            case 8:
                this.windUpTime -= delta;
                if (this.windUpTime <= 0)
                    this.setState(5);
                break;
        }

        this.y += this.level.collision.distanceLimit(this, 1, (int) (30 * delta / 150));
    }

    /**
     * The Jedi's strike: while it is striking (state 8) this loses damage health, else it may
     * counter.
     */
    public void startAttack(int damage)
    {
        if (this.level.player.state != 8)
        {
            if (this.level.random.nextInt() % this.attackChance == 0 && this.state == 0)
                this.setState(2);
        }
        else if (this.health > 0)
        {
            this.health -= damage;
            if (this.health <= 0)
            {
                this.health = 0;
                this.setState(6);
            }
            else
                this.setState(1);
        }
    }

    public void drawHealthBar(Graphics g)
    {
        BossBase.drawBar(g, this.level, this.headImage, 132 - this.level.hudImage.getWidth(), this.health, this.maxHealth);
    }

    public void reset()
    {
        this.x = this.spawnX;
        this.y = this.spawnY;
        this.z = this.spawnZ;
        this.health = this.maxHealth;
        this.restTime = 0;
        this.setState(0);
    }
}
