/*
 * List item that draws one uppercase letter in a 72dp column at the start of the row, and moves
 * the inherited content to begin after that column. The letter's color and size come from styled
 * attributes. computePositions derives a baseline whenever the superclass recomputes layout, and
 * drawContent draws the letter after the inherited content.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.TextMeasureUtil;

public class LetterLinearItemView extends LinearItemView {
  private static final int ITEM_WIDTH = DensityUtil.dpToPx(72.0F);

  private float baseline;
  private float centerX;
  private char letter;
  protected TextPaint paint;
  private int textColor;
  private float textSize;

  public LetterLinearItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterLinearItemView);
    this.textColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.letter_linear_item_view_text));
    // Size defaults to 20 pixels, because getDimension returns this fallback unchanged.
    this.textSize = typedArray.getDimension(1, 20.0F);
    typedArray.recycle();
    // the letter is centered where the content used to start; the content is moved right
    this.centerX = contentStartX;
    contentStartX = ITEM_WIDTH;
    this.paint = new TextPaint(1);
    this.paint.setColor(this.textColor);
    this.paint.setTextAlign(Paint.Align.CENTER);
    this.paint.setTextSize(this.textSize);
    addPaint(1, this.paint);
  }

  @Override
  protected final void computePositions() {
    super.computePositions();

    // Measures the digit "8" rather than the letter itself, so every letter shares one baseline.
    // For example, a height of 120 and a glyph 28 tall give 60 + 14 = 74.
    TextMeasureUtil.TextBounds letterBounds = TextMeasureUtil.getTextBounds(this.paint, "8");
    int centerBev = getHeight() / 2;
    this.baseline = (centerBev + letterBounds.height / 2);
  }

  @Override
  protected final void drawContent(Canvas canvas) {
    super.drawContent(canvas);
    // The default char is not a letter, so nothing is drawn until setLetter supplies a letter or
    // '#'.
    if ((Character.isLetter(this.letter)) || (this.letter == '#')) {
      canvas.drawText(String.valueOf(this.letter).toUpperCase(), this.centerX, this.baseline, this.paint);
    }
  }

  public void setLetter(char paramChar) {
    // Clears cacheValid only when the letter actually changes, so repeated calls with the same
    // letter leave it as it is.
    if (this.letter != paramChar) {
      this.letter = paramChar;
      this.cacheValid = false;
    }
  }
}
