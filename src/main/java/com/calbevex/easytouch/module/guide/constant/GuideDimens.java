/*
 * Screen-proportional pixel sizes and positions for the guide animation, all computed once when
 * the class is initialized. Most values scale a 360 x 616 design: an x value is screenWidth times
 * n / 360 and a y value is screenHeight times n / 616. Some values are chained:
 * secondItemEnterSize is one sixth of the width and itemSize is 0.65 of that. The three scale
 * factors divide icon sizes by itemSize, and secondItemPositions is a 3 x 3 grid stepping
 * secondItemEnterSize from itemOrigin, which centres an itemSize icon inside its cell. Static
 * fields initialize in text order, so a value may only use fields declared above it.
 */
package com.calbevex.easytouch.module.guide.constant;

import com.calbevex.easytouch.base.util.DensityUtil;

/**
 * 尺寸参数
 */
public final class GuideDimens {
	/**
	 * Screen size in pixels, read once through DensityUtil; every proportional field below builds
	 * on these two, so they must stay first. On a 720 x 1232 screen, leftItemWidth = 720 * 147 /
	 * 360 = 294 and leftItemHeight = 1232 * 189 / 616 = 378. On the same screen
	 * secondItemEnterSize is 120 and itemSize is 78, and itemEvenScale is 1 because
	 * thirdItemEvenSize is itemSize itself. Start positions with x of -secondItemEnterSize,
	 * screenWidth or more, or a negative y place a cell outside the left, right or top edge.
	 */
	public static final int screenWidth = DensityUtil.getScreenWidth(), screenHeight = DensityUtil.getScreenHeight();

	/**
	 * 阴影参数
	 */
	public static final int spacing4 = DensityUtil.dp2px(4f), negSpacing1_5 = -DensityUtil.dp2px(1.5F), spacing3 = DensityUtil.dp2px(3f);

	/**
	 * 圆角弧度
	 */
	public static final float gap4 = DensityUtil.dp2px(4f), gap2 = DensityUtil.dp2px(2f), gap3 = DensityUtil.dp2px(3f);

	/**
	 * 左侧面板宽高，参考设计稿
	 */
	public static final float leftItemWidth = screenWidth * 147 / 360f, leftItemHeight = screenHeight * 189 / 616f;

	/**
	 * 右侧面板宽高，参考设计稿
	 */
	public static final float rightItemWidth = screenWidth * 208 / 360f, rightItemHeight = screenHeight * 268 / 616f;

	/**
	 * 小图标默认gap
	 */
	public static final int dp106 = DensityUtil.dp2px(106f);

	/**
	 * 单一格子间距
	 */
	public static final float secondItemEnterSize = screenWidth / 6f;

	/**
	 * 单一小图标大小
	 */
	public static final float itemSize = secondItemEnterSize * 0.65f;

	/**
	 * 主图标的宽度
	 */
	public static final float thirdItemEvenSize = itemSize;

	/**
	 * 小图标原始大小
	 */
	public static final float thirdItemOddSize = screenWidth * 66 / 360f, thirdItemCenterSize = screenWidth * 105 / 360f;

	/**
	 * Icon大小参数
	 */
	public static final float itemEvenScale = thirdItemEvenSize / itemSize;
	/**
	 * thirdItemOddSize measured in little icon sizes. With a width of 360 px, secondItemEnterSize is 60,
	 * itemSize is 39 and thirdItemOddSize is 66, so the ratio is about 1.69.
	 */
	public static final float itemOddScale = thirdItemOddSize / itemSize;
	/**
	 * thirdItemCenterSize on the same basis: with that width, 105 / 39 is about 2.69.
	 */
	public static final float itemCenterScale = thirdItemCenterSize / itemSize;

	/**
	 * 左侧两个起始点
	 */
	public static final float[][] anchorPoints = {
		{screenWidth * 192 / 360f, screenHeight * 204 / 616f},
		{screenWidth * 165 / 360f, screenHeight * 255 / 616f}
	};

	/**
	 * 左侧标题底部手指样式
	 */
	public static final float[][] handPoints = {
		{screenWidth * 80 / 360f, screenHeight * 116 / 616f},
		{screenWidth * 113 / 360f, screenHeight * 84 / 616f},
		{screenWidth * 144 / 360f, screenHeight * 52 / 616f},
		{screenWidth * 80 / 360f, screenHeight * 69 / 616f}
	};

	/**
	 * 起始点
	 */
	public static final float[] itemOrigin = {screenWidth * 93 / 360 + (secondItemEnterSize - itemSize) / 2f, screenHeight * 140 / 616 + (secondItemEnterSize - itemSize) / 2f};

	/**
	 * gap
	 */
	public static final float[] cellOffset = {screenWidth * 51 / 360f, screenHeight * 42 / 616};

	/**
	 * 三条路径
	 */
	public static final float[][] secondItemStartPositions = {
		{-secondItemEnterSize, 0}, {screenWidth * 165 / 360f, -screenHeight * 79 / 616f}, {screenWidth * 368 / 360f, screenHeight * 98 / 616f},
		{-secondItemEnterSize, screenHeight * 283 / 616f}, {-secondItemEnterSize, screenHeight * 391 / 616f}, {screenWidth * 363 / 360f, screenHeight * 162 / 616f},
		{-secondItemEnterSize, screenHeight * 279 / 616f}, {screenWidth, screenHeight * 360 / 616f}, {screenWidth, screenHeight * 336 / 616f}
	};

	/**
	 * 9个小图标点
	 */
	public static final float[][] secondItemPositions = {
		itemOrigin,
		{itemOrigin[0] + secondItemEnterSize, itemOrigin[1]},
		{itemOrigin[0] + secondItemEnterSize * 2, itemOrigin[1]},
		{itemOrigin[0], itemOrigin[1] + secondItemEnterSize},
		{itemOrigin[0] + secondItemEnterSize, itemOrigin[1] + secondItemEnterSize},
		{itemOrigin[0] + secondItemEnterSize * 2, itemOrigin[1] + secondItemEnterSize},
		{itemOrigin[0], itemOrigin[1] + secondItemEnterSize * 2},
		{itemOrigin[0] + secondItemEnterSize, itemOrigin[1] + secondItemEnterSize * 2},
		{itemOrigin[0] + secondItemEnterSize * 2, itemOrigin[1] + secondItemEnterSize * 2}
	};

	/**
	 * 9个点，与小图标交错位置
	 */
	public static final float[][] thirdItemPositions = {
		{screenWidth * 58 / 360f, screenHeight * 129 / 616f},
		{screenWidth * 130 / 360f, screenHeight * 78 / 616f},
		{screenWidth * 206 / 360f, screenHeight * 43 / 616f},
		{screenWidth * 67 / 360f, screenHeight * 220 / 616f},
		{screenWidth * 134 / 360f, screenHeight * 147 / 616f},
		{screenWidth * 263 / 360f, screenHeight * 114 / 616f},
		{screenWidth * 106 / 360f, screenHeight * 255 / 616f},
		{screenWidth * 233 / 360f, screenHeight * 254 / 616f},
		{screenWidth * 253 / 360f, screenHeight * 171 / 616f},
	};
}
