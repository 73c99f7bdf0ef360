/*
 * Boss with 50 health that starts half-charged and owns a lightning Actor. In state 5, the
 * lightning is placed beside the boss when the cast animation reaches the frame where the
 * remaining frames match the lightning's frame count. It is then animated and drawn through those
 * last frames. setState handles state 8 with fixed wind-up and rest times and hands other states
 * to BossBase. update refills energy at 12 per second, and reset also resets the lightning.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TyrannusBoss extends BossBase {
    private Actor lightning;

    public TyrannusBoss(Level level, int x, int y, int z) {
        super(level, x, y, z);
        this.charging = true;
        this.health = 50;
        this.maxHealth = 50;
        this.energy = 50;
        this.chargeRate = 12;
        this.maxEnergy = 100;
        this.damage = 20;
        this.walkSpeed = 30;
        this.strikeRange = 22;
        this.specialRange = 72;
        this.attackChance = 2;
        this.hitFrame = 10;
        this.lightning = new Actor(level, 0, 0, 0) {
            private boolean active;

            {
                // This initializer runs after Actor's constructor. It loads the bolt sprite and
                // rewinds its animation in state 0.
                this.state = 0;
                this.loadSprite("/lightning.spr", true);
                this.resetAnimation();
                this.active = false;
            }

            public final boolean isAlive() {
                return this.active;
            }

            public final void update(long deltaTime) {
                this.animate(deltaTime);
            }

            public final void reset() {
                this.resetAnimation();
                this.active = false;
            }
        };
        this.loadSprite("/tyrannus.spr", true);

        try {
            super.headImage = Image.createImage("/head_tyrannus.png");
        } catch (Exception e) {
            super.headImage = null;
        }

        this.setState(0);
        super.facingLeft = true;
    }

    public final void drawAt(Graphics g, int xOff, int yOff) {
        super.drawAt(g, xOff, yOff);
        if (super.state == 5) {
            // the lightning plays over the last frames of the cast animation
            int frameDiff = super.frameCounts[super.state] - this.lightning.frameCounts[0];
            if (super.frame >= frameDiff) {
                this.lightning.drawAt(g, xOff, yOff);
            }
        }

    }

    public final void setState(int state) {
        super.state = state;
        this.resetAnimation();
        if (super.state == 8) {
            super.windUpTime = 650L;
            this.restTime = 450L;
        } else {
            super.setState(state);
        }

    }

    public final void update(long deltaTime) {
        super.update(deltaTime);
        if (super.state == 5) {
            // For example, a 14-frame cast and a 6-frame bolt give frameDiff 8. Frame 8 places the
            // bolt, and frames 8 to 13 animate it.
            int frameDiff = super.frameCounts[super.state] - this.lightning.frameCounts[0];
            if (super.frame >= frameDiff) {
                // The bolt is placed only on the first of those frames, so it stays where it
                // started if the boss moves during the cast.
                if (super.frame == frameDiff) {
                    this.alignLightning();
                }

                this.lightning.update(deltaTime);
            }
        }
        if (super.charging) {
            // 12 per second; what is short of a whole unit waits for the next update.
            super.energy += this.charge(12 * deltaTime);
            if (super.energy > 100)
                super.energy = 100;
        }
    }

    public final void startAttack(int attack) {
        // Every call costs the player 3 stamina. A player in state 8 passes the attack to
        // BossBase; otherwise the boss may counter from idle.
        level.player.stamina -= 3;

        if (level.player.state == 8) {
            super.startAttack(attack);
        } else {
            if (this.isOnGround() && level.random.nextInt() % super.attackChance == 0 && super.state == 0) {
                this.setState(2);
            }

        }
    }

    public final void reset() {
        super.reset();
        // Resetting the bolt as well keeps it from resuming mid-animation on the next cast.
        this.lightning.reset();
    }

    private void alignLightning() {
        // The bolt sits 11 units clear of the boss's front edge. Facing left with boss x 200 and
        // bolt width 40, it lands at x 149.
        int gap = 11;
        this.lightning.reset();
        if (super.facingLeft) {

            this.lightning.x = super.x - this.lightning.width - gap;
        } else {
            this.lightning.x = super.x + super.width + gap;
        }

        // y is the bottom edge, so this lines the bolt's top up with the boss's top.
        this.lightning.y = super.y - super.height + this.lightning.height;
        this.lightning.z = super.z;
        this.lightning.facingLeft = super.facingLeft;
    }
}
