/*
 * Defines a boss with 50 health, energy capped at 120 and its own sprite and portrait, and draws
 * its health bar in the top-right corner of a 132 px wide screen. Entering state 8 picks the dash
 * direction from where the player stands. Each update then charges energy at a randomly varied
 * rate and moves the boss sideways while state 5's animation runs. When the player is in state 8,
 * an attack call is passed to the base boss logic.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GrievousBoss extends BossBase
{
	private boolean movingLeft;
	
	public GrievousBoss(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);
		
		this.charging = true;
		this.health = this.maxHealth = 50;
		this.energy = 0;
		this.chargeRate = 14;
		this.maxEnergy = 120;
		this.damage = 28;
		this.walkSpeed = 35;
		this.strikeRange = 22;
		this.specialRange = 30;
		this.attackChance = 2;
		this.hitFrame = 9;

		this.loadSprite("/grievous.spr", true);

		try { this.headImage = Image.createImage("/head_grievous.png"); }
		catch (Exception e) { this.headImage = null; }
		
		this.setState(0);
		this.facingLeft = true;
	}
	
	public final void drawAt(Graphics g, int x, int y)
	{
		super.drawAt(g, x, y);		
	}
	
	/**
	 * Without a portrait the bar starts at x 71; with one, the HUD frame is right-aligned at 132
	 * minus its width and the bar sits 31 px into it.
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
		// The fill is 30 px scaled by health: health 25 of 50 gives 30 * 25 / 50 = 15 px over the
		// dark red background.
		g.fillRect(x + 31, 5, 30 * this.health / this.maxHealth, 3);
	}
	
	public final void startAttack(int distance)
	{
		// Lowers the player's stamina by 3 on every call, so the change accumulates.
		this.level.player.stamina -= 3;

		if (this.level.player.state == 8)
		{
			super.startAttack(distance);
			return;
		}
		
		if (this.isOnGround() && this.level.random.nextInt() % this.attackChance == 0)
			if (this.state == 0)
				this.setState(2);
	}

	public final void setState(int state)
	{
		this.state = state;
		this.resetAnimation();
		
		// State 8 skips super.setState; movingLeft is set when this boss is right of the player.
		if (this.state == 8)
		{
			this.windUpTime = 700;
			this.restTime = 450;
			
			if (this.x - this.level.player.x > 0)
				this.movingLeft = true;
			else
				this.movingLeft = false;
			
			return;
		}
		
		super.setState(state);
	}
	
	/**
	 * The collision query caps the step at what the map allows in the chosen direction: 2 when
	 * moving right, 3 when moving left.
	 */
	public final void dash(int distance)
	{
		if (!this.movingLeft)
			this.x += this.level.collision.distanceLimit(this, 2, distance);			
		else
			this.x -= this.level.collision.distanceLimit(this, 3, distance);
	}

	public final void update(long delta)
	{
		super.update(delta);

		if (this.charging)
		{
			// Random rate: 14 + (-9..9) gives 5 to 23 per second, capped at 120.
			this.energy += this.charge(delta * (14 + this.level.random.nextInt() % 10));
			if (this.energy > 120)
				this.energy = 120;
		}

		// Example: delta 150 moves 9 px and delta 50 moves 3 px; moves stop once frame reaches
		// state 5's frame count.
		if (this.state == 5)
			if (this.frame < this.frameCounts[this.state])
				this.dash((int)((9 * delta) / 150)); /* 9 px per 150 ms */
	}

}
