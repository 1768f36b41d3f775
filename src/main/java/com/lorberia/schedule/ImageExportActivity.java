/*
 * Renders the schedule text received in the "content" intent extra into a bitmap, shows it in a
 * TouchImageView, and saves that view's image as a JPEG when the record button is tapped. The
 * bitmap needs the real height of touch_rela, so it is only built from a global layout listener,
 * on its first call. textAsBitmap draws a centred title and then the wrapped text below it on a
 * white background. onClick then asks the image view for its picture and writes it to a fixed file
 * name under ParameterUtil.saveExportImgPath.
 */
package com.lorberia.schedule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.TouchImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

//将日程文本生成图片并保存
public class ImageExportActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout imageexport_back,imageexport_record;
	private RelativeLayout touch_rela;
	private String content;
	/**
	 * Stays null until the first layout pass has run initText.
	 */
	private TouchImageView touImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageexportactivity);
		content = this.getIntent().getStringExtra("content");
		init();
	}
	
	private void init() {
		imageexport_back = (LinearLayout) findViewById(R.id.imageexport_back);
		imageexport_back.setOnClickListener(this);
		imageexport_record = (LinearLayout) findViewById(R.id.imageexport_record);
		imageexport_record.setOnClickListener(this);
		
		touch_rela = (RelativeLayout) findViewById(R.id.touch_rela); 
		/*
		 * 如果不调用ViewTreeObserver监听器，那么View的尺寸都是从 (0,0)开始的，也就是说一开始的
		 * View.getWidth()和View.getHeight()是0。
		 * 调用ViewTreeObserver实现OnGlobalLayoutListener接口
		 * 该接口的OnGlobalLayout()方法在View树结束布局（意味着所有的view都被安排到了合适的位置）之后被调用
		 * */
		ViewTreeObserver vto = touch_rela.getViewTreeObserver();
        // The listener is never removed, so it runs on every layout pass; the isFirst flag limits
        // it to building the bitmap and adding the image view once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                //第一次显示的时候调用initText()初始化文本
                boolean isFirst = true;
				@Override
				public void onGlobalLayout() {
					if(isFirst) {
						isFirst = false;//下次就不显示了
						initText(content);//初始化文本
					}
				}
            });
	}

    //初始化文本
	private void initText(String content) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		touImageView = new TouchImageView(this);
		touImageView.setLayoutParams(params);
		touImageView.initData(textAsBitmap(content));
		touch_rela.addView(touImageView);
	}

	//字符串产生图片
	private Bitmap textAsBitmap(String text) {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// This is only non-zero because the method is called after layout has finished.
		int height = touch_rela.getHeight();
        //设置画笔
		TextPaint textPaint = new TextPaint(); 
		textPaint.setAntiAlias(true);//抗锯齿
		textPaint.setColor(Color.BLACK);//文字颜色
		textPaint.setTextSize(20);//文字字体大小
		//貌似第一行总要空出来显示标题，这里换行设置
		StaticLayout layout = new StaticLayout("\n"+text,textPaint,width, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);   

	    // The bitmap is at least as tall as the container, and grows when the text plus the
	    // 40-pixel top margin does not fit. For example, with a container height of 800, a
	    // 500-pixel layout gives 540, so 800 is used; a 900-pixel layout gives 940, so the bitmap
	    // is 940 high.
	    Bitmap bitmap;
	    //如果文字长度长于页面高度
	    if(layout.getHeight() + 40 > height) {
	    	bitmap = Bitmap.createBitmap(layout.getWidth() + 10, layout.getHeight() + 40, Bitmap.Config.ARGB_8888);
	    }else {
	    	//如果文字长度小于页面高度
	    	bitmap = Bitmap.createBitmap(layout.getWidth() + 10, height, Bitmap.Config.ARGB_8888);
	    }
	    //首行标题，根据标题获取最佳位置
	    String title_s = "日程表";    
	    Rect bounds = new Rect();
	    textPaint.getTextBounds(title_s, 0, title_s.length(), bounds);

	    Canvas canvas = new Canvas(bitmap);
	    //抗锯齿及位图过滤
	    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
	    // Shifts the origin 10 pixels right and 40 down, which matches the +10 width and +40
	    // height added to the bitmap. The title baseline therefore sits at y=40, and the text
	    // starts at x=10.
	    canvas.translate(10, 40);
	    //背景颜色
	    canvas.drawColor(Color.WHITE);    
	    //绘制标题居中,起始点x坐标,y坐标，x偏移量设置居中
	    canvas.drawText(title_s,width/2-bounds.centerX(),0,textPaint);
	    //绘制文本
	    layout.draw(canvas);
	    return bitmap;   
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageexport_back:
			finish();
			break;
		case R.id.imageexport_record:{
			Bitmap bitmap = touImageView.CreatNewPhoto();
			// The name is fixed, so each export replaces the previous exportImg.jpg.
			File myCaptureFile = new File(ParameterUtil.saveExportImgPath+"exportImg.jpg");
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				// A quality of 100 is the highest JPEG quality; the stream is flushed and closed
				// before the success message is shown.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				Toast.makeText(ImageExportActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the screen stays open so the user can try again.
				Toast.makeText(ImageExportActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
