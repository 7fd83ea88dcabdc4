/*
 * Draws a panel shape: a shadowed rounded background, a white bar, a white square cell area and a
 * colored dot. If drawCells is set, it adds a 3 x 3 grid of either circles with an add icon or
 * rounded squares. applyData recomputes every inner measure as a fraction of the current width and
 * height, taken from a 147 x 189 design panel, so a scale animation resizes the whole layout. When
 * the data's start value is a PointScaleAlphaColor, the background, shadow and item colors all
 * follow the animated color.
 */
package com.calbevex.easytouch.module.guide.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.guide.constant.GuideDimens;
import com.calbevex.easytouch.module.guide.model.PointScaleAlphaColor;
import com.calbevex.easytouch.module.guide.model.RendererData;

/**
 * 面板渲染：背景、白块、圆点及九宫格
 */
public final class PanelRenderer<T> extends BaseRenderer {
	@ColorInt
	private int bgColor, shadowColor, itemColor;
	/**
	 * 是否绘制小方块
	 */
	private boolean drawCells;
	private ShapeType shapeType;
	private float bgPaddingY, bgPaddingX;
	private float panelWidthInner, panelHeightInner;
	private float cellAreaWidth, cellAreaOffsetY;
	private float circleOffsetX, circleOffsetY, circleRadius;
	private float cellStep, cellRadius, iconHalfSize;

	public PanelRenderer(Context context, RendererData<T> data, float x, float y, float width, float height,
						 int bgColor, int shadowColor, int itemColor, boolean drawCells, ShapeType shapeType) {
		super(context, data, x, y, width, height);
		this.bgColor = bgColor;
		this.shadowColor = shadowColor;
		this.itemColor = itemColor;
		this.drawCells = drawCells;
		this.shapeType = shapeType;
	}

	@Override
	protected void applyData() {
		super.applyData();
		//定制颜色变化
		if (data.startValue instanceof PointScaleAlphaColor) {
			// The current value's color is unboxed, so it must be non-null; the three colors stay
			// overwritten for later frames.
			int color = ((PointScaleAlphaColor) data.value).color;
			bgColor = shadowColor = itemColor = color;
		}
		//应用尺寸修正，按设计稿中 147x189 的面板比例
		bgPaddingX = width * 9 / 147f;
		bgPaddingY = height * 18 / 189f;
		panelWidthInner = width * 129 / 147f;
		panelHeightInner = height * 24 / 189f;
		cellAreaWidth = panelWidthInner;
		cellAreaOffsetY = height * 50 / 189f;
		circleOffsetX = width * 17 / 147f;
		circleOffsetY = height * 21 / 189f;
		circleRadius = width * 9 / 147f;
		// Three equal columns across the cell area. For a 147 x 189 panel, bgPaddingX is 9,
		// panelWidthInner is 129 and cellStep is 43, so cellRadius = 43 * 27 / 86 = 13.5 and
		// iconHalfSize = 4.5.
		cellStep = cellAreaWidth / 3;
		cellRadius = cellStep * 27 / 86f;
		iconHalfSize = cellRadius / 3;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		//底部背景
		final float x = this.x, y = this.y;
		paint.setColor(bgColor);
		paint.setShadowLayer(GuideDimens.spacing4, GuideDimens.negSpacing1_5, GuideDimens.spacing3, shadowColor);
		drawRoundRect(x, y, width, height, GuideDimens.gap4, canvas, paint);
		// Only the background casts a shadow; clearing it here keeps the white blocks, dot and
		// grid flat.
		paint.clearShadowLayer();
		//白块
		paint.setColor(Color.WHITE);
		// Both white blocks share the left inset; the cell area drawn next is square with side
		// cellAreaWidth, so its height follows width, not height.
		drawRoundRect(x + bgPaddingX, y + bgPaddingY, panelWidthInner, panelHeightInner, GuideDimens.gap2, canvas, paint);
		//背景圆角矩形
		drawRoundRect(x + bgPaddingX, y + cellAreaOffsetY, cellAreaWidth, cellAreaWidth, GuideDimens.gap2, canvas, paint);
		//小圆圈
		paint.setColor(itemColor);
		// The offsets give the corner of the dot's bounding box; adding the radius gives the
		// center drawCircle needs.
		canvas.drawCircle(x + circleOffsetX + circleRadius, y + circleOffsetY + circleRadius, circleRadius, paint);
		//格子
		if (drawCells) {
			//均分九个格子
			float viewStartX = x + bgPaddingX;
			float viewStartY = y + cellAreaOffsetY;
			for (int i = 0; i < 9; i++) {
				// i % 3 is the column and i / 3 the row; for i = 5 the center is 2.5 steps right
				// and 1.5 steps down from the cell area's corner.
				float cellCenterX = viewStartX + cellStep / 2 + i % 3 * cellStep;
				float cellCenterY = viewStartY + cellStep / 2 + i / 3 * cellStep;
				switch (shapeType) {
					case CIRCLE:
						paint.setColor(itemColor);
						canvas.drawCircle(cellCenterX, cellCenterY, cellRadius, paint);
						Bitmap bitmap = DrawableUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.welcome_guide_shape_add));
						// The icon reuses the paint last set to itemColor, so that color's alpha
						// also applies to the icon.
						canvas.drawBitmap(bitmap, null, new RectF(cellCenterX - iconHalfSize, cellCenterY - iconHalfSize, cellCenterX + iconHalfSize, cellCenterY + iconHalfSize), paint);
						break;
					case RoundRect:
						paint.setColor(itemColor);
						drawRoundRect(cellCenterX - cellRadius, cellCenterY - cellRadius, 2 * cellRadius, 2 * cellRadius, GuideDimens.gap3, canvas, paint);
						break;
				}
			}
		}
	}

	public enum ShapeType {
		CIRCLE, RoundRect
	}

	private static void drawRoundRect(float left, float top, float width, float height, float radius, Canvas canvas, Paint paint) {
		canvas.drawRoundRect(new RectF(left, top, left + width, top + height), radius, radius, paint);
	}

	@Override
	public String toString() {
		return "PanelRenderer{" +
				"context=" + context +
				", data=" + data +
				", paint=" + paint +
				", x=" + x +
				", y=" + y +
				", originWidth=" + originWidth +
				", originHeight=" + originHeight +
				", width=" + width +
				", height=" + height +
				", bgColor=" + bgColor +
				", shadowColor=" + shadowColor +
				", itemColor=" + itemColor +
				", drawCells=" + drawCells +
				", shapeType=" + shapeType +
				'}';
	}
}
