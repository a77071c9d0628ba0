/*
 * Moves a single-frame 13×18 sprite around a 240×320 area, starting at dx 5, dy 6; each update
 * moves it, then turns any axis past an edge back inward at speed 5.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

// 反弹精灵 - 沿预设方向运动并在边界反弹的精灵
public final class BouncingSprite extends Sprite {

    private int phase = 0;

    // 初始化反弹精灵，设置尺寸和初始运动方向
    public BouncingSprite(Image image, int x, int y, int extraVX, int extraVY) {
        super(image, x, y, 4, 6);
        width = 13;
        height = 18;
        type = 1;
        dx = 5;
    }

    // 绘制精灵在当前位置
    public final void draw(Graphics graphics) {
        GraphicsUtil.drawRegion(graphics, image, x - (width >> 1), y - (height >> 1),
                0 * width, 0, width, height);
    }

    // 更新精灵位置，撞到屏幕边缘时反弹
    public final void update() {
        x += dx;
        y += dy;
        // Half the width is 6 here (13 >> 1), so the left turn happens below x = 6.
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
