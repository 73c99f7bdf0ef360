/*
 * Sets up a JediBase fighter with step 14 (halfStep 7), jump height 40, 75 health, damage 8 and
 * reach 15. It loads the sprite and an optional head image, which stays null on failure.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class JediKnight extends JediBase {
    public JediKnight(Level level, int x, int y, int z) {
        super(level, x, y, z);
        super.step = 14;
        super.halfStep = this.step / 2;
        super.jumpHeight = 40;
        super.health = 75;
        super.damage = 8;
        super.strikeRange = 15;
        super.loadSprite("/obiwan.spr", true);

        try {
            super.headImage = Image.createImage("/head_obiwan.png");
        } catch (Exception e) {
            super.headImage = null;
        }

        this.setState(0);
        super.facingLeft = false;
        // Copied after setState(0), so maxHealth records the starting 75.
        super.maxHealth = super.health;
        super.stamina = 0;
        super.lockedIndex = -1;
    }
}
