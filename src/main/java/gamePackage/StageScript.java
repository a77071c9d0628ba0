/*
 * Drives the timed screen-clear sequence and also consumes pending clear requests. Each update
 * first wipes all enemies and enemy bullets if the bullet manager's clear flag is set. Then, while
 * timer is non-negative, it advances timer: ticks 2–49 sweep rows of effects up the screen, ticks
 * 5 and 10 deal 40 damage to every enemy and erase every enemy bullet, and tick 50 returns the
 * script to idle. The sequence starts whenever timer is set to 0 or above.
 */
package gamePackage;

// 关卡脚本 - 处理特殊事件，如清屏大招等
public final class StageScript {

    /**
     * -1 means idle; any value of 0 or more counts ticks of the running sequence.
     */
    int timer;
    private GameCanvas gameState;
    boolean running;

    // 初始化关卡脚本，设置游戏状态引用
    public StageScript(GameCanvas state) {
        gameState = state;
        timer = -1;
        running = false;
    }

    // 更新关卡脚本，处理定时事件和清屏效果
    public final void update() {
        // 如果有清屏请求，清除所有敌人和敌人子弹
        if (gameState.projectiles.clearRequested) {
            // Matches the block at the start of BulletManager.updateAndCollide; whichever runs
            // first consumes the flag.
            gameState.enemies.timer = 2000;
            for (int i = 0; i < gameState.enemies.actors.length; i++) {
                if (gameState.enemies.actors[i] != null) {
                    gameState.effects.spawnEffect(1, gameState.enemies.actors[i].x, gameState.enemies.actors[i].y);
                    gameState.enemies.actors[i] = null;
                }
            }
            for (int i2 = 0; i2 < gameState.projectiles.enemyBullets.length; i2++) {
                if (gameState.projectiles.enemyBullets[i2] != null) {
                    gameState.effects.spawnEffect(1, gameState.projectiles.enemyBullets[i2].x, gameState.projectiles.enemyBullets[i2].y);
                    gameState.projectiles.enemyBullets[i2] = null;
                }
            }
            GameCanvas.screenState = 7;
            gameState.projectiles.clearRequested = false;
        }
        if (timer >= 0) {
            timer++;
            if (timer > 1 && timer < 50) {
                // 定时生成清屏效果
                if (timer % 2 == 0) {
                    // Rows rise 20 px per tick: timer 2 draws at y 310 and timer 48 at y -610, so
                    // later rows land above the screen.
                    gameState.effects.spawnEffect(3, 20, 350 + (timer * -20));
                    gameState.effects.spawnEffect(3, 60, 350 + (timer * -20));
                    gameState.effects.spawnEffect(3, 100, 350 + (timer * -20));
                    gameState.effects.spawnEffect(3, 140, 350 + (timer * -20));
                    gameState.effects.spawnEffect(3, 180, 350 + (timer * -20));
                    gameState.effects.spawnEffect(3, 220, 350 + (timer * -20));
                }
                // 对所有敌人造成大量伤害
                if (timer == 5 || timer == 10) {
                    for (int i = 0; i < gameState.enemies.actors.length; i++) {
                        if (gameState.enemies.actors[i] != null) {
                            // Kills here add no score, and a dead boss only sets the clear flag,
                            // which the next opening block, here or in BulletManager, acts on.
                            gameState.enemies.actors[i].hitPoints -= 40;
                            if (gameState.enemies.actors[i].hitPoints <= 0) {
                                if (gameState.enemies.actors[i].isBoss) {
                                    gameState.projectiles.clearRequested = true;
                                }
                                gameState.effects.spawnEffect(1, gameState.enemies.actors[i].x, gameState.enemies.actors[i].y);
                                gameState.enemies.actors[i].affect(gameState.pickups);
                                gameState.enemies.actors[i] = null;
                            }
                        }
                    }
                    // 消除所有敌人子弹
                    for (int i2 = 0; i2 < gameState.projectiles.enemyBullets.length; i2++) {
                        if (gameState.projectiles.enemyBullets[i2] != null) {
                            gameState.effects.spawnEffect(1, gameState.projectiles.enemyBullets[i2].x, gameState.projectiles.enemyBullets[i2].y);
                            gameState.projectiles.enemyBullets[i2] = null;
                        }
                    }
                }
            }
            if (timer >= 50) {
                timer = -1;
                running = false;
            }
        }
    }
}
