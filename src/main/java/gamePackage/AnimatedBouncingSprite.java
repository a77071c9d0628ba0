/*
 * Moves a 20×20 sprite around a 240×320 area, cycling three strip frames and bouncing off the
 * edges; each update steps the frame, moves by dx/dy, then turns any axis that has crossed an edge
 * back inward at speed 5.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

// 动画反弹精灵 - 带逐帧动画的反弹精灵
public final class AnimatedBouncingSprite extends Sprite {

    private int frame = 0;

    // 初始化动画反弹精灵，设置尺寸和初始速度
    public AnimatedBouncingSprite(Image image, int x, int y, int extraVX, int extraVY) {
        super(image, x, y, 4, 6);
        width = 20;
        height = 20;
        type = 2;
    }

    // 绘制当前帧动画
    public final void draw(Graphics graphics) {
        // Frame f is cut from x = f*20 of the strip, so frames 0–2 read columns 0, 20 and 40.
        GraphicsUtil.drawRegion(graphics, image, x - (width >> 1), y - (height >> 1),
                frame * width, 0, width, height);
    }

    // 更新帧动画并在边界反弹
    public final void update() {
        frame++;
        if (frame > 2) {
            frame = 0;
        }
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
