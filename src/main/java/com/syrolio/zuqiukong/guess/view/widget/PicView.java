/*
 * Draws an animated two-colour pie of right versus wrong answers. setDate turns the counts into
 * whole-degree arcs that add up to 360 and restarts the animation. onDraw then grows the wrong arc
 * clockwise from the top, one step per redraw, before growing the right arc from where the wrong
 * one ends. The larger share is drawn on the full-size oval and the other on an oval inset by
 * mScale pixels on each side.
 */
package com.syrolio.zuqiukong.guess.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PicView extends View{
	private int mRightColor = Color.parseColor("#ade512");
	private int mWrongColor = Color.parseColor("#ff7474");
	
	private RectF mRightOval;
	private RectF mWrongOval;
	
	private int mRightCount = 0;
	private int mWrongCount = 0;
	private int mScale = 10;
	private int mScaleRate = 10;
	
	private int mWrongSweep = 0;
	private int y1 = 220;
	private int mRightStartAngle = 0;
	private int mRightSweep = 0;
	
	private Paint rightPaint = PaintFactory.createPaint(mRightColor);
	private Paint wrongPaint = PaintFactory.createPaint(mWrongColor);
	
	private int mRightX = 0;
	private int mWrongX = 0;
	
	private AttributeSet mAttrs;
	
	public PicView(Context context) {
		super(context);
	}

	public PicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttrs = attrs;
	}

	public PicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAttrs = attrs;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 
	 * 设置内圈和外圈区域
	 * 
	 * 设置画笔
	 * 
	 * 
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      //消除锯齿
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

      // Oval bounds are built once, on the first draw, from the layout params width and height
      // rather than the measured size. They also depend on which count is larger at that moment,
      // and later setDate calls do not rebuild them.
      if(null==mRightOval){
    	  //动态设置外面 矩形区域 和里面矩形区域
    	  ViewGroup.LayoutParams param = getLayoutParams();
          if(mRightCount>mWrongCount){
    		//设置外面 矩形区域 和里面矩形区域
              mRightOval = new RectF(0,0, param.width,param.height);
              mWrongOval = new RectF(0+mScale, 0+mScale, param.width-mScale, param.height-mScale);
          }else{
    		//设置外面 矩形区域 和里面矩形区域
              mRightOval = new RectF(0+mScale, 0+mScale, param.width-mScale, param.height-mScale);
              mWrongOval = new RectF(0,0, param.width,param.height);
          }
      }
      
      //绘制
      if(0==mRightX&&0==mWrongX){
    	  //初始化圆
    	  wrongPaint.setColor(Color.parseColor("#f0f0f0"));
    	  // With no data both targets are zero, so a full grey disc is drawn. Because this
    	  // overwrites the wrong paint's colour, setDate has to restore it.
    	  canvas.drawArc(mWrongOval, -90, 360,true, wrongPaint); 
      }else if(mWrongSweep<mWrongX){
      	//错线
    	  canvas.drawArc(mWrongOval, -90, mWrongSweep,true, wrongPaint); 
    	  // Each redraw extends the arc by mScaleRate degrees and schedules another frame. A
    	  // 240-degree target is drawn at 0, 10 and so on up to 230, and then the next branch
    	  // takes over.
    	  mWrongSweep+=mScaleRate;
    	  invalidate();
      }else {
    	  //mWrongSweep超过和最后的时候，mRightSweep才开始动
    	  if(0==mRightStartAngle){
    		  // Zero marks the start angle as unset. The right arc begins where the wrong arc
    		  // ends, so mWrongX 240 gives a start of 150 degrees.
    		  mRightStartAngle = mWrongX-90;
    	  }
    	//先绘制wrong画笔的圆
		  canvas.drawArc(mWrongOval, -90, mWrongX, true, wrongPaint); 
    	  if(mRightSweep<mRightX){
    		//mRightSweep不超过终点时
    		  canvas.drawArc(mRightOval, mRightStartAngle, mRightSweep,true, rightPaint); 
    		  mRightSweep+=mScaleRate;
    		  invalidate();
    	  }else{
    		  //最后一次绘制到顶点
    		  canvas.drawArc(mRightOval, mRightStartAngle, mRightX,true, rightPaint); 
    	  }
      }  
      
    }
	
	
	
	/**
	 * 
	 * 设置右边和错误部分的数据
	 * 
	 * @param rightCount
	 * 
	 * @param wrongCount
	 * 
	 */
	public void setDate(int rightCount, int wrongCount){
		mRightCount = rightCount;
		mWrongCount = wrongCount;
		// mw + mr =360;
		// 360/(mw+mr) = x ;
		// mr*x = y1+y2...
		int sum = mRightCount + mWrongCount;
		// A zero total keeps the previous state and skips the redraw. Otherwise the degrees lost
		// to truncation go to the larger share. For example, counts 1 and 6 give 51 and 308
		// degrees, a shortfall of 1, so wrong becomes 309; on a tie, right takes the remainder.
		if (0 != sum) {
			Double degreesPerUnit = 360 / new Double(sum);

			mRightX = Double.valueOf(new Double(mRightCount)
					* degreesPerUnit).intValue();
			mWrongX = Double.valueOf(new Double(mWrongCount)
					* degreesPerUnit).intValue();
			
			if((mRightX+mWrongX)!=360){
				if(mRightX<mWrongX){
					mWrongX+=(360-(mRightX+mWrongX));
				}else{
					mRightX+=(360-(mRightX+mWrongX));
				}
			}
			//重新回到动画起点
			mRightSweep = 0;
			mRightStartAngle = 0;
			mWrongSweep = 0;
			wrongPaint.setColor(mWrongColor);
			invalidate();
		}
		
	}

}
