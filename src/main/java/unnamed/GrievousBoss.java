package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GrievousBoss extends BossBase
{
	private boolean chasing;
	
	public GrievousBoss(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);
		
		this.regenerates = true;
		this.health = this.maxHealth = 50;
		this.energy = 0;
		this.energyRegen = 14;
		this.maxEnergy = 120;
		this.attackRange = 28;
		this.speed = 35;
		this.reach = 22;
		this.hitWidth = 30;
		this.attackChance = 2;
		this.hitFrame = 9;

		this.loadSprite("/grievous.spr", true);

		try { this.headImage = Image.createImage("/head_grievous.png"); }
		catch (Exception e) { this.headImage = null; }
		
		this.setState(0);
		this.facingRight = true;
	}
	
	public final void draw(Graphics g, int x, int y)
	{
		super.draw(g, x, y);		
	}
	
	/**
	 * Without a head image, x stays 71 and the HUD image is not drawn.
	 */
	public final void drawHealthBar(Graphics g)
	{
		int x = 71;
		if (this.headImage != null)
		{
			x = 132 - this.level.hudImage.getWidth();
			g.drawImage(this.level.hudImage, x, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.headImage, x, 0, Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(0x400000);
		g.fillRect(x + 31, 5, 30, 3);
		g.setColor(0xf00000);
		// Bar fill: 25 of 50 health gives 30 * 25 / 50 = 15 px.
		g.fillRect(x + 31, 5, 30 * this.health / this.maxHealth, 3);
	}
	
	public final void updateAi(int distance)
	{
		Actor player = this.level.player;
		// Lowers the player's speed by 3 on every call, so the change accumulates.
		this.level.player.speed -= 3;

		if (player.state == 8)
		{
			// While the player is in state 8, BossBase's AI runs instead.
			super.updateAi(distance);
			return;
		}
		
		if (this.isOnGround() && this.level.random.nextInt() % this.attackChance == 0)
			if (this.state == 0)
				this.setState(2);
	}

	public final void setState(int state)
	{
		this.state = state;
		this.resetAnim();
		
		// State 8 skips super.setState; chasing is set when this boss is right of the player.
		if (this.state == 8)
		{
			this.deathDelay = 700;
			this.stunTime = 450;
			
			final int dist = this.posX - this.level.player.posX;
			if (dist > 0)
				this.chasing = true;
			else
				this.chasing = false;
			
			return;
		}
		
		super.setState(state);
	}
	
	public final void push(int distance)
	{
		int dist = 0;
		if (!this.chasing)
			this.posX += this.level.tileMap.distanceLimit(this, 2, distance);			
		else
			this.posX -= this.level.tileMap.distanceLimit(this, 3, distance);
	}

	public final void update(long delta)
	{
		super.update(delta);

		if (this.regenerates)
		{
			// Random rate: 14 + (-9..9) gives 5 to 23 per second, so 100 ms adds 0 to 2, capped at
			// 120.
			this.energy += (delta * (14 + this.level.random.nextInt() % 10)) / 1000;
			if (this.energy > 120)
				this.energy = 120;
		}

		if (this.state == 5)
			if (this.frameIndex < this.frameLengths[this.state])
				this.push((int)((9 * delta) / 150)); /* 9 px per 150 ms */
	}

}
