/*
 * Ground enemy driven by a state machine. In state 0 it idles; when the player is on the same y,
 * it strikes (state 2) if its attack box overlaps the player, or walks (state 1) while distanceTo
 * is under 17424. State 3 plays out and then ends in state 4. Each update animates, steps the
 * states, pushes the player on body contact, applies gravity and checks hazards. startAttack is
 * the way into state 3, and reset returns the guard to its spawn point.
 */
package unnamed;

public final class GuardFighter extends Creature {

    public GuardFighter(Level level, int x, int y, int z) {
        super(level, x, y, z);
        loadSprite("/rguard.spr", true);
        reset();
    }

    /**
     * State 3 and state 4 are inactive, so in them the guard neither pushes the player nor blocks
     * other creatures in moveTowardTarget.
     */
    public final boolean isActive() {
        if (this.state == 3 || this.state == 4) {
            return false;
        }
        return true;
    }

    public final boolean isAlive() {
        if (this.state == 4)
            return false;
        // Outside state 4, the guard counts as alive only while distanceTo is under 19600, a wider
        // bound than the 17424 used to start walking.
        return this.distanceTo(level.player) < 19600;
    }

    public final boolean isFree() {
        return this.state != 4 && super.isFree();
    }

    public final void update(long time) {
        int i;
        this.animate(time);
        boolean flag;

        switch (this.state) {
            case 0:
                // Only a player on exactly the same y is noticed, and a strike takes priority over
                // walking.
                if (level.player.y == this.y) {
                    if (this.overlapsTarget())
                        this.setState(2);
                    else if (this.distanceTo(level.player) < 17424)
                        this.setState(1);
                }
                break;
            case 1:
                if (level.player.y == this.y) {
                    if (this.overlapsTarget())
                        this.setState(2);
                    else if (this.distanceTo(level.player) < 17424) {
                        this.moveTowardTarget(time);
                    } else {
                        this.setState(0);
                    }
                } else
                    this.setState(0);
                break;
            case 2:
                // The strike resolves once, on the last frame of the state-2 animation, and then
                // the guard returns to idle whether or not the strike landed.
                if (this.frame == frameCounts[this.state] - 1) {
                    // flag is assigned in the first operand, so it is always set before use. The
                    // 20 damage is skipped only when the two face each other head-on and
                    // isOnGround also holds.
                    if (this.overlapsTarget()
                            && (!(!(flag = level.player.x >= this.x && !level.player.facingLeft || level.player.x <= this.x && level.player.facingLeft) && level.player.facingLeft && !this.facingLeft
                            || !flag && !level.player.facingLeft && this.facingLeft)
                            || !level.player.isOnGround()))
                        level.player.hit(20, flag);
                    this.setState(0);
                }
                break;
            case 3:
                if (this.frame == frameCounts[this.state] - 1)
                    this.setState(4);
                break;
        }

        // On body contact the player is pushed with 0 damage. flag is true when the player stands
        // right of the guard facing right, or left of it facing left.
        if (this.isActive() && this.collidesWith(level.player)) {
            flag = level.player.x >= this.x && !level.player.facingLeft || level.player.x <= this.x && level.player.facingLeft;
            level.player.hit(0, flag);
        }

        // Gravity pulls the guard down 30 units per 150 ms, stopped at the floor by direction 1.
        this.y += level.collision.distanceLimit(this, 1, (int) (30 * time) / 150);

        // Any touching kind-1 hazard sends the guard straight to state 4, skipping the state-3
        // animation.
        for (i = 0; i < level.hazardCount; ++i) {
            Hazard hazard;
            if ((hazard = level.hazards[i]).touches(this) && hazard.kind == 1)
                this.setState(4);
        }

    }

    public final void reset() {
        this.x = this.spawnX;
        this.y = this.spawnY;
        this.z = this.spawnZ;
        // The guard always restarts facing right, whatever it faced before.
        this.facingLeft = false;
        this.setState(0);
    }

    public final void startAttack(int attack) {
        // Every attack value leads to state 3, because the argument is not read.
        this.setState(3);
    }

    private void setState(int newState) {
        this.state = newState;
        this.resetAnimation();

        switch (this.state) {
            case 2:
                // Turning on entry to state 2 makes the strike's attack box and facing test point
                // at the player.
                this.faceTarget();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the guard toward the player in x, unless distanceTo is under 400, and toward the
     * player's depth in z, 12 units per 150 ms each. For example, 150 ms gives a step of 12.
     */
    private void moveTowardTarget(long deltaTime) {
        this.faceTarget();

        int oldX = x;
        int oldZ = z;

        if (distanceTo(level.player) >= 400) {
            if (this.x - level.player.x > 0) {
                this.x -= level.collision.distanceLimit(this, 3, (int) (12 * deltaTime) / 150);
            } else {
                this.x += level.collision.distanceLimit(this, 2, (int) (12 * deltaTime) / 150);
            }

            // don't walk off an edge
            if (level.collision.distanceLimit(this, 1, 1) != 0) {
                // A nonzero result means there is no floor directly under the new position, so
                // only the x step is undone.
                this.x = oldX;
            }
        }

        int diff;
        if ((diff = this.z - level.player.z) > 0) {
            this.z -= level.collision.distanceLimit(this, 4, (int) (12 * deltaTime) / 150);

        } else if (diff < 0) {
            this.z += level.collision.distanceLimit(this, 5, (int) (12 * deltaTime) / 150);
        }

        // This check runs after both steps, so an overlap with any other active creature undoes
        // the x and z moves together.
        for (int i = 0; i < level.spriteCount; ++i) {
            Creature foe;
            if (level.sprites[i] instanceof Creature && (foe = (Creature) level.sprites[i]) != this && foe.isActive() && foe.collidesWith(this)) {
                this.x = oldX;
                this.z = oldZ;
            }
        }
    }

    private void faceTarget() {
        if (!this.isFacingTarget())
            this.facingLeft = !this.facingLeft;
    }

    private boolean isFacingTarget() {
        int distX;
        // At equal x both tests can hold, so the guard counts as facing the player whichever way
        // it looks.
        return ((distX = x - level.player.x) >= 0 && facingLeft) ||
                (distX <= 0 && !facingLeft);
    }

    private boolean overlapsTarget() {
        // attack box in front of the guard, tested against the player's bounds
        int reach = 20;
        int depthReach = 10;

        // The box reaches 20 past the front edge. Facing left at x 100 it covers 80 to 100; facing
        // right it covers x + width to x + width + 20.
        int overlapLeft = facingLeft ? x - reach : x + width;
        int overlapRight = facingLeft ? x : x + width + reach;
        int overlapTop = y - height;
        int overlapBottom = y;
        int depthFront = z - depthReach;
        int depthBack = z + depthReach;
        int playerLeft = level.player.x;
        int playerRight = level.player.x + level.player.width;
        int playerTop = level.player.y - level.player.height;
        int playerBottom = level.player.y;
        int playerFrontDepth = level.player.z;
        // The player's depth extent is taken as half its width, starting at its z.
        int playerBackDepth = level.player.z + level.player.width / 2;
        if (overlapLeft <= playerRight && overlapRight >= playerLeft && overlapTop <= playerBottom && overlapBottom >= playerTop && depthFront <= playerBackDepth && depthBack >= playerFrontDepth)
            return true;
        return false;
    }
}
