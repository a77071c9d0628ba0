/*
 * Owns two fixed pools of bullets, player and enemy, each of 100 slots where null marks a free
 * slot, and runs them once per frame. updateAndCollide first carries out any pending screen clear.
 * It then moves each player bullet, culls it off-screen and tests it against the enemy actors,
 * applying damage, kills, score and effects. Finally it moves each enemy bullet and tests it
 * against the player, lowering GameCanvas.health. The spawn methods fill at most the first free
 * slot. Player shots are also gated by frameCounter, which only updateAndCollide advances. A boss
 * kill raises clearRequested for the next call, or for StageScript, to act on.
 */
package gamePackage;

import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

// 弹幕管理器 - 处理游戏中的所有子弹，包括玩家子弹、敌人子弹的创建、更新和碰撞检测
public final class BulletManager {

    /**
     * Index 0 feeds type 1, index 1 feeds types 2 and 5, and index 2 feeds types 3 and 4.
     */
    private Image[] playerImages;
    /**
     * Index 0 goes to HomingBullet (type 1) and index 1 to StraightBullet (type 2).
     */
    private Image[] enemyImages;

    Projectile[] playerBullets;
    Projectile[] enemyBullets;

    /**
     * Advanced once per updateAndCollide and reset past 99999 in spawnPlayerBullet; player shots
     * spawn only when it is a multiple of 3.
     */
    private int frameCounter;

    /**
     * Set when a boss dies here or in StageScript; the start of the next updateAndCollide or
     * StageScript.update, whichever runs first, acts on it and clears it.
     */
    boolean clearRequested;

    // 初始化弹幕管理器，加载所有子弹图片资源
    public BulletManager(int unused) {
        playerImages = new Image[3];
        enemyImages = new Image[2];
        playerBullets = new Projectile[100];
        enemyBullets = new Projectile[100];
        frameCounter = 0;
        clearRequested = false;

        playerImages[0] = GraphicsUtil.loadImage("/ZD/player1DZD1.png");
        playerImages[1] = GraphicsUtil.loadImage("/ZD/player2DZD1.png");
        playerImages[2] = GraphicsUtil.loadImage("/ZD/player1DZD.png");
        enemyImages[0] = GraphicsUtil.loadImage("/ZD/NPCZD1.png");
        enemyImages[1] = GraphicsUtil.loadImage("/ZD/gudingzidan.png");
    }

    // 释放所有子弹图片资源，清空图片数组以回收内存
    public final void releaseImages() {
        for (int i = 0; i < playerImages.length; i++) {
            playerImages[i] = null;
        }
        for (int i = 0; i < enemyImages.length; i++) {
            enemyImages[i] = null;
        }
    }

