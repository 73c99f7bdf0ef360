/*
 * Enemy that wanders at random. In state 0 it picks a new x and z speed whenever its animation
 * reaches the last frame, and it moves with gravity on every update. startAttack sends it to state
 * 1, whose animation ends in state 2, where it is neither active nor alive. A touching kind-1
 * hazard jumps straight to state 2.
 */
package unnamed;

public final class SeparatistDroid extends Creature {

    /**
     * Signed x speed in units per 150 ms. pickDirection sets it to a value from -9 to -4 or from 3
     * to 9, so it is never zero.
     */
    private int speedX;
    /**
     * Signed depth speed, from -3 to 9. Zero means no depth movement.
     */
    private int speedZ;

    public SeparatistDroid(Level level, int x, int y, int z) {
        super(level, x, y, z);
        loadSprite("/seperatist.spr", true);
        facingLeft = false;
        reset();
    }

    @Override
    public final void startAttack(int attack) {
        setState(1);
    }

    @Override
    public final boolean isActive() {
        return this.state != 2;
    }

    public final boolean isAlive() {
        return this.isActive();
    }

    public final void update(long deltaTime) {
        animate(deltaTime);

        switch (this.state) {
            case 0:
                if (this.frame == frameCounts[this.state] - 1)
                    this.pickDirection();
                // move runs on every state-0 update, including the one that picks the new speeds.
                this.move(deltaTime);
                break;
            case 1:
                if (this.frame == frameCounts[this.state] - 1)
                    this.setState(2);
                break;
        }

        for (int i = 0; i < level.hazardCount; ++i) {
            Hazard hazard;
            if ((hazard = level.hazards[i]).touches(this) && hazard.kind == 1)
                this.setState(2);
        }
    }

    public final void reset() {
        this.x = this.spawnX;
        this.y = this.spawnY;
        this.z = this.spawnZ;
        this.setState(0);

    }

    private void setState(int newState) {
        this.state = newState;
        this.resetAnimation();
    }

    private void pickDirection() {
        // nextInt() % 7 lies between -6 and 6. Negative results become -9 to -4 and face left; the
        // others become 3 to 9 and face right.
        this.speedX = level.random.nextInt() % 7;
        if (speedX < 0) {
            this.facingLeft = true;
            this.speedX -= 3;
        } else {
            this.facingLeft = false;
            this.speedX += 3;
        }

        // Nine of the thirteen possible values are positive, so the droid moves toward larger z
        // more often than smaller.
        this.speedZ = 3 + level.random.nextInt() % 7;
    }

    private void move(long deltaTime) {
        if (this.speedX < 0) {
            // The speed is negated to pass a magnitude. speedX -6 over 50 ms gives 300/150 = 2.
            this.x -= level.collision.distanceLimit(this, 3, (int) -(this.speedX * deltaTime) / 150);

        } else if (this.speedX > 0)
            this.x += level.collision.distanceLimit(this, 2, (int) (this.speedX * deltaTime) / 150);
        if (this.speedZ < 0) {
            this.z -= level.collision.distanceLimit(this, 4, (int) -(this.speedZ * deltaTime) / 150);
        } else if (this.speedZ > 0) {
            this.z += level.collision.distanceLimit(this, 5, (int) (this.speedZ * deltaTime) / 150);
        }

        // Gravity pulls the droid down 30 units per 150 ms, stopped by the floor limit.
        this.y += level.collision.distanceLimit(this, 1, (int) (30 * deltaTime) / 150);
    }
}
