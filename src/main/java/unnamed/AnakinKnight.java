package unnamed;

import javax.microedition.lcdui.Image;

public final class AnakinKnight extends BossBase
{
	private boolean movingLeft;
	
	public AnakinKnight(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);
		
		this.charging = true;
		this.health = this.maxHealth = 85;
		this.energy = 50;
		this.chargeRate = 14;
		this.maxEnergy = 100;
		this.damage = 28;
		this.walkSpeed = 35;
		this.strikeRange = 22;
		this.specialRange = 40;
		this.attackChance = 2;
		this.hitFrame = 11;

		this.loadSprite("/anakin.spr", true);
		
		/* remap the animations of the shared sprite */
		final byte[][] newFrames = new byte[9][];
		final byte[] newFrameLengths = new byte[9];
		
		newFrames[0] = this.frames[0];
		newFrameLengths[0] = this.frameCounts[0];
		
		newFrames[1] = this.frames[11];
		newFrameLengths[1] = this.frameCounts[11];
		
		newFrames[2] = this.frames[9];
		newFrameLengths[2] = this.frameCounts[9];
		// newFrames[2] is the same array object as frames[9], so these writes change that shared
		// array in place; it needs at least three entries.
		newFrames[2][0] = this.frames[10][0];
		newFrames[2][1] = this.frames[10][0];
		newFrames[2][2] = this.frames[10][0];

		newFrames[3] = this.frames[3];
		newFrameLengths[3] = this.frameCounts[3];
		
		newFrames[4] = this.frames[6];
		newFrameLengths[4] = this.frameCounts[6];
		
		newFrames[5] = this.frames[8];
		newFrameLengths[5] = this.frameCounts[8];
		
		newFrames[6] = this.frames[12];
		newFrameLengths[6] = this.frameCounts[12];
		
		newFrames[7] = this.frames[12];
		newFrameLengths[7] = this.frameCounts[12];
		
		newFrames[8] = this.frames[0];
		newFrameLengths[8] = this.frameCounts[0];
		
		// Must be swapped in before setState(0) below, because resetAnimation then starts the remapped
		// animation.
		this.frames = newFrames;
		this.frameCounts = newFrameLengths;

		try { this.headImage = Image.createImage("/head_anakin.png"); }
		catch (Exception e) { this.headImage = null; }
		
		this.setState(0);
		this.facingLeft = true;
	}
	
	public final void startAttack(int distance)
	{
		// Adds 3 to the player's stamina on every call, so the change accumulates.
		this.level.player.stamina += 3;

		if (this.level.player.state == 8)
		{
			if (this.health > 0)
			{
				// Health is guarded by health > 0, so the clamp and message 0 happen only on the
				// call that empties it.
				this.health -= distance;
				if (this.health <= 0)
				{
					this.health = 0;
					
					this.level.showMessage(0);
				}
			}
			
			this.setState(1);
			return;
		}
		
		// nextInt() % 2 is -1, 0 or 1, so about half the calls on the ground start state 2 from
		// idle.
		if (this.isOnGround() && this.level.random.nextInt() % this.attackChance == 0)
			if (this.state == 0)
				this.setState(2);
	}
	
	public final void move(int distance)
	{
		if (this.health == 0)
		{
			if (distance > 0)
				this.x += this.level.collision.distanceLimit(this, 2, distance);
			else
				this.x -= this.level.collision.distanceLimit(this, 3, -distance);
		}			
	}

	public final void setState(int state)
	{
		this.state = state;
		this.resetAnimation();
		
		// State 8 bypasses super.setState and sets movingLeft when this knight is right of the
		// player.
		if (this.state == 8)
		{
			this.windUpTime = 35;
			this.restTime = 450;
			
			if (this.x - this.level.player.x > 0)
				this.movingLeft = true;
			else
				this.movingLeft = false;
			
			return;
		}
		
		super.setState(state);
	}

	public final void dash(int distance)
	{
		int x = this.x;

		if (!this.movingLeft)
			this.x += this.level.collision.distanceLimit(this, 2, distance);			
		else
			this.x -= this.level.collision.distanceLimit(this, 3, distance);

		// Undoes the dash when groundDistance reports a positive value after the move.
		if (this.level.collision.groundDistance(this) > 0)
			this.x = x;
	}

	public final void update(long delta)
	{
		super.update(delta);

		if (this.charging)
		{
			// 14 per second; what is short of a whole unit waits for the next update.
			this.energy += this.charge(delta * 14);
			if (this.energy > 100)
				this.energy = 100;
		}

		if (this.state == 5)
			if (this.frame < this.frameCounts[this.state])
				this.dash((int)((5 * delta) / 150)); /* 5 px per 150 ms */
	}
}
