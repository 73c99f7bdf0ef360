/*
 * Sets up a player-side Jedi with step 14, jump height 50, health 80, damage 8 and reach 17, with
 * its own sprite and portrait, in state 0 facing right.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MaceWindu extends JediBase
{
	public MaceWindu(Level level, int x, int y, int layer)
	{
		super(level, x, y, layer);

		this.step = 14;
		// halfStep is half of step: 14 / 2 = 7.
		this.halfStep = this.step / 2;
		this.jumpHeight = 50;
		this.health = 80;
		this.damage = 8;
		this.strikeRange = 17;
		
		this.loadSprite("/mace.spr", true);

		// If the portrait fails to load, headImage stays null.
		try { this.headImage = Image.createImage("/head_mace.png"); }
		catch (Exception e) { this.headImage = null; }
			
		this.setState(0);
		this.facingLeft = false;
		// maxHealth starts equal to health, 80.
		this.maxHealth = this.health;
		this.stamina = 0;
		this.lockedIndex = -1;
	}
}