    // 核心更新方法：更新所有子弹位置、检测碰撞、处理死亡逻辑
    public final void updateAndCollide(GameCanvas canvas, EffectManager effectManager, PickupManager pickups) {
        if (clearRequested) {
            // Clearing adds no score and calls no affect: each enemy and each enemy bullet just
            // gets a type 1 effect and has its slot nulled.
            canvas.enemies.timer = 2000;
            for (int j = 0; j < canvas.enemies.actors.length; j++) {
                if (canvas.enemies.actors[j] != null) {
                    effectManager.spawnEffect(1, canvas.enemies.actors[j].x, canvas.enemies.actors[j].y);
                    canvas.enemies.actors[j] = null;
                }
            }
            for (int j2 = 0; j2 < enemyBullets.length; j2++) {
                if (enemyBullets[j2] != null) {
                    effectManager.spawnEffect(1, enemyBullets[j2].x, enemyBullets[j2].y);
                    enemyBullets[j2] = null;
                }
            }
            GameCanvas.screenState = 7;
            clearRequested = false;
        }

        frameCounter++;

        // 更新玩家子弹运动并检测与敌人的碰撞
        for (int j = 0; j < playerBullets.length; j++) {
            if (playerBullets[j] != null) {
                playerBullets[j].update();
                // A bullet is dropped once it leaves the 240×320 screen by more than 10 px to
                // either side, 30 px above or 20 px below.
                if (playerBullets[j].x < -10 || playerBullets[j].x > 250
                        || playerBullets[j].y < -30 || playerBullets[j].y > 340) {
                    playerBullets[j] = null;
                }
            }
            // Checked again because the slot may have just been culled.
            if (playerBullets[j] != null) {
                for (int k = 0; k < canvas.enemies.actors.length; k++) {
                    // Only enemies with x in 0–244 and y in -1–329 can be hit. Horizontally the
                    // bullet must be strictly within half the enemy's width; vertically it must be
                    // within the sum of the half heights, so heights 10 and 40 allow |dy| ≤ 25.
                    if (canvas.enemies.actors[k] != null && canvas.enemies.actors[k].x >= 0
                            && canvas.enemies.actors[k].x < 245 && canvas.enemies.actors[k].y > -2
                            && canvas.enemies.actors[k].y < 330
                            && Math.abs(playerBullets[j].x - canvas.enemies.actors[k].x) < canvas.enemies.actors[k].width / 2
                            && Math.abs(playerBullets[j].y - canvas.enemies.actors[k].y) <= (playerBullets[j].height + canvas.enemies.actors[k].height) / 2) {
                        canvas.enemies.actors[k].hitPoints -= playerBullets[j].damage;
                        if (canvas.enemies.actors[k].hitPoints <= 0) {
                            // A boss kill adds ten explosions in a cross around the bullet and
                            // requests the screen clear, then still goes through the common kill
                            // path below.
                            if (canvas.enemies.actors[k].isBoss) {
                                effectManager.spawnEffect(1, playerBullets[j].x - 10, playerBullets[j].y);
                                effectManager.spawnEffect(1, playerBullets[j].x - 5, playerBullets[j].y);
                                effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y);
                                effectManager.spawnEffect(1, playerBullets[j].x + 5, playerBullets[j].y);
                                effectManager.spawnEffect(1, playerBullets[j].x + 10, playerBullets[j].y);
                                effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y + 10);
                                effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y - 10);
                                effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y);
                                effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y - 5);
                                effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y + 5);
                                GameCanvas.screenState = 7;
                                clearRequested = true;
                            }
                            effectManager.spawnEffect(1, playerBullets[j].x, playerBullets[j].y);
                            // affect receives the pickup manager before the slot is nulled, so the
                            // actor's own data is still readable inside it.
                            canvas.enemies.actors[k].affect(pickups);
                            GameCanvas.score += 10;
                            canvas.enemies.actors[k] = null;
                        } else {
                            effectManager.spawnEffect(2, playerBullets[j].x, playerBullets[j].y);
                            if (canvas.enemies.actors[k].isBoss) {
                                // Switches the boss to frame 0 until its next update restores
                                // frame 1.
                                canvas.enemies.actors[k].phase = 0;
                            }
                        }
                        // A bullet is spent on its first hit, so it damages at most one enemy: the
                        // lowest-indexed match.
                        playerBullets[j] = null;
                        break;
                    }
                }
            }
        }

        // 更新敌人子弹运动并检测与玩家的碰撞
        for (int j = 0; j < enemyBullets.length; j++) {
            if (enemyBullets[j] != null) {
                enemyBullets[j].update();
                if (enemyBullets[j].x < -10 || enemyBullets[j].x > 250
                        || enemyBullets[j].y < -30 || enemyBullets[j].y > 340) {
                    enemyBullets[j] = null;
                }
            }
            if (enemyBullets[j] != null) {
                // Both branches test the same box, half the player's width and height inclusive;
                // they differ only in how far the death burst spreads, 5 px here and 8 px below.
                if (GameCanvas.playerType == 1) {
                    if (Math.abs(enemyBullets[j].x - GameCanvas.player.x) <= GameCanvas.player.width / 2
                            && Math.abs(enemyBullets[j].y - GameCanvas.player.y) <= GameCanvas.player.height / 2) {
                        // Each overlapping bullet in this pass lowers health again, so health can
                        // drop below 0 and screenState can be set to 9 more than once.
                        GameCanvas.health--;
                        if (GameCanvas.health <= 0) {
                            effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y + 5);
                            effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y);
                            effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y - 5);
                            effectManager.spawnEffect(1, enemyBullets[j].x + 5, enemyBullets[j].y);
                            effectManager.spawnEffect(1, enemyBullets[j].x - 5, enemyBullets[j].y);
                            GameCanvas.screenState = 9;
                        } else {
                            effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y);
                        }
                        enemyBullets[j] = null;
                    }
                } else if (Math.abs(enemyBullets[j].x - GameCanvas.player.x) <= GameCanvas.player.width / 2
                        && Math.abs(enemyBullets[j].y - GameCanvas.player.y) <= GameCanvas.player.height / 2) {
                    GameCanvas.health--;
                    if (GameCanvas.health <= 0) {
                        effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y + 8);
                        effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y);
                        effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y - 8);
                        effectManager.spawnEffect(1, enemyBullets[j].x + 8, enemyBullets[j].y);
                        effectManager.spawnEffect(1, enemyBullets[j].x - 8, enemyBullets[j].y);
                        GameCanvas.screenState = 9;
                    } else {
                        effectManager.spawnEffect(1, enemyBullets[j].x, enemyBullets[j].y);
                    }
                    enemyBullets[j] = null;
                }
            }
        }
    }

    // 创建玩家子弹，根据类型选择不同子弹类，并控制射击频率（每3帧射一次）
    public final void spawnPlayerBullet(int type, int x, int y, int dx, int dy, GameCanvas canvas) {
        // Wrapping to 0 keeps the %3 gate working, and since 0 is a multiple of 3, a shot right
        // after the wrap is allowed.
        if (frameCounter > 99999) {
            frameCounter = 0;
        }
        for (int i = 0; i < playerBullets.length; i++) {
            if (playerBullets[i] == null) {
                switch (type) {
                    case 1:
                        // Off-cadence calls return at the first free slot without spawning, so
                        // counters 1 and 2 spawn nothing and 3 spawns. An unknown type falls out
                        // of the switch and the scan continues, spawning nothing.
                        if (frameCounter % 3 == 0) {
                            playerBullets[i] = new SparkProjectile(playerImages[0], x, y, dx, dy, canvas);
                            return;
                        }
                        return;
                    case 2:
                        if (frameCounter % 3 == 0) {
                            playerBullets[i] = new OrbProjectile(playerImages[1], x, y, dx, dy, canvas);
                            return;
                        }
                        return;
                    case 3:
                        if (frameCounter % 3 == 0) {
                            playerBullets[i] = new ShardProjectile(playerImages[2], x, y, dx, dy, canvas);
                            return;
                        }
                        return;
                    case 4:
                        if (frameCounter % 3 == 0) {
                            playerBullets[i] = new ChipProjectile(playerImages[2], x, y, dx, dy, canvas);
                            return;
                        }
                        return;
                    case 5:
                        if (frameCounter % 3 == 0) {
                            playerBullets[i] = new FadingProjectile(playerImages[1], x, y, dx, dy, canvas);
                            return;
                        }
                        return;
                }
            }
        }
    }

    // 创建敌人子弹，根据类型选择追踪子弹或直线子弹
    public final void spawnEnemyBullet(int type, int x, int y, int dx, int dy, GameCanvas canvas) {
        // Returns after filling the first free slot; when all 100 slots are taken, the bullet is
        // dropped with no signal to the caller.
        for (int i = 0; i < enemyBullets.length; i++) {
            if (enemyBullets[i] == null) {
                switch (type) {
                    case 1:
                        // The given dx and dy are not used for this type; it is built with 0, 0.
                        enemyBullets[i] = new HomingBullet(enemyImages[0], x, y, 0, 0, canvas);
                        return;
                    case 2:
                        enemyBullets[i] = new StraightBullet(enemyImages[1], x, y, dx, dy, canvas);
                        return;
                }
            }
        }
    }
}
