/*
 * Keeps up to 20 pickups that enemies drop through spawnItem, moves them on each updateItems call,
 * and removes them once they leave the area or the player touches them. A touch raises static game
 * values (weapon level, speed, ammo, score) and sets message and pickedUp for other code to read.
 * playerType 1 gains speed in steps of 2 up to 10 and ammo up to 25; other player types gain speed
 * in steps of 1 up to 12 and ammo up to 15.
 */
package gamePackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class PickupManager
{
  /**
   * Indexed by pickup kind minus 1 in spawnItem.
   */
  public Image[] itemImages;
  Sprite[] items;
  boolean pickedUp;
  int elapsed;
  String message;
  Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  public PickupManager(int capacity)
  {
    this.itemImages = new Image[3];
    this.itemImages[0] = GraphicsUtil.loadImage("/DJ/DJZD1.png");
    this.itemImages[1] = GraphicsUtil.loadImage("/DJ/SPEED1.png");
    this.itemImages[2] = GraphicsUtil.loadImage("/DJ/lei.png");
    this.items = new Sprite[20];
    this.pickedUp = false;
    this.elapsed = 0;
    this.message = "";
  }

  public final void releaseImages()
  {
    for (int i = 0; i < this.itemImages.length; i++)
      this.itemImages[i] = null;
  }

  public final void updateItems()
  {
    for (int i = 0; i < this.items.length; i++)
    {
      if (this.items[i] != null)
      {
        this.items[i].update();
        // Freed here once past x -30..260 or y -30..360; the second null check below then skips
        // it.
        if ((this.items[i].x < -30) || (this.items[i].x > 260) || (this.items[i].y < -30) || (this.items[i].y > 360))
          this.items[i] = null;
      }
      if (this.items[i] != null)
        if (GameCanvas.playerType == 1)
        {
          // Boxes centred on each position overlap when both centre gaps are at most half the
          // summed sizes; widths of 10 and 19 allow a gap of 14.
          if ((Math.abs(this.items[i].x - GameCanvas.player.x) <= (this.items[i].width + GameCanvas.player.width) / 2) && (Math.abs(this.items[i].y - GameCanvas.player.y) <= (this.items[i].height + GameCanvas.player.height) / 2))
            switch (this.items[i].type)
            {
            case 1:
            {
              this.items[i] = null;
              // At level 3 the pickup raises it to 4, and then the next check also adds 10 score
              // and overwrites the message.
              if (GameCanvas.weaponLevel < 4)
              {
                GameCanvas.weaponLevel += 1;
                this.message = "火力增强";
              }
              if (GameCanvas.weaponLevel >= 4)
              {
                GameCanvas.score += 10;
                GameCanvas.weaponLevel = 4;
                this.message = "分数加10 ";
              }
              this.pickedUp = true;
              break;
            }
            case 2:
            {
              this.items[i] = null;
              // Adds 2 while below 10, so 9 becomes 11; at 10 or more the pickup gives 30 score
              // instead.
              if (GameCanvas.playerSpeed < 10)
              {
                GameCanvas.playerSpeed += 2;
                this.message = "速度增加";
              }
              else
              {
                GameCanvas.score += 30;
                this.message = "分数加30";
              }
              this.pickedUp = true;
              break;
            }
            case 3:
            {
              this.items[i] = null;
              // At the cap of 25 the pickup becomes 30 score; otherwise it adds 1 ammo.
              if (GameCanvas.ammo >= 25)
              {
                GameCanvas.score += 30;
                GameCanvas.ammo = 25;
                this.message = "分数加30";
              }
              else
              {
                GameCanvas.ammo += 1;
                this.message = "必杀增加";
              }
              this.pickedUp = true;
            }
            }
        }
        else if ((Math.abs(this.items[i].x - GameCanvas.player.x) <= (this.items[i].width + GameCanvas.player.width) / 2) && (Math.abs(this.items[i].y - GameCanvas.player.y) <= (this.items[i].height + GameCanvas.player.height) / 2))
        {
          switch (this.items[i].type)
          {
          case 1:
          {
            if (GameCanvas.weaponLevel < 4)
            {
              GameCanvas.weaponLevel += 1;
              this.message = "火力增强";
            }
            if (GameCanvas.weaponLevel >= 4)
            {
              GameCanvas.score += 10;
              GameCanvas.weaponLevel = 4;
              this.message = "积分加10 ";
            }
            this.pickedUp = true;
            break;
          }
          case 2:
          {
            // Adds 1 only while below 12, so speed stops at exactly 12.
            if (GameCanvas.playerSpeed < 12)
            {
              GameCanvas.playerSpeed += 1;
              this.message = "速度增加";
            }
            else
            {
              GameCanvas.score += 30;
              this.message = "积分加30";
            }
            this.pickedUp = true;
            break;
          }
          case 3:
          {
            this.pickedUp = true;
            // The cap here is 15, against 25 for playerType 1.
            if (GameCanvas.ammo >= 15)
            {
              GameCanvas.ammo = 15;
              GameCanvas.score += 30;
              this.message = "积分加30";
            }
            else
            {
              GameCanvas.ammo += 1;
              this.message = "必杀增加";
            }
            break;
          }
          default:
            continue;
          }
          // unknown item types stay; collected ones are removed here
          this.items[i] = null;
        }
    }
  }

  public final void spawnItem(int kind, int x, int y)
  {
    // Fills the first free slot, and each kind from 1 to 3 gets its own sprite class and image;
    // any other kind, or a full array, places nothing.
    for (int i = 0; i < this.items.length; i++)
    {
      if (this.items[i] != null)
        continue;
      switch (kind)
      {
      case 1:
        this.items[i] = new BouncingSprite(this.itemImages[0], x, y, 4, 6);
        return;
      case 2:
        this.items[i] = new AnimatedBouncingSprite(this.itemImages[1], x, y, 4, 6);
        return;
      case 3:
        this.items[i] = new SimpleBouncingSprite(this.itemImages[2], x, y, 4, 6);
        return;
      }
    }
  }
}
