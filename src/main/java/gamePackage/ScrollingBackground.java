/*
 * Scrolls a stage background downward and moves two decoration images with it. The background is
 * tiled vertically from scrollOffset, which climbs from -320 toward 0 by 2 per update and snaps
 * back to -320. Each of the two streak rows holds x, y and an image index, with row 1 the lower
 * one. When row 1 drops past 320, it takes row 0's values and row 0 is respawned 200 px above it.
 */
package gamePackage;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

// 滚动背景 - 处理游戏背景的滚动效果，包括背景图像和装饰物
public final class ScrollingBackground {

    private Image background;
    private Image[] overlayImages;
    private int scrollSpeed;
    int scrollOffset;
    private Random random = new Random();
    private int stage;
    /**
     * Each row is {x, y, overlay index}; x comes from Math.abs(nextInt() % 200), so it lies in
     * 0–199.
     */
    private int[][] streaks;

    // 初始化滚动背景，加载对应关卡的背景图片和装饰素材
    public ScrollingBackground(int stageIndex) {
        stage = stageIndex;
        scrollSpeed = 2;
        overlayImages = new Image[6];
        scrollOffset = -320;
        background = GraphicsUtil.loadImage(new StringBuffer().append("/backgound/backgound")
                .append(stageIndex + 1).append(".png").toString());
        overlayImages[0] = GraphicsUtil.loadImage("/backgound/dianzhui1.png");
        overlayImages[1] = GraphicsUtil.loadImage("/backgound/dianzhui0.png");
        streaks = new int[2][3];
        streaks[1][0] = Math.abs(random.nextInt() % 200);
        streaks[1][1] = Math.abs(random.nextInt() % 200);
        streaks[1][2] = 0;
        streaks[0][0] = Math.abs(random.nextInt() % 200);
        streaks[0][1] = streaks[1][1] - 150;
        streaks[0][2] = 0;
    }

    // 释放背景图片资源，清空图片数组
    public final void release() {
        background = null;
        for (int i = 0; i < overlayImages.length; i++) {
            overlayImages[i] = null;
        }
    }

    // 绘制背景和装饰物
    public final void draw(Graphics g) {
        // Tiles start at scrollOffset and step by 320; with the offset in -320..-2, say -2, the
        // tiles at -2 and 318 cover the visible 0–320 range.
        for (int i = 0; i < 4; i++) {
            g.drawImage(background, 0, scrollOffset + (i * 320), 0);
        }
        for (int i = 0; i < streaks.length; i++) {
            g.drawImage(overlayImages[streaks[i][2]], streaks[i][0], streaks[i][1], 0);
        }
    }

    // 更新背景滚动位置和装饰物，实现循环滚动；装饰物移出屏幕后在上方重新生成
    public final void update() {
        scrollOffset += scrollSpeed;
        if (scrollOffset >= 0) {
            scrollOffset = -320;
        }
        for (int i = 0; i < streaks.length; i++) {
            streaks[i][1] += scrollSpeed;
            if (streaks[1][1] > 320) {
                streaks[1][0] = streaks[0][0];
                streaks[1][1] = streaks[0][1];
                streaks[1][2] = streaks[0][2];
                streaks[0][0] = Math.abs(random.nextInt() % 200);
                streaks[0][1] = streaks[1][1] - 200;
                // Stage 0 picks overlay 0 and stages 1 and 2 pick overlay 1; any other stage
                // leaves row 0's previous index in place.
                switch (stage) {
                    case 0:
                        streaks[0][2] = 0;
                        break;
                    case 1:
                        streaks[0][2] = 1;
                        break;
                    case 2:
                        streaks[0][2] = 1;
                        break;
                }
            }
        }
    }
}
