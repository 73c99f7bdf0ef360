package unnamed;

import javax.microedition.lcdui.Image;

public final class JediKnight extends JediBase {
    public JediKnight(Level level, int x, int y, int z) {
        super(level, x, y, z);
        super.size = 14;
        super.halfSize = this.size / 2;
        super.sightRange = 40;
        super.attackChance = 75;
        super.reach = 8;
        super.strikeRange = 15;
        super.loadSprite("/obiwan.spr", true);

        try {
            super.headImage = Image.createImage("/head_obiwan.png");
        } catch (Exception e) {
            super.headImage = null;
        }

        this.setState(0);
        super.facingLeft = false;
        super.baseAttackChance = super.attackChance;
        super.stamina = 0;
        super.lockedIndex = -1;
    }
}
