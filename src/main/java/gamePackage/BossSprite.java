/*
 * Runs the boss: it drops in from above, fires timed patterns of straight bullets (type 2 of
 * BulletManager.spawnEnemyBullet), and changes behaviour by remaining hit points. Above 2000 HP it
 * alternates a 25-bullet and a 15-bullet burst every 40 ticks until it has idled 150 ticks at its
 * resting height. After that it patrols sideways, firing a 15-bullet grid every 15 ticks inside
 * two horizontal bands. At 2000 HP or less it walks to the horizontal centre and alternates a
 * 28-bullet and a 16-bullet pattern every 50 ticks. tickCount times all firing, and attackPhase
 * records which burst of a pair comes next.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class BossSprite extends Actor {

    /**
     * Counts updates spent at or below y 106; it never resets, so once it passes 150, phase one
     * stays in patrol mode.
     */
    private int idleTicks;
    /**
     * Update counter for every firing cadence, kept in 0–999999 by the wrap at the top of update.
     */
    private int tickCount;
    /**
     * Selects which burst of a two-burst cycle fires next; both phases use 0 and 1, and the patrol
     * grid forces it back to 0.
     */
    private int attackPhase;
    /**
     * Horizontal patrol velocity; it starts at 4, then the edge checks set it to ±3.
     */
    private int moveSpeed;

    public BossSprite(Image image, int x, int y, GameCanvas canvas) {
        super(image, x, y, canvas);
        // phase picks the drawn frame of a two-frame strip, hence width = image width / 2. Frame 1
        // is shown except right after a non-lethal hit, when BulletManager sets phase to 0 and the
        // next update restores 1.
        phase = 1;
        width = image.getWidth() / 2;
        height = image.getHeight();
        idleTicks = 0;
        // The 2000 threshold in update splits this into 1500 points of phase-one behaviour and
        // 2000 of phase two.
        hitPoints = 3500; // Boss 生命值，被玩家子弹击中时扣减
        moveSpeed = 4;
        isBoss = true;
        tickCount = 0;
        attackPhase = 0;
    }

    /**
     * Source x is phase * width, choosing frame 0 or 1, and the frame is centred on (x, y).
     */
    public final void draw(Graphics graphics) {
        GraphicsUtil.drawRegion(graphics, image, x - (width >> 1), y - (height >> 1),
                phase * width, 0, width, height);
    }

    public final void update(BulletManager manager, GameCanvas canvas) {
        tickCount++;
        if (tickCount > 999999) {
            tickCount = 0;
        }
        if (phase == 0) {
            phase = 1;
        }
        // Descends 3 px per update until y is at least 106; the firing code below does not check
        // this, so bursts already start during the descent.
        if (y < 106) {
            y += 3;
        } else {
            idleTicks++;
        }
        // ===== 阶段1：Boss高血量时，扇形+直线弹幕 =====
        if (hitPoints > 2000) {
            if (idleTicks > 150) {
                // Java binds 240 - width >> 1 as (240 - width) >> 1. With width 80, for example,
                // the test passes for 40 < x < 80 or 160 < x < 200, so the grid fires only while
                // the patrol crosses those bands.
                if ((x > width >> 1 && x < 240 - width >> 1)
                        || (x < 240 - (width >> 1) && x > (240 - width >> 1) + width)) {
                    // Every 15 ticks it fires a 5×3 grid (x offsets ±15, ±7 and 0; y offsets -7, 0
                    // and +7), all falling at dy 6.
                    if (tickCount % 15 == 0) {
                        attackPhase = 0;
                        manager.spawnEnemyBullet(2, x - 15, y, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x - 7, y, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x, y, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x + 7, y, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x + 15, y, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x - 15, y - 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x - 7, y - 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x, y - 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x + 7, y - 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x + 15, y - 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x - 15, y + 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x - 7, y + 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x, y + 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x + 7, y + 7, 0, 6, canvas);
                        manager.spawnEnemyBullet(2, x + 15, y + 7, 0, 6, canvas);
                    }
                }
                // Edge bounce for the patrol: within half a width of the left edge it heads right
                // at 3, and past 240 minus half a width it heads left at 3.
                if (x < width >> 1) {
                    moveSpeed = 3;
                }
                if (x > 240 - (width >> 1)) {
                    moveSpeed = -3;
                }
                x += moveSpeed;
            } else if (tickCount % 40 == 0 && attackPhase == 0) {
                // 25 bullets: 10 fanned from the center + 15 vertical straight
                manager.spawnEnemyBullet(2, x, y, -6, 0, canvas);
                manager.spawnEnemyBullet(2, x, y, 6, 0, canvas);
                manager.spawnEnemyBullet(2, x, y, -6, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, 6, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, -3, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, 3, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, -1, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, 1, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, -2, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, 2, 6, canvas);
                manager.spawnEnemyBullet(2, x - 15, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 7, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 7, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 15, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 15, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 7, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 7, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 15, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 15, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 7, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 7, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 15, y + 7, 0, 6, canvas);
                // Moving from 0 to 1 sends the next 40-tick hit to the 15-bullet branch; for
                // example, ticks 40 and 80 give 25 and then 15 bullets.
                attackPhase++;
            } else if (tickCount % 40 == 0 && attackPhase == 1) {
                // 15 bullets: 15 vertical straight
                manager.spawnEnemyBullet(2, x - 15, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 7, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 7, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 15, y, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 15, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 7, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 7, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 15, y - 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 15, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x - 7, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 7, y + 7, 0, 6, canvas);
                manager.spawnEnemyBullet(2, x + 15, y + 7, 0, 6, canvas);
                // Resetting to 0 closes the cycle, so the bursts repeat 25, 15, 25, … every 40
                // ticks.
                attackPhase = 0;
            }
        } 
        // ===== 阶段2：Boss低血量时，X型交叉弹幕 =====
        else {
            // Steps 1 px per update toward ((240 - width) >> 1) + (width >> 1), which is 120 for
            // an even width such as 80 (80 + 40); firing waits until x equals it exactly.
            if (x < (240 - width >> 1) + (width >> 1)) {
                x++;
            }
            if (x > (240 - width >> 1) + (width >> 1)) {
                x--;
            }
            if (x == (240 - width >> 1) + (width >> 1)) {
                // Alternates every 50 ticks between the 28-bullet and 16-bullet patterns;
                // attackPhase carries over from phase one, so the first pattern depends on where
                // that cycle stopped.
                if (attackPhase == 0 && tickCount % 50 == 0) {
                    // 28 bullets: 12 fanned from the center + 8 straight down + 8 diagonal
                    manager.spawnEnemyBullet(2, x, y, -4, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, 4, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y - 5, -4, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y - 5, 4, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y + 5, -4, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y + 5, 4, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, -3, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, 3, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, -1, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, 1, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, -2, 6, canvas);
                    manager.spawnEnemyBullet(2, x, y, 2, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y - 8, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y - 8, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y - 3, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y - 3, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y + 2, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y + 2, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y + 7, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y + 7, 0, 6, canvas);
                    // The diagonal group moves at dx ±6, dy 5, flatter than the fanned group's dx
                    // ±1 to ±4 at dy 6.
                    manager.spawnEnemyBullet(2, x + 6, y - 5, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x - 6, y - 5, 6, 5, canvas);
                    manager.spawnEnemyBullet(2, x, y, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x, y, 6, 5, canvas);
                    manager.spawnEnemyBullet(2, x - 6, y + 5, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x + 6, y + 5, 6, 5, canvas);
                    manager.spawnEnemyBullet(2, x + 6, y - 5, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x - 6, y + 5, 6, 5, canvas);
                    attackPhase = 1;
                } else if (attackPhase == 1 && tickCount % 50 == 0) {
                    // 16 bullets: 8 straight down + 8 diagonal
                    manager.spawnEnemyBullet(2, x - 5, y - 8, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y - 8, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y - 3, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y - 3, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y + 2, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y + 2, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x - 5, y + 7, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 5, y + 7, 0, 6, canvas);
                    manager.spawnEnemyBullet(2, x + 6, y - 5, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x - 6, y - 5, 6, 5, canvas);
                    manager.spawnEnemyBullet(2, x, y, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x, y, 6, 5, canvas);
                    manager.spawnEnemyBullet(2, x - 6, y + 5, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x + 6, y + 5, 6, 5, canvas);
                    manager.spawnEnemyBullet(2, x + 6, y - 5, -6, 5, canvas);
                    manager.spawnEnemyBullet(2, x - 6, y + 5, 6, 5, canvas);
                    attackPhase = 0;
                }
            }
        }
    }

    /**
     * Left empty, so when a bullet or the screen clear kills the boss, its affect call spawns no
     * pickups.
     */
    public final void affect(PickupManager pickups) {
    }
}
