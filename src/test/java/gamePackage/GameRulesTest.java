/*
 * Checks collision, damage, pickups and the bomb on a running MIDlet whose loop is parked in state
 * 261. Before each test, new bullet, enemy, effect and pickup managers and a new player at 110,300
 * are put on the shared canvas. Each test then calls the update methods itself and sees only what
 * it planted.
 */
package gamePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import harness.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SplashLauncher;

/**
 * The rules play rests on: collision and damage, pickups, the bomb. The game's own loop is parked
 * (state 261 does nothing) and the managers are driven directly.
 */
public class GameRulesTest {

	static GameCanvas game;

	BulletManager bullets;

	EnemySpawner enemies;

	PickupManager pickups;

	@BeforeClass
	public static void startGame() throws Exception {
		Host.start("gamePackage.Startup");
		Host.waitFor("splash", () -> Startup.instance != null && SplashLauncher.isReady());
		game = Startup.instance.gameScreen;
		GameCanvas.screenState = 261;
	}

	@Before
	public void newStage() {
		// Set again before every test, since some tests move the state to 7 or 9.
		GameCanvas.screenState = 261;
		GameCanvas.playerType = 1;
		GameCanvas.score = 0;
		GameCanvas.health = 200;
		game.projectiles = bullets = new BulletManager(100);
		game.enemies = enemies = new EnemySpawner(80, game);
		game.effects = new EffectManager();
		game.pickups = pickups = new PickupManager(20);
		GameCanvas.player = new PlayerSprite(pickups.itemImages[0], new int[] { 1 }, 110, 300, 19, 27, 9, 13);
	}

	Projectile spark(int x, int y) {
		return new SparkProjectile(pickups.itemImages[0], x, y, 0, 0, game);
	}

	@Test
	public void playerBulletHitsWithinHalfWidthAndCombinedHeightForItsDamage() {
		Actor enemy = new Wanderer(enemies.images[1], 100, 100, game);
		enemies.actors[0] = enemy;
		// Enemy at 100,100 with 20 hit points. A spark at 116,100 misses in x and one at 100,130
		// misses in y. One at 115,129 is just inside both limits, deals 3 and is removed.
		bullets.playerBullets[0] = spark(116, 100);
		bullets.playerBullets[1] = spark(100, 130);
		bullets.playerBullets[2] = spark(115, 129);
		bullets.updateAndCollide(game, game.effects, pickups);
		assertEquals(20 - 3, enemy.hitPoints);
		assertNotNull(bullets.playerBullets[0]);
		assertNotNull(bullets.playerBullets[1]);
		assertNull(bullets.playerBullets[2]);

		enemy.hitPoints = 3;
		// With 3 hit points left, this kill removes the enemy, scores 10 and drops a type 1 item
		// into the first pickup slot.
		bullets.playerBullets[2] = new FadingProjectile(pickups.itemImages[0], 100, 100, 0, 0, game);
		bullets.updateAndCollide(game, game.effects, pickups);
		assertNull(enemies.actors[0]);
		assertEquals(10, GameCanvas.score);
		assertEquals(1, pickups.items[0].type);
	}

	@Test
	public void bossSurvivesAHitThenItsDeathClearsTheStage() {
		Actor boss = new BossSprite(enemies.images[5], 100, 100, game);
		Actor other = new Dropper(enemies.images[0], 30, 30, game);
		enemies.actors[0] = boss;
		enemies.actors[1] = other;
		bullets.enemyBullets[0] = new StraightBullet(pickups.itemImages[0], 200, 10, 0, 0, game);
		bullets.playerBullets[0] = spark(100, 100);
		bullets.updateAndCollide(game, game.effects, pickups);
		// From 3500 hit points a spark takes 3, and the boss stays in phase 0.
		assertEquals(3500 - 3, boss.hitPoints);
		assertEquals(0, boss.phase);

		boss.hitPoints = 1;
		bullets.playerBullets[0] = spark(100, 100);
		bullets.updateAndCollide(game, game.effects, pickups);
		// The kill flags a clear and sets state 7. With the state parked again, the next update
		// removes the other enemy and the enemy bullets and sets the spawner timer to 2000.
		assertTrue(bullets.clearRequested);
		assertEquals(7, GameCanvas.screenState);
		GameCanvas.screenState = 261;
		bullets.updateAndCollide(game, game.effects, pickups);
		assertNull(enemies.actors[1]);
		assertNull(bullets.enemyBullets[0]);
		assertEquals(2000, enemies.timer);
	}

