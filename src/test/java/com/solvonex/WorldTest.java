/*
 * Checks GameWorld and CollisionHandler rules directly on the render thread, with no screen. It
 * covers level generation, walls pushing entities out and stopping bullets, zombie wall slides,
 * bullet and bite damage, infection, pickups and scoring. Most tests start from empty, a level 1
 * world stripped down to the hero, and add only the entities the rule needs. They call start
 * before update so the world is running.
 */
package com.solvonex;

import static com.solvonex.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Intersector;
import com.solvonex.GameObjects.Building;
import com.solvonex.GameObjects.Bullet;
import com.solvonex.GameObjects.Civilian;
import com.solvonex.GameObjects.FlameCan;
import com.solvonex.GameObjects.HealthKit;
import com.solvonex.GameObjects.Hero;
import com.solvonex.GameObjects.Item;
import com.solvonex.GameObjects.Mutant;
import com.solvonex.GameObjects.Swarm;
import com.solvonex.GameObjects.Zombie;
import com.solvonex.GameWorld.GameWorld;
import com.solvonex.Helpers.CollisionHandler;
import com.solvonex.Screens.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

/** The world's rules, on worlds built from the shipped level file, on the game's render thread. */
public class WorldTest {

	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	/** Level 1's world with every entity taken out, the hero put at (x, y). */
	static GameWorld empty(float x, float y) {
		GameWorld world = new GameWorld(1);
		world.getBuildings().clear();
		world.getZombies().clear();
		world.getCivilians().clear();
		world.getItems().clear();
		world.getBullets().clear();
		world.getHero().setX(x);
		world.getHero().setY(y);
		// A zero-length update, so the hero doesn't move but its state follows the new position.
		world.getHero().update(0);
		return world;
	}

	static long count(List<?> list, Class<?> type) {
		return list.stream().filter(type::isInstance).count();
	}

	@Test
	public void eachLevelReadsItsOwnLineAndGeneratesItsCounts() throws Exception {
		run(() -> {
			GameWorld first = new GameWorld(1);
			// GameWorld writes the map size into GameScreen's static fields, so they always hold
			// the last world built.
			assertEquals(300, GameScreen.gameWidth, 0);
			assertEquals(300, GameScreen.gameHeight, 0);
			assertEquals(8, first.getBuildings().size());
			assertEquals(5, first.getZombies().size());
			assertEquals(5, first.getCivilians().size());
			assertEquals(1, count(first.getItems(), HealthKit.class));
			// Level 1 is expected to generate one of each item.
			assertEquals(1, count(first.getItems(), FlameCan.class));

			GameWorld last = new GameWorld(10);
			assertEquals(800, GameScreen.gameWidth, 0);
			assertEquals(800, GameScreen.gameHeight, 0);
			assertEquals(40, last.getBuildings().size());
			assertEquals(50, last.getZombies().size());
			// Mutants and Swarms are counted among level 10's 50 zombies.
			assertEquals(5, count(last.getZombies(), Mutant.class));
			assertEquals(15, count(last.getZombies(), Swarm.class));
			assertEquals(24, last.getCivilians().size());
			assertEquals(4, count(last.getItems(), HealthKit.class));
			assertEquals(4, count(last.getItems(), FlameCan.class));
			return null;
		});
	}

	@Test
	public void generatedBuildingsKeepALaneBetweenThem() throws Exception {
		run(() -> {
			List<Building> buildings = new GameWorld(10).getBuildings();
			for (int i = 0; i < buildings.size(); i++)
				for (int j = i + 1; j < buildings.size(); j++) {
					// Borders grow each building by 5 on every side, so borders that don't overlap
					// mean a gap of at least 10.
					assertFalse(Intersector.overlaps(buildings.get(i).borderRect(), buildings.get(j).borderRect()));
					Building a = buildings.get(i), b = buildings.get(j);
					// Negative when the x ranges overlap. The larger of gapX and gapY is the
					// distance along the axis that separates the pair.
					float gapX = Math.max(a.getX() - b.getX() - b.getWidth(), b.getX() - a.getX() - a.getWidth());
					float gapY = Math.max(a.getY() - b.getY() - b.getHeight(), b.getY() - a.getY() - a.getHeight());
					assertTrue(Math.max(gapX, gapY) >= 10);
				}
			return null;
		});
	}

	@Test
	public void buildingsPushTheHeroAndCiviliansOutTheWayTheyCameAndStopBullets() throws Exception {
		run(() -> {
			// The hero walks in 1 unit from the left, a civilian 1 unit from below.
			GameWorld world = empty(43, 60);
			// The building spans 50 to 90 on both axes. The 8 unit hero at x 43 has its right edge
			// at 51, 1 unit inside, and is pushed back to 42. The civilian at y 89 is 1 unit past
			// the top face and ends at 90.
			world.getBuildings().add(new Building(50, 50, 40, 40));
			Civilian civilian = new Civilian(60, 89);
			world.getCivilians().add(civilian);
			world.getZombies().add(new Zombie(250, 250));
			// A bullet from (40, 70) toward (100, 70) runs into the building. It is hidden on the
			// hit and removed on the next update.
			Bullet bullet = new Bullet(40, 70, 100, 70);
			world.getBullets().add(bullet);
			world.start();
			world.update(0.1f);
			assertEquals(42, world.getHero().getX(), 0);
			assertEquals(90, civilian.getY(), 0);
			assertFalse(bullet.isVisible());
			world.update(0.01f);
			assertFalse(world.getBullets().contains(bullet));
			return null;
		});
	}

