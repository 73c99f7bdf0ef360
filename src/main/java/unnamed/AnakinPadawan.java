package unnamed;

import javax.microedition.lcdui.Image;

public final class AnakinPadawan extends JediBase
{
	public AnakinPadawan(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);

		this.size = 10;
		// halfSize is half of size: 10 / 2 = 5.
		this.halfSize = this.size / 2;
		this.sightRange = 40;
		this.attackChance = 90;
		this.reach = 10;
		this.strikeRange = 13;
		
		this.loadSprite("/anakin.spr", true);
		
		try { this.headImage = Image.createImage("/head_anakin.png"); }
		catch (Exception e) { this.headImage = null; }
			
		this.setState(0);
		this.facingLeft = false;
		// Resting starts equal to attackChance, 90.
		this.baseAttackChance = this.attackChance;
		this.stamina = 0;
		this.lockedIndex = -1;
	}
}
