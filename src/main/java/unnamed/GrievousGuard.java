/*
 * Boss fighter with 40 health that builds energy over time and draws a red health bar at the top
 * right of the HUD. setState handles state 8 itself: it sets the wind-up and rest times and
 * records which side of the player the guard stands on. Any other state is passed on to BossBase.
 * update runs the base logic, then refills energy and, in state 5, dashes in the recorded
 * direction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GrievousGuard extends BossBase {
    /**
     * Set only when entering state 8. It is true when the guard stands right of the player, and
     * dash reads it to choose direction 3 (left) or 2 (right).
     */
    private boolean movingLeft;

    public GrievousGuard(Level level, int x, int y, int z) {
        super(level, x, y, z);
        this.charging = true;
        this.health = 40;
        this.maxHealth = 40;
        this.energy = 0;
        this.chargeRate = 12;
        this.maxEnergy = 100;
        this.damage = 20;
        this.walkSpeed = 30;
        this.strikeRange = 22;
        this.specialRange = 30;
        this.attackChance = 2;
        this.hitFrame = 8;
        this.loadSprite("/grievguard.spr", true);

        try {
            this.headImage = Image.createImage("/head_grievguard.png");
        } catch (Exception e) {
            this.headImage = null;
        }

        this.setState(0);
        this.facingLeft = true;
    }

    public final void drawAt(Graphics g, int xOff, int yOff) {
        super.drawAt(g, xOff, yOff);
    }

    public final void drawHealthBar(Graphics g) {
        int xOff;
        if (this.headImage != null) {
            // The HUD frame is right-aligned to x 132, and the head image is drawn over it.
            // Without a head image the bar uses the fixed offset 71.
            xOff = 132 - level.hudImage.getWidth();
            g.drawImage(level.hudImage, xOff, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.headImage, xOff, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            xOff = 71;
        }

        g.setColor(0x400000);
        g.fillRect(xOff + 31, 5, 30, 3);
        g.setColor(0xf00000);
        // The filled width scales with health over the dark bar. For example, 20 of 40 health
        // gives 30 * 20 / 40 = 15 pixels.
        g.fillRect(xOff + 31, 5, 30 * this.health / this.maxHealth, 3);
    }

    public final void setState(int state) {
        super.state = state;
        this.resetAnimation();
        if (super.state == 8) {
            super.windUpTime = 800L;
            this.restTime = 450L;
            // A positive difference means the guard is right of the player, so the later dash
            // heads left, toward where the player stood.
            if (this.x - level.player.x > 0) {
                this.movingLeft = true;
            } else {
                this.movingLeft = false;
            }
        } else {
            super.setState(state);
        }

    }

    public final void dash(int distance) {
        if (!this.movingLeft) {
            this.x += level.collision.distanceLimit(this, 2, distance);
        } else {
            this.x -= level.collision.distanceLimit(this, 3, distance);
        }

    }

    public final void update(long deltaTime) {
        super.update(deltaTime);
        if (super.charging) {
            // The rate is 12 ± 4 per second; what is short of a whole unit waits for the next update.
            super.energy += this.charge((12 + level.random.nextInt() % 5) * deltaTime);
            if (super.energy > 100)
                super.energy = 100;
        }

        if (super.state == 5 && super.frame < super.frameCounts[super.state]) {
            // The dash moves 8 units per 150 ms, so 75 ms gives 600 / 150 = 4. It runs only while
            // the state-5 animation still has frames left.
            this.dash((int) (8 * deltaTime / 150));
        }
    }

    public final void startAttack(int attack) {
        // The 3 stamina is taken on every call, whichever branch follows.
        level.player.stamina -= 3;
        if (level.player.state == 8) {
            // When the player is in state 8, the attack goes through to BossBase.startAttack.
            super.startAttack(attack);
        } else {
            // Short-circuit order: the random number is drawn only when isOnGround holds. It
            // counters only from idle, with % 2 == 0 about half the time.
            if (this.isOnGround() && level.random.nextInt() % super.attackChance == 0 && super.state == 0) {
                this.setState(2);
            }

        }
    }
}