	@Test
	public void enemyBulletsWearHealthDownToGameOver() {
		GameCanvas.health = 2;
		bullets.enemyBullets[0] = new StraightBullet(pickups.itemImages[0], 110, 300, 0, 0, game);
		bullets.enemyBullets[1] = new StraightBullet(pickups.itemImages[0], 130, 300, 0, 0, game);
		bullets.updateAndCollide(game, game.effects, pickups);
		// Only the bullet on the player at x 110 hits and takes 1 health; the one at 130 stays. A
		// second hit at health 1 means game over, state 9.
		assertEquals(1, GameCanvas.health);
		assertNotNull(bullets.enemyBullets[1]);
		bullets.enemyBullets[0] = new StraightBullet(pickups.itemImages[0], 110, 300, 0, 0, game);
		bullets.updateAndCollide(game, game.effects, pickups);
		assertEquals(9, GameCanvas.screenState);
	}

	void collect(int type) {
		pickups.spawnItem(type, GameCanvas.player.x, GameCanvas.player.y);
		pickups.updateItems();
	}

	@Test
	public void pickupsRaiseTheirValueUpToEachCharactersCap() {
		GameCanvas.weaponLevel = 3;
		GameCanvas.playerSpeed = 9;
		GameCanvas.ammo = 24;
		collect(1);
		collect(2);
		collect(3);
		// Each pickup adds one up to the character 1 caps: weapon 4, speed 11, ammo 25. Later
		// pickups only add score, which reaches 80 after six items.
		assertEquals(4, GameCanvas.weaponLevel);
		assertEquals(11, GameCanvas.playerSpeed);
		assertEquals(25, GameCanvas.ammo);
		assertEquals("必杀增加", pickups.message);
		collect(1);
		collect(2);
		collect(3);
		assertEquals(4, GameCanvas.weaponLevel);
		assertEquals(11, GameCanvas.playerSpeed);
		assertEquals(25, GameCanvas.ammo);
		assertEquals(80, GameCanvas.score);

		GameCanvas.playerType = 2;
		GameCanvas.playerSpeed = 11;
		GameCanvas.ammo = 14;
		collect(2);
		collect(3);
		// Character 2's caps are speed 12 and ammo 15. Every collected item leaves its slot empty.
		assertEquals(12, GameCanvas.playerSpeed);
		assertEquals(15, GameCanvas.ammo);
		collect(2);
		collect(3);
		assertEquals(12, GameCanvas.playerSpeed);
		assertEquals(15, GameCanvas.ammo);
		assertEquals(140, GameCanvas.score);
		for (int i = 0; i < pickups.items.length; i++) {
			assertNull(pickups.items[i]);
		}
	}

	@Test
	public void bombHitsEveryEnemyAtTicksFiveAndTenThenEnds() {
		StageScript bomb = new StageScript(game);
		Actor weak = new Dropper(enemies.images[0], 30, 30, game);
		Actor strong = new Spinner(enemies.images[3], 60, 60, game);
		enemies.actors[0] = weak;
		enemies.actors[1] = strong;
		bullets.enemyBullets[0] = new StraightBullet(pickups.itemImages[0], 200, 10, 0, 0, game);
		// After 5 updates the Dropper and the enemy bullet are gone and the Spinner has 10 hit
		// points. After 10 it is gone too, and after 50 the bomb has stopped with timer -1.
		bomb.timer = 0;
		bomb.running = true;
		for (int i = 0; i < 5; i++) {
			bomb.update();
		}
		assertNull(enemies.actors[0]);
		assertSame(strong, enemies.actors[1]);
		assertEquals(10, strong.hitPoints);
		assertNull(bullets.enemyBullets[0]);
		for (int i = 0; i < 5; i++) {
			bomb.update();
		}
		assertNull(enemies.actors[1]);
		for (int i = 0; i < 40; i++) {
			bomb.update();
		}
		assertEquals(false, bomb.running);
		assertEquals(-1, bomb.timer);
	}

	@Test
	public void flankShooterFiresEnemyBulletsOnly() {
		Actor shooter = new FlankShooter(enemies.images[3], 100, 46, game);
		// One update fills the first three enemy bullet slots and leaves every player bullet slot
		// empty.
		shooter.update(bullets, game);
		for (int i = 0; i < 3; i++) {
			assertNotNull(bullets.enemyBullets[i]);
		}
		for (int i = 0; i < bullets.playerBullets.length; i++) {
			assertNull(bullets.playerBullets[i]);
		}
	}
}