	@Test
	public void aChasingZombieSlidesAlongAWallAndAnEdgeBumpReversesTheSlideOnce() throws Exception {
		run(() -> {
			GameWorld world = empty(120, 20);
			// The wall spans x 50 to 90 and y -30 to 50, so it reaches past the map edge at y 0.
			world.getBuildings().add(new Building(50, -30, 40, 80));
			// 1 unit into the wall's left face.
			Zombie zombie = new Zombie(43, 5);
			world.getZombies().add(zombie);
			CollisionHandler collisions = new CollisionHandler(world);
			// With no civilians left it chases the hero, to the right and a little down.
			zombie.update(world.getHero(), world.getCivilians(), world.getZombies(), 0);
			assertTrue(zombie.isChasing());
			collisions.update();
			// Pushed out to 42, it moves along the wall at full speed in y instead of into it.
			assertEquals(42, zombie.getX(), 0);
			assertEquals(zombie.getSpeed(), zombie.getVelY(), 0);

			// Pressed against the top edge as well: the slide turns back, once.
			zombie.setX(43);
			zombie.setY(-1);
			collisions.update();
			// The slide reverses and bumpValue becomes VOID. On the next overlap the slide keeps
			// its direction.
			assertEquals(-zombie.getSpeed(), zombie.getVelY(), 0);
			assertEquals(Zombie.bumpValue.VOID, zombie.getBumpValue());
			zombie.setX(43);
			collisions.update();
			assertEquals(-zombie.getSpeed(), zombie.getVelY(), 0);
			return null;
		});
	}

	@Test
	public void bulletsHurtZombiesAndCiviliansAndVanishOffTheMap() throws Exception {
		run(() -> {
			GameWorld world = empty(150, 150);
			Zombie zombie = new Zombie(100, 100);
			Civilian civilian = new Civilian(200, 100);
			world.getZombies().add(zombie);
			world.getCivilians().add(civilian);
			// The first two bullets start 2 units inside their targets, heading right. away starts
			// at x 1 heading left, off the map.
			Bullet atZombie = new Bullet(102, 103, 200, 103), atCivilian = new Bullet(202, 103, 300, 103),
					away = new Bullet(1, 250, -10, 250);
			world.getBullets().add(atZombie);
			world.getBullets().add(atCivilian);
			world.getBullets().add(away);
			world.start();
			world.update(0.02f);
			// One step: each hit costs 1 health.
			assertEquals(zombie.MAX_HEALTH - 1, zombie.health, 0);
			assertEquals(civilian.MAX_HEALTH - 1, civilian.health, 0);
			world.update(0.02f);
			// The bullets that hit and the one that left the map are all removed on the second
			// step.
			assertTrue(world.getBullets().isEmpty());
			return null;
		});
	}

	@Test
	public void zombieBitesHurtTheHeroAndInfectACivilianUntilItTurns() throws Exception {
		run(() -> {
			GameWorld world = empty(20, 20);
			// biter overlaps the hero at (20, 20), and the other zombie overlaps the civilian.
			Zombie zombie = new Zombie(100, 100), biter = new Zombie(22, 20);
			Civilian civilian = new Civilian(102, 100);
			world.getZombies().add(zombie);
			world.getZombies().add(biter);
			world.getCivilians().add(civilian);
			world.start();
			world.update(0.01f);
			// The hero starts at 300 health.
			assertEquals(300 - biter.infectDamage, world.getHero().health, 0);
			assertEquals(zombie.infectDamage, civilian.infection, 0);

			// Infection past 100 turns it into a zombie where it stood.
			civilian.infection = 100;
			world.update(0.01f);
			assertFalse(world.getCivilians().contains(civilian));
			// The two zombies plus the turned civilian.
			assertEquals(3, world.getZombies().size());
			return null;
		});
	}

	@Test
	public void aHealthKitRestoresFullHealthAndAFlameCanAddsFuelUpTo100() throws Exception {
		run(() -> {
			GameWorld world = empty(10, 10);
			Hero hero = world.getHero();
			hero.health = 50;
			hero.fuel = 70;
			// Both items overlap the hero at (10, 10).
			world.getItems().add(new HealthKit(12, 12));
			world.getItems().add(new FlameCan(8, 8));
			CollisionHandler collisions = new CollisionHandler(world);
			collisions.update();
			collisions.update();
			assertEquals(300, hero.health, 0);
			// Fuel of 70 plus the can stops at 100.
			assertEquals(100, hero.fuel, 0);
			assertTrue(world.getItems().isEmpty());
			return null;
		});
	}

	@Test
	public void aKilledZombieScores100AndAKilledCivilianCosts100() throws Exception {
		run(() -> {
			GameWorld world = empty(20, 20);
			for (Zombie zombie : new Zombie[] { new Zombie(100, 100), new Zombie(150, 100), new Zombie(250, 250) })
				world.getZombies().add(zombie);
			// Two zombies at zero health are removed on the next update, 100 points each, for 200.
			world.getZombies().get(0).health = 0;
			world.getZombies().get(1).health = 0;
			world.getCivilians().add(new Civilian(200, 150));
			world.getCivilians().add(new Civilian(200, 200));
			world.start();
			world.update(0.01f);
			assertEquals(200, world.getScore());
			assertEquals(1, world.getZombies().size());
			// Losing both civilians takes back 200, leaving 0. The round still runs with one
			// zombie left.
			world.getCivilians().forEach(civilian -> civilian.health = 0);
			world.update(0.01f);
			assertEquals(0, world.getScore());
			assertTrue(world.getCivilians().isEmpty());
			assertTrue(world.isRunning());
			return null;
		});
	}
}
