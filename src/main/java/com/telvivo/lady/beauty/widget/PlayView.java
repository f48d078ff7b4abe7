/*
 * A VideoView whose onMeasure sizes the view to the aspect ratio of a content size given through
 * setSizeW and setSizeH, within the parent's measure specs. Until both values are positive, it
 * keeps the sizes from getDefaultSize. When the view is rotated by a nonzero multiple of 90
 * degrees, the fitted size is rescaled against the original spec width. The setters only store
 * values, so a change takes effect on the next measure pass.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class PlayView extends VideoView {

	public PlayView(Context context) {
		super(context);
	}
	
	public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int sizeW = 0;
    	int sizeH = 0;
    	
    	sizeW = this.sizeW;
    	sizeH = this.sizeH;
    	
        // getDefaultSize returns the spec size under AT_MOST or EXACTLY, and the given size under
        // UNSPECIFIED. These values are kept as oldWidth and oldHeight for the rotation step.
        int width = getDefaultSize(sizeW, widthMeasureSpec);
        int height = getDefaultSize(sizeH, heightMeasureSpec);
        
        int oldWidth = width;
        int oldHeight = height;
        
        if (sizeW > 0 && sizeH > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            width = widthSpecSize;
            
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            height = heightSpecSize;
            
            //插值调节宽高
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                //如果宽、高都是确定值，则使用当前测量值
                if (sizeW * height < width * sizeH) {   //视频文件宽高比 < 屏幕宽高比，按宽度进行调节
                    // Content is narrower than the view, so the width shrinks. For example,
                    // 1080x1920 content in an exact 1080x1080 view gives a width of 1080*1080/1920
                    // = 607.
                    width = height * sizeW / sizeH;
                } else if (sizeW * height > width * sizeH) {    //视频文件宽高比 > 屏幕宽高比，按高度进行调节
                    // Content is wider than the view, so the height shrinks. For example,
                    // 1920x1080 content in an exact 1080x1080 view gives a height of
                    // 1080*1080/1920 = 607.
                    height = width * sizeH / sizeW;
                    
                } else {
                    //宽高按比例
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                //宽度确定，如果高度是包裹，缩放高度，如果高度时至少，采用计算值和当前值较小者
                height = width * sizeH / sizeW;
                
                // Under AT_MOST, the computed height is capped at the spec size, without rescaling
                // the width.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                //高度确定，如果宽度是包裹，缩放宽度，如果宽度是至少，采用计算值和当前值较小者
                width = height * sizeW / sizeH;
                // Under AT_MOST, the computed width is capped at the spec size, without rescaling
                // the height.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                //高度和宽度都自适应，采用较小值
                width = sizeW;
                height = sizeH;
                // Starts from the content size. Each cap applied then rescales the other side,
                // height first and width second, so the ratio is kept.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * sizeW / sizeH;
                }
                
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * sizeH / sizeW;
                }
            }
        }
        
        int tempW = width;
        int tempH = height;
        
        // Matches 90, 180, 270 and negative multiples, because getRotation() returns a float and
        // the modulo is taken on it. One side becomes oldWidth and the other is scaled to keep the
        // fitted ratio. For example, a 1080x1920 spec with 1080x607 fitted gives a height of 1080
        // and a width of (int)(1080*1080/607f) = 1921.
        if (getRotation() != 0 && getRotation() % 90 == 0) {
            if (oldWidth < oldHeight) {
                if (tempW > tempH) {
                    // Float arithmetic, then truncation to int, keeps the fractional part of the
                    // ratio until the final cast.
                    width = (int) ((float) tempW * oldWidth / tempH);
                    height = oldWidth;
                } else {
                    width = oldWidth;
                    height = (int) ((float) tempH * oldWidth / tempW);
                }
            } else {
                if (tempW > tempH) {
                    width = oldWidth;
                    height = (int) ((float) tempH * oldWidth / tempW);
                } else {
                    width = (int) ((float) tempW * oldWidth / tempH);
                    height = oldWidth;
                }
            }
        }
       
        setMeasuredDimension(width, height);
	}
	
	/**
	 * The content size used only as an aspect ratio. A value of 0 means unset, and onMeasure then
	 * keeps the default sizes.
	 */
	private int sizeW = 0;
	private int sizeH = 0;
	public int getSizeH() {
		return sizeH;
	}

	public void setSizeH(int sizeH) {
		this.sizeH = sizeH;
	}

	public int getSizeW() {
		return sizeW;
	}

	public void setSizeW(int sizeW) {
		this.sizeW = sizeW;
	}
	
}
