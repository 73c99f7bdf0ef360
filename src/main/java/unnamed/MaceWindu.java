package unnamed;

import javax.microedition.lcdui.Image;

public final class MaceWindu extends JediBase
{
	public MaceWindu(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);

		this.energy = 14;
		// Health is half of energy: 14 / 2 = 7.
		this.health = this.energy / 2;
		this.reach = 50;
		this.attackChance = 80;
		this.attackRange = 8;
		this.hitWidth = 17;
		
		this.loadSprite("/mace.spr", true);

		try { this.headImage = Image.createImage("/head_mace.png"); }
		catch (Exception e) { this.headImage = null; }
			
		this.setState(0);
		this.facingRight = false;
		// Resting starts equal to attackChance, 80.
		this.restTime = this.attackChance;
		this.speed = 0;
		this.targetId = -1;
	}
}
