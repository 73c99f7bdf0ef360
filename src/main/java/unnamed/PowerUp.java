/*
 * Pickup actor whose type, 0 or 1, is also its animation state. It animates each update, and once
 * the player touches it and accepts it, it becomes inactive. That makes it skipped by the level's
 * update loop and hidden from drawing until reset reactivates it.
 */
package unnamed;

public final class PowerUp extends Actor
{
	private boolean active;
	
	
	/**
	 * Any type other than 0 or 1 yields null.
	 */
	public final static PowerUp create(Level level, int x, int y, int layer, byte type, String[] arg)
	{
		switch (type)
		{
			case 0: return new PowerUp(0, level, x, y, layer, arg);
			case 1: return new PowerUp(1, level, x, y, layer, arg);
		}
		return null;
	}
	

	private PowerUp(int type, Level level, int x, int y, int layer, String[] arg)
	{
		super(level, x, y, layer);
		this.loadSprite("/powerup.spr", false);
		this.state = type;
		this.active = true;
		this.resetAnimation();
	}
	
	public final boolean isAlive()
	{
		return this.active;
	}
	
	public final boolean isDrawable()
	{
		return this.active && super.isDrawable();
	}

	public final void update(long delta)
	{
		super.animate(delta);
		
		// Consumed only while active, the player overlaps it, and player.takePowerUp(state,
		// 50) holds; state carries this power-up's type.
		if (this.active && this.level.player.collidesWith(this) && this.level.player.takePowerUp(this.state, 50))
			this.active = false;
	}

	public final void reset()
	{
		// Makes an already collected power-up live and visible again.
		this.active = true;
	}
}
