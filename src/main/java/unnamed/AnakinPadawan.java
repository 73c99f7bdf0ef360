package unnamed;

import javax.microedition.lcdui.Image;

public final class AnakinPadawan extends JediBase
{
	public AnakinPadawan(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);

		this.energy = 10;
		// Health is half of energy: 10 / 2 = 5.
		this.health = this.energy / 2;
		this.reach = 40;
		this.attackChance = 90;
		this.attackRange = 10;
		this.hitWidth = 13;
		
		this.loadSprite("/anakin.spr", true);
		
		try { this.headImage = Image.createImage("/head_anakin.png"); }
		catch (Exception e) { this.headImage = null; }
			
		this.setState(0);
		this.facingRight = false;
		// Resting starts equal to attackChance, 90.
		this.restTime = this.attackChance;
		this.speed = 0;
		this.targetId = -1;
	}
}
