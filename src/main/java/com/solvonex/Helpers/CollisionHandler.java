/*
 * Resolves one frame of contact between the hero, zombies, civilians, bullets, items and buildings
 * in a world, applying damage, pickups and position corrections. The constructor reads the hero
 * and the object lists from the world once, and update() then runs every pair check in a fixed
 * order each time it is called. Every check tests axis-aligned bounding rectangles, except flame
 * hits, which test convex polygons. Overlapping bodies are pushed apart along the axis of smaller
 * overlap, using the shared intersection rectangle as scratch space. outOfBounds records a
 * zombie's bump axis, which buildingCollision later reads to steer chasing zombies around
 * buildings.
 */
package com.solvonex.Helpers;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.solvonex.GameObjects.Building;
import com.solvonex.GameObjects.Bullet;
import com.solvonex.GameObjects.Civilian;
import com.solvonex.GameObjects.FlameCan;
import com.solvonex.GameObjects.HealthKit;
import com.solvonex.GameObjects.Hero;
import com.solvonex.GameObjects.Item;
import com.solvonex.GameObjects.Zombie;
import com.solvonex.GameWorld.GameWorld;
import com.solvonex.Screens.GameScreen;

import java.util.ArrayList;

public class CollisionHandler 
{
	
	GameWorld myWorld;
	
	Hero hero;
	
	ArrayList<Zombie> zombies = new ArrayList<Zombie>();
	
	ArrayList<Civilian> civilians = new ArrayList<Civilian>();

	ArrayList<Bullet> bullets = new ArrayList<Bullet>();
	
	ArrayList<Building> buildings = new ArrayList<Building>();
	
	ArrayList<Item> items = new ArrayList<Item>();
	
    /**
     * Scratch rectangle overwritten by every intersectRectangles call; its contents are only
     * meaningful right after the call that filled it.
     */
    Rectangle intersection = new Rectangle();
	
	/**
	 * Captures the hero and the lists once, so objects the world later supplies through other list
	 * instances would not be seen here.
	 */
	public CollisionHandler(GameWorld w)
	{
		myWorld = w;
		
		hero = w.getHero();
		
		civilians = w.getCivilians();
		
	    zombies = w.getZombies();
			
		bullets = w.getBullets();
		
		buildings = w.getBuildings();
		
		items = w.getItems();
	}
	
	/**
	 * Order matters: outOfBounds runs before buildingCollision, so a bump axis recorded by
	 * clamping at a screen edge is already visible to the building steering logic in the same
	 * update.
	 */
	public void update()
	{
		heroItemCollision();
		
		zombieHeroCollision();
		
		civilianHeroCollision();
		
		zombieBulletCollision();
		
		zombieFireCollision();
		
		civilianFireCollision();
		
		civilianBulletCollision();
		
		zombieZombieCollision();
		
		civilianCivilianCollision();
		
		zombieCivilianCollision();
		
		outOfBounds();
		
		buildingCollision();
		
	}
	
	/**
	 * Only HealthKit and FlameCan have effects; any other overlapping item is left in place.
	 */
	public void heroItemCollision()
	{
		for(int i = 0; i<items.size(); i++)
		{
			if(Intersector.overlaps(items.get(i).boundingRect(), hero.boundingRect()))
			{
				if(items.get(i) instanceof HealthKit)
				{
					hero.health = Hero.MAX_HEALTH;
					
					// Post-decrement keeps i on the element that shifted into the removed slot, so
					// the next item is not skipped.
					items.remove(i--);
				}
				
				else if(items.get(i) instanceof FlameCan)
				{
					// Fuel is capped at 100, e.g. 70 + 50 = 120 becomes 100.
					hero.fuel += 50f;
					
					if(hero.fuel > 100f)
						hero.fuel = 100f;
					
					items.remove(i--);
				}
			}
		}
	}
	
