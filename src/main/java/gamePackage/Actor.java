/*
 * Base for spawned enemies: subclasses set size and hit points, move and fire in update each tick,
 * render in draw, and may drop a pickup in affect.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Actor
{
  Image image;
  int x;
  int y;
  int width;
  int height;
  int phase;
  int hitPoints;
  boolean isBoss;

  public Actor(Image image, int x, int y, GameCanvas game)
  {
    this.image = image;
    this.x = x;
    this.y = y;
  }

  public abstract void update(BulletManager bullets, GameCanvas game);

  public abstract void draw(Graphics graphics);

  public abstract void affect(PickupManager pickups);
}
