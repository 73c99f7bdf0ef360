package unnamed;

import javax.microedition.lcdui.Image;

public final class MaceWindu extends JediBase
{
	public MaceWindu(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);

		this.size = 14;
		// halfSize is half of size: 14 / 2 = 7.
		this.halfSize = this.size / 2;
		this.sightRange = 50;
		this.attackChance = 80;
		this.reach = 8;
		this.strikeRange = 17;
		
		this.loadSprite("/mace.spr", true);

		try { this.headImage = Image.createImage("/head_mace.png"); }
		catch (Exception e) { this.headImage = null; }
			
		this.setState(0);
		this.facingLeft = false;
		// Resting starts equal to attackChance, 80.
		this.baseAttackChance = this.attackChance;
		this.stamina = 0;
		this.lockedIndex = -1;
	}
}
