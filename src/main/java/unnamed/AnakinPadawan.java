/*
 * Sets up a player-side Jedi with step 10, jump height 40, health 90, damage 10 and reach 13, then
 * loads its sprite and head portrait and starts it in state 0 facing right.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AnakinPadawan extends JediBase
{
	public AnakinPadawan(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);

		this.step = 10;
		// halfStep is half of step: 10 / 2 = 5.
		this.halfStep = this.step / 2;
		this.jumpHeight = 40;
		this.health = 90;
		this.damage = 10;
		this.strikeRange = 13;
		
		this.loadSprite("/anakin.spr", true);
		
		// A missing or unreadable portrait leaves headImage null instead of failing construction.
		try { this.headImage = Image.createImage("/head_anakin.png"); }
		catch (Exception e) { this.headImage = null; }
			
		this.setState(0);
		this.facingLeft = false;
		// maxHealth starts equal to health, 90.
		this.maxHealth = this.health;
		this.stamina = 0;
		this.lockedIndex = -1;
	}
}
