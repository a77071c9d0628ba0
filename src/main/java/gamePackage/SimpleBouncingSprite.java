/*
 * Moves a single-frame 18×18 sprite around a 240×320 area at the base velocity dx 4, dy 6. After
 * each move, any axis whose centre has come within 9 px of an edge is turned back inward at speed
 * 5.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

// 简单反弹精灵 - 不带动画的基本反弹精灵
public final class SimpleBouncingSprite extends Sprite {

    private int phase = 0;

    public SimpleBouncingSprite(Image image, int x, int y, int extraVX, int extraVY) {
        super(image, x, y, 4, 6);
        width = 18;
        height = 18;
        type = 3;
    }

    public final void draw(Graphics graphics) {
        GraphicsUtil.drawRegion(graphics, image, x - (width >> 1), y - (height >> 1),
                0 * width, 0, width, height);
    }

    public final void update() {
        x += dx;
        y += dy;
        if (x < width >> 1) {
            dx = 5;
        }
        if (x > 240 - (width >> 1)) {
            dx = -5;
        }
        if (y < height >> 1) {
            dy = 5;
        }
        if (y > 320 - (height >> 1)) {
            dy = -5;
        }
    }
}
