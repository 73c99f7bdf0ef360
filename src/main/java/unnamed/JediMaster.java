/*
 * Sets up a JediBase fighter with step 18, jump height 40, 85 health, damage 9 and reach 17. It
 * loads the sprite and an optional head image, which stays null on failure, then enters state 0
 * facing right with stamina 0 and lockedIndex -1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class JediMaster extends JediBase {
    public JediMaster(Level level, int x, int y, int z) {
        super(level, x, y, z);
        super.step = 18;
        // Integer halving gives 9 here.
        super.halfStep = this.step / 2;
        super.jumpHeight = 40;
        super.health = 85;
        super.damage = 9;
        super.strikeRange = 17;
        super.loadSprite("/yoda.spr", true);

        try {
            super.headImage = Image.createImage("/head_yoda.png");
        } catch (Exception e) {
            super.headImage = null;
        }

        this.setState(0);
        super.facingLeft = false;
        // Records the starting health of 85 after setState(0) has run.
        super.maxHealth = super.health;
        super.stamina = 0;
        super.lockedIndex = -1;
    }
}