	/**
	 * Damage is applied on every update while the rectangles overlap, not once per contact.
	 */
	public void zombieHeroCollision()
	{
		for(int i = 0; i<zombies.size(); i++)
		{
			if(Intersector.overlaps(zombies.get(i).boundingRect(), hero.boundingRect()))
			{
				hero.health -= zombies.get(i).infectDamage;
				Intersector.intersectRectangles(hero.boundingRect(), zombies.get(i).boundingRect(), intersection);

				// A tall, narrow overlap (e.g. 2 wide by 10 tall) means the bodies meet side by
				// side, so the zombie is pushed horizontally; otherwise, including an exactly
				// square overlap, it is pushed vertically.
				if(intersection.height > intersection.width)
				{
					// If the overlap starts right of the hero's left edge, the zombie is on the
					// hero's right, so it is placed flush against the hero's right side; otherwise
					// flush against its left.
					if(intersection.x > hero.boundingRect().x)
						zombies.get(i).setX(hero.getX() + hero.getWidth());
					else
						zombies.get(i).setX(hero.getX() - zombies.get(i).getWidth());
				}
				else
				{
					if(intersection.y > hero.boundingRect().y)
						zombies.get(i).setY(hero.getY() + hero.getHeight());
					else
						zombies.get(i).setY(hero.getY() - zombies.get(i).getHeight());
				}
			}
		}
	}
	
	/**
	 * Same separation rule as zombieHeroCollision but without damage; the civilian always moves
	 * and the hero never does.
	 */
	public void civilianHeroCollision()
	{
	    for(int i = 0; i<civilians.size(); i++)
	    {
	    	if(Intersector.overlaps(civilians.get(i).boundingRect(), hero.boundingRect()))
	    	{
	    		Intersector.intersectRectangles(hero.boundingRect(), civilians.get(i).boundingRect(), intersection);
	    	
	    		if(intersection.height > intersection.width)
	    		{
	    			if(intersection.x > hero.boundingRect().x)
	    				civilians.get(i).setX(hero.getX() + hero.getWidth());
	    			else
	    				civilians.get(i).setX(hero.getX() - civilians.get(i).getWidth());
	    		}
	    		else
	    		{
	    			if(intersection.y > hero.boundingRect().y)
	    				civilians.get(i).setY(hero.getY() + hero.getHeight());
	    			else
	    				civilians.get(i).setY(hero.getY() - civilians.get(i).getHeight());
	    		}
	    	}
	    }
	}
	
	/**
	 * Every overlapping zombie adds its infectDamage, so a civilian touched by two zombies gains
	 * infection twice per update.
	 */
	public void zombieCivilianCollision()
	{
		for(int i = 0; i<civilians.size(); i++)
		{
			for(int j = 0; j<zombies.size(); j++)
			{
				if(Intersector.overlaps(civilians.get(i).boundingRect(), zombies.get(j).boundingRect()))
				{
					civilians.get(i).infection += zombies.get(j).infectDamage;
				}
			}
		}
	}
	
