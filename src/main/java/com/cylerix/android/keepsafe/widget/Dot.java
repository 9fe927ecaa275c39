/*
 * Models one particle that drifts from outside a square area toward its center. Coordinates are
 * relative to the center. Each update either moves the dot a step inward or, once it is close
 * enough, respawns it at a random spot just beyond the edge of the square. Area size, radius range
 * and speed are static, so every dot shares them, and they must be set before the no-argument
 * constructor runs respawn.
 */
package com.cylerix.android.keepsafe.widget;

import java.util.Random;

public class Dot {
    // Area size
    public static int areaSize;
    // Dot max radius
    public static int maxRadius;
    // Dot min radius
    public static int minRadius;
    // Dot slide speed
    public static int moveSpeed;

    // Dot coordinate
    private float x;
    private float y;
    private float radius;

    // Dot state
    private int state;

    /**
     * Created lazily in respawn, so dots built with the three-argument constructor have no Random
     * until their first respawn.
     */
    public Random random;

    public Dot() {
        respawn();
    }

    /**
     * Places a dot directly without reading the static settings.
     */
    public Dot(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /**
     * Get dot X
     *
     * @return dot X
     */
    public float getX() {
        return x;
    }

    /**
     * Set dot state
     *
     * @param state dot state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Get dot Y
     *
     * @return dot Y
     */
    public float getY() {
        return y;
    }

    /**
     * Get dot state
     *
     * @return dot state
     */
    public int getState() {
        return this.state;
    }

    /**
     * Get dot radius
     *
     * @return dot radius
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Get the distance from the dot to the center point
     *
     * @return Distance
     */
    public double getDistance() {
        // This is the distance from the center, because x and y are relative to it.
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Update dot
     */
    public void update() {
        double distance = getDistance();
        // Respawns when the dot's outer edge is inside a quarter of the area size (integer
        // division): areaSize 400 gives 100, so a dot at distance 90 with radius 8 respawns.
        if (distance + getRadius() < areaSize / 4) {
            respawn();
        } else {
            moveInward();
        }
    }

    /**
     * Dot move in
     */
    public void moveInward() {
        // Shifts x toward 0 by moveSpeed times its share of the distance; y then uses the distance
        // recomputed after x has moved.
        x -= x * moveSpeed / getDistance();
        y -= y * moveSpeed / getDistance();
    }

    /**
     * Dot reborn
     */
    public void respawn() {
        if (random == null) {
            random = new Random();
        }
        // The radius is drawn from [minRadius, maxRadius) and truncated: min 4, max 10 and a draw
        // of 0.5 give 7.
        radius = (int) (random.nextFloat() * (maxRadius - minRadius) + minRadius);
        // 0-360°
        int randomAngle = random.nextInt(360);
        if (randomAngle >= 90) {
            if (randomAngle < 180) {
                // The perpendicular coordinate sits half the area plus the radius plus 0–49 px
                // beyond the edge, so the dot starts just outside the square.
                x = (areaSize / 2 + radius + random.nextInt(50));
                // Re-centering the angle to −45..44 and taking |tan| times half the area gives the
                // position along the side, 0 at the middle and nearly areaSize/2 at the extremes.
                randomAngle -= 135;
                if (randomAngle < 0) {
                    y = (int) (+(-Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
                } else {
                    y = (int) (+(Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
                }
            } else {
                if (randomAngle >= 270) {
                    x = (-areaSize / 2 - radius - random.nextInt(50));
                    randomAngle -= 315;
                    if (randomAngle > 0) {
                        y = (int) (+(-Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
                    } else {
                        y = (int) (+(Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
                    }
                } else {
                    y = (areaSize / 2 + radius + random.nextInt(50));
                    randomAngle -= 225;
                    if (randomAngle < 0) {
                        x = (int) (+(Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
                    } else {
                        x = (int) (+(-Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
                    }
                }
            }
        } else {
            y = (-areaSize / 2 - radius - random.nextInt(50));
            // Example: an angle of 30 gives −15, so x = (int)(tan 15° × 200) = 53 for areaSize
            // 400, and y = −200 − radius − 0..49. On this side x is never negative; likewise y ≥ 0
            // on the positive-x side, x ≤ 0 on the positive-y side and y ≤ 0 on the negative-x
            // side.
            randomAngle -= 45;
            if (randomAngle < 0) {
                x = (int) (+(-Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
            } else {
                x = (int) (+(Math.tan(Math.PI * randomAngle / 180)) * areaSize / 2);
            }
        }
    }
}
