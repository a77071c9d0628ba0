/*
 * Abstract base for drawable objects, holding an image, a position the subclasses treat as the
 * centre, a per-update velocity, a size and a type tag; subclasses set size and type and supply
 * update and draw.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 精灵基类 - 定义游戏中所有可绘制对象的基本属性和方法
public abstract class Sprite {

    Image image;
    int x;
    int y;
    int dx;
    int dy;
    int width;
    int height;
    int type;

    // 初始化精灵的基本属性：图片、位置和速度
    public Sprite(Image image, int x, int y, int dx, int dy) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }

    // 抽象方法：更新精灵状态（由子类实现）
    public abstract void update();

    // 抽象方法：绘制精灵（由子类实现）
    public abstract void draw(Graphics g);
}