	/**
	 * Each unordered pair is checked once (j starts at i+1); only zombie j is moved and has its
	 * velocity on the push axis zeroed, so zombie i keeps its course.
	 */
	public void zombieZombieCollision()
	{
		for(int i = 0; i<zombies.size(); i++)
		{
			for(int j = i+1; j<zombies.size(); j++)
			{
				if(Intersector.overlaps(zombies.get(i).boundingRect(), zombies.get(j).boundingRect()))
				{
					Intersector.intersectRectangles(zombies.get(i).boundingRect(), zombies.get(j).boundingRect(), intersection);
					if(intersection.height > intersection.width)
					{
						if(intersection.x > zombies.get(i).boundingRect().x)
						{
							zombies.get(j).setVelX(0);
							zombies.get(j).setX(zombies.get(i).getX() + zombies.get(i).getWidth());
						}
						else
						{
							zombies.get(j).setVelX(0);
							zombies.get(j).setX(zombies.get(i).getX() - zombies.get(j).getWidth());
						}
					}
					else
					{
						if(intersection.y > zombies.get(i).boundingRect().y)
						{
							zombies.get(j).setVelY(0);
							zombies.get(j).setY(zombies.get(i).getY() + zombies.get(i).getHeight());
						}
						else
						{
							zombies.get(j).setVelY(0);
							zombies.get(j).setY(zombies.get(i).getY() - zombies.get(j).getHeight());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Bullets are hidden rather than removed, and this loop does not check visibility, so a hidden
	 * bullet still overlapping another zombie in the same pass also damages it.
	 */
	public void zombieBulletCollision()
	{
		for(int i = 0; i<zombies.size(); i++)
		{
			for(int j = 0; j<bullets.size(); j++)
			{
				if(Intersector.overlaps(zombies.get(i).boundingRect(), bullets.get(j).boundingRect()))
				{
					bullets.get(j).setVisible(false);
					zombies.get(i).health-=1;
					AssetLoader.zombieGrunt.play(.1f);
				}
			}
		}
	}
	
	/**
	 * Flame damage is applied each update while the hero is shooting flame and the cone overlaps,
	 * so total damage scales with how many updates the overlap lasts.
	 */
	public void zombieFireCollision()
	{
		if(hero.isShootingFlame())
		{
			for(int i = 0; i<zombies.size(); i++)
			{
				// The zombie rectangle expressed as four corners in order (x,y), (x+w,y),
				// (x+w,y+h), (x,y+h), the flat vertex layout overlapConvexPolygons expects.
				float[] vertZombie = {zombies.get(i).getX(), zombies.get(i).getY(), zombies.get(i).getX() + zombies.get(i).getWidth(), zombies.get(i).getY(), zombies.get(i).getX() + zombies.get(i).getWidth(), zombies.get(i).getY() + zombies.get(i).getHeight(), zombies.get(i).getX(), zombies.get(i).getY() + zombies.get(i).getHeight()};
				// Passing null skips computing a minimum translation vector; only the yes/no
				// overlap is used.
				if(Intersector.overlapConvexPolygons(hero.flameThrowerVertices(), vertZombie, null))
					zombies.get(i).health -= Hero.flameThrowerDamage;
			}
		}
	}
	
	/**
	 * Mirrors zombieZombieCollision: for each overlapping pair, civilian j is moved off civilian i
	 * and its velocity on that axis is zeroed.
	 */
	public void civilianCivilianCollision()
	{
		for(int i = 0; i<civilians.size(); i++)
		{
			for(int j = i+1; j<civilians.size(); j++)
			{
				if(Intersector.overlaps(civilians.get(i).boundingRect(), civilians.get(j).boundingRect()))
				{
					Intersector.intersectRectangles(civilians.get(i).boundingRect(), civilians.get(j).boundingRect(), intersection);
					if(intersection.height > intersection.width)
					{
						if(intersection.x > civilians.get(i).boundingRect().x)
						{
							civilians.get(j).setVelX(0);
							civilians.get(j).setX(civilians.get(i).getX() + civilians.get(i).getWidth());
						}
						else
						{
							civilians.get(j).setVelX(0);
							civilians.get(j).setX(civilians.get(i).getX() - civilians.get(j).getWidth());
						}
					}
					else
					{
						if(intersection.y > civilians.get(i).boundingRect().y)
						{
							civilians.get(j).setVelY(0);
							civilians.get(j).setY(civilians.get(i).getY() + civilians.get(i).getHeight());
						}
						else
						{
							civilians.get(j).setVelY(0);
							civilians.get(j).setY(civilians.get(i).getY() - civilians.get(j).getHeight());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Like zombieBulletCollision but for civilians; since neither loop checks visibility, a bullet
	 * overlapping both a zombie and a civilian damages both in the same update.
	 */
	public void civilianBulletCollision()
	{
		for(int i = 0; i<civilians.size(); i++)
		{
			for(int j = 0; j<bullets.size(); j++)
			{
				if(Intersector.overlaps(civilians.get(i).boundingRect(), bullets.get(j).boundingRect()))
				{
					bullets.get(j).setVisible(false);
					civilians.get(i).health-=1;
					AssetLoader.civScream.play(.1f);
				}
			}
		}
	}
	
	public void civilianFireCollision()
	{
		if(hero.isShootingFlame())
		{
			for(int i = 0; i<civilians.size(); i++)
			{
				float[] vertCiv = {civilians.get(i).getX(), civilians.get(i).getY(), civilians.get(i).getX() + civilians.get(i).getWidth(), civilians.get(i).getY(), civilians.get(i).getX() + civilians.get(i).getWidth(), civilians.get(i).getY() + civilians.get(i).getHeight(), civilians.get(i).getX(), civilians.get(i).getY() + civilians.get(i).getHeight()};
				if(Intersector.overlapConvexPolygons(hero.flameThrowerVertices(), vertCiv, null))
					civilians.get(i).health -= Hero.flameThrowerDamage;
			}
		}
	}
	
	/**
	 * Resolves hero, zombie, civilian and bullet contact with each building in turn; the zombie
	 * building flag is cleared first so it reflects only this pass.
	 */
	public void buildingCollision()
	{
		for(int i = 0; i<zombies.size(); i++)
		{
			zombies.get(i).setBuildingCollision(false);
		}
		
		for(int i = 0; i<buildings.size(); i++)
		{
			if(Intersector.overlaps(buildings.get(i).boundingRect(), hero.boundingRect()))
			{
				Intersector.intersectRectangles(hero.boundingRect(), buildings.get(i).boundingRect(), intersection);

				if(intersection.height > intersection.width)
				{
					// Overlap starting right of the hero's left edge means the building lies to
					// the hero's right, so the hero is placed flush against the building's left
					// side.
					if(intersection.x > hero.boundingRect().x)
						hero.setX(buildings.get(i).getX() - hero.getWidth());
					else
						hero.setX(buildings.get(i).getX() + buildings.get(i).getWidth());
				}
				else
				{
					if(intersection.y > hero.boundingRect().y)
						hero.setY(buildings.get(i).getY() - hero.getHeight());
					else
						hero.setY(buildings.get(i).getY() + buildings.get(i).getHeight());
				}
			}
			
			// Zombie handling differs from the others: besides being pushed out, a chasing zombie
			// is steered to slide along the wall.
			for(int j = 0; j<zombies.size(); j++)
			{
				if(Intersector.overlaps(buildings.get(i).boundingRect(), zombies.get(j).boundingRect()))
				{
					zombies.get(j).setBuildingCollision(true);
					
					Intersector.intersectRectangles(buildings.get(i).boundingRect(), zombies.get(j).boundingRect(), intersection);
					
					if(intersection.height > intersection.width)
					{
						if(intersection.x > buildings.get(i).boundingRect().x)
						{
							zombies.get(j).setX(buildings.get(i).getX() + buildings.get(i).getWidth());
					
							if(zombies.get(j).isChasing())
							{
								// After being pushed to the building's right side, a negative
								// deltaX means the chase still points into the building, so normal
								// movement is suppressed and the zombie slides vertically at full
								// speed instead.
								if(zombies.get(j).getDeltaX() < 0)
								{
									zombies.get(j).setIgnoreMovement(true);
								
									// The current vertical direction is kept unless the last edge
									// bump was VERTICAL, in which case the direction is flipped
									// and the bump reset to VOID so the flip happens only once.
									if(zombies.get(j).getBumpValue() != Zombie.bumpValue.VERTICAL)
									{
										if(zombies.get(j).getVelY() >= 0)
											zombies.get(j).setVelY(zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelY(-zombies.get(j).getSpeed());
									}	
									else
									{
										if(zombies.get(j).getVelY()>= 0)
											zombies.get(j).setVelY(-zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelY(zombies.get(j).getSpeed());
									
										zombies.get(j).setBumpValue(Zombie.bumpValue.VOID);
									}
								}
								else
									zombies.get(j).setIgnoreMovement(false);
							}
						
						}
						else
						{
							zombies.get(j).setX(buildings.get(i).getX() - zombies.get(j).getWidth());
							
							if(zombies.get(j).isChasing())
							{
								// Mirror case on the building's left side: a positive deltaX
								// points back into the building.
								if(zombies.get(j).getDeltaX() > 0)
								{
									zombies.get(j).setIgnoreMovement(true);
								
									if(zombies.get(j).getBumpValue() != Zombie.bumpValue.VERTICAL)
									{
										if(zombies.get(j).getVelY() >= 0)
											zombies.get(j).setVelY(zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelY(-zombies.get(j).getSpeed());
									}	
									else
									{
										if(zombies.get(j).getVelY()>= 0)
											zombies.get(j).setVelY(-zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelY(zombies.get(j).getSpeed());
									
										zombies.get(j).setBumpValue(Zombie.bumpValue.VOID);
									}
								}
								else
									zombies.get(j).setIgnoreMovement(false);
							}
						}
					}
					else if(intersection.height < intersection.width)
					{
						if(intersection.y > buildings.get(i).boundingRect().y)
						{
							zombies.get(j).setY(buildings.get(i).getY() + buildings.get(i).getHeight());
						
							if(zombies.get(j).isChasing())
							{
								if(zombies.get(j).getDeltaY() < 0)
								{
									zombies.get(j).setIgnoreMovement(true);
								
									if(zombies.get(j).getBumpValue() != Zombie.bumpValue.HORIZONTAL)
									{
										if(zombies.get(j).getVelX() >= 0)
											zombies.get(j).setVelX(zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelX(-zombies.get(j).getSpeed());
									}	
									else
									{
										if(zombies.get(j).getVelX()>= 0)
											zombies.get(j).setVelX(-zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelX(zombies.get(j).getSpeed());
									
										zombies.get(j).setBumpValue(Zombie.bumpValue.VOID);
									}
								}
								else
									zombies.get(j).setIgnoreMovement(false);
							}
						
						}
						else
						{
							zombies.get(j).setY(buildings.get(i).getY() - zombies.get(j).getHeight());
						
							if(zombies.get(j).isChasing())
							{
								if(zombies.get(j).getDeltaY() > 0)
								{
									zombies.get(j).setIgnoreMovement(true);
								
									if(zombies.get(j).getBumpValue() != Zombie.bumpValue.HORIZONTAL)
									{
										if(zombies.get(j).getVelX() >= 0)
											zombies.get(j).setVelX(zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelX(-zombies.get(j).getSpeed());
									}	
									else
									{
										if(zombies.get(j).getVelX()>= 0)
											zombies.get(j).setVelX(-zombies.get(j).getSpeed());
										else
											zombies.get(j).setVelX(zombies.get(j).getSpeed());
									
										zombies.get(j).setBumpValue(Zombie.bumpValue.VOID);
									}
								}
								else
									zombies.get(j).setIgnoreMovement(false);
							}
						}
					}
					else
					{
						// Square overlap: push the zombie out through the nearest building side.
						float shortDistance;
						// Distances from the zombie centre to the left, right, bottom and top
						// building edges; strict < keeps the earlier side on ties, e.g. distances
						// 3, 3, 5, 7 choose the left side (code 1).
						shortDistance = zombies.get(j).getCenterX() - buildings.get(i).getX();
						int code = 1;
						if(((buildings.get(i).getX() + buildings.get(i).getWidth()) - (zombies.get(j).getCenterX())) < shortDistance)
						{
							shortDistance = (buildings.get(i).getX() + buildings.get(i).getWidth()) - (zombies.get(j).getCenterX());
							code = 2;
						}
						if(zombies.get(j).getCenterY() - buildings.get(i).getY() < shortDistance)
						{
							shortDistance = zombies.get(j).getCenterY() - buildings.get(i).getY();
							code = 3;
						}
						if(((buildings.get(i).getY() + buildings.get(i).getHeight()) - (zombies.get(j).getCenterY())) < shortDistance)
						{
							shortDistance = (buildings.get(i).getY() + buildings.get(i).getHeight()) - (zombies.get(j).getCenterY());
							code = 4;
						}
						// Codes 1 to 4 map to placing the zombie left of, right of, below and
						// above the building; no steering is applied in this square case.
						switch(code)
						{
						case 1:
							zombies.get(j).setX(buildings.get(i).getX() - zombies.get(j).getWidth());
							break;
						case 2:
							zombies.get(j).setX(buildings.get(i).getX() + buildings.get(i).getWidth());
							break;
						case 3:
							zombies.get(j).setY(buildings.get(i).getY() - zombies.get(j).getHeight());
							break;
						case 4:
							zombies.get(j).setY(buildings.get(i).getY() + buildings.get(i).getHeight());
						}
					}
				}
			}
			
			// Civilians are only pushed out, with no velocity or steering changes; an exactly
			// square overlap takes the vertical branch.
			for(int j = 0; j<civilians.size(); j++)
			{
				if(Intersector.overlaps(buildings.get(i).boundingRect(), civilians.get(j).boundingRect()))
				{
					Intersector.intersectRectangles(buildings.get(i).boundingRect(), civilians.get(j).boundingRect(), intersection);
					if(intersection.height > intersection.width)
					{
						if(intersection.x > buildings.get(i).boundingRect().x)
						{
							civilians.get(j).setX(buildings.get(i).getX() + buildings.get(i).getWidth());
						}
						else
						{
							civilians.get(j).setX(buildings.get(i).getX() - civilians.get(j).getWidth());
						}
					}
					else
					{
						if(intersection.y > buildings.get(i).boundingRect().y)
						{
							civilians.get(j).setY(buildings.get(i).getY() + buildings.get(i).getHeight());
						}
						else
						{
							civilians.get(j).setY(buildings.get(i).getY() - civilians.get(j).getHeight());
						}
					}
				}
			}
			
			// Bullets touching a building are hidden but stay in the list.
			for(int j = 0; j<bullets.size(); j++)
			{
				if(Intersector.overlaps(buildings.get(i).boundingRect(), bullets.get(j).boundingRect()))
					bullets.get(j).setVisible(false);
			}
		}
		
		// Zombies for which isColliding() reports false have their movement suppression lifted, so
		// suppression set in an earlier update does not persist once they leave a building.
		for(int i = 0; i<zombies.size(); i++)
		{
			if(!zombies.get(i).isColliding())
			{
				zombies.get(i).setIgnoreMovement(false);
			}
		}
	}
	
	/**
	 * Clamps each body to [0, gameWidth - width] by [0, gameHeight - height]; e.g. with gameWidth
	 * 100 and width 10, x = 95 becomes 90.
	 */
	public void outOfBounds()
	{
		if(hero.getX() < 0)
			hero.setX(0);
		if(hero.getX() + hero.getWidth() > GameScreen.gameWidth)
			hero.setX(GameScreen.gameWidth - hero.getWidth());
		if(hero.getY() < 0)
			hero.setY(0);
		if(hero.getY() + hero.getHeight() > GameScreen.gameHeight)
			hero.setY(GameScreen.gameHeight - hero.getHeight());
		
		for(int i = 0; i<zombies.size(); i++)
		{
			// Zombies also record which axis they hit: HORIZONTAL for the left or right edge,
			// VERTICAL for the bottom or top, consumed by buildingCollision's wall sliding.
			if(zombies.get(i).getX() < 0)
			{
				zombies.get(i).setX(0);
				zombies.get(i).setBumpValue(Zombie.bumpValue.HORIZONTAL);
			}
			if(zombies.get(i).getX() + zombies.get(i).getWidth() > GameScreen.gameWidth)
			{
				zombies.get(i).setX(GameScreen.gameWidth - zombies.get(i).getWidth());
				zombies.get(i).setBumpValue(Zombie.bumpValue.HORIZONTAL);
			}
			if(zombies.get(i).getY() < 0)
			{
				zombies.get(i).setY(0);
				zombies.get(i).setBumpValue(Zombie.bumpValue.VERTICAL);
			}
			if(zombies.get(i).getY() + zombies.get(i).getHeight() > GameScreen.gameHeight)
			{
				zombies.get(i).setY(GameScreen.gameHeight - zombies.get(i).getHeight());	
				zombies.get(i).setBumpValue(Zombie.bumpValue.VERTICAL);
			}
		}
		
		// Civilians are clamped the same way but record no bump axis.
		for(int i = 0; i<civilians.size(); i++)
		{
			if(civilians.get(i).getX() < 0)
				civilians.get(i).setX(0);
			if(civilians.get(i).getX() + civilians.get(i).getWidth() > GameScreen.gameWidth)
				civilians.get(i).setX(GameScreen.gameWidth - civilians.get(i).getWidth());
			if(civilians.get(i).getY() < 0)
				civilians.get(i).setY(0);
			if(civilians.get(i).getY() + civilians.get(i).getHeight() > GameScreen.gameHeight)
				civilians.get(i).setY(GameScreen.gameHeight - civilians.get(i).getHeight());
		}
	}
	
	
}
