package com.lorberia.schedule.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;

/**
 * 新版页面的基类（模板）。onCreate 依次调用子类的 setContentView()、注入 @ViewResId 字段、
 * init(Bundle)、setListener()、setAdapter()。子类不重写 onCreate。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set while the object is built, so subclass field initialisers (e.g. a MediaScannerConnection)
     * can already use it.
     */
    protected Context mContext = this;
    /** 屏幕宽度（像素） */
    protected int mScreenWidth;
    /** 头像等图片的默认加载选项 */
    protected DisplayImageOptions base_options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        base_options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_null_smal)
                .showImageForEmptyUri(R.mipmap.img_null_smal).showImageOnFail(R.mipmap.img_null_smal)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // The hooks run in this order: views exist and are injected before init, and init has
        // set up the data that setListener and setAdapter use.
        setContentView();
        injectViews();
        init(savedInstanceState);
        setListener();
        setAdapter();
    }

    /**
     * 给带 @ViewResId(id=...) 的字段赋值 findViewById(id)，从子类一直到本类。
     */
    private void injectViews() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewResId viewResId = field.getAnnotation(ViewResId.class);
                if (viewResId == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(this, findViewById(viewResId.id()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** 设置布局 */
    protected abstract void setContentView();

    /** 初始化控件和数据 */
    protected abstract void init(Bundle savedInstanceState);

    /** 设置监听 */
    protected abstract void setListener();

    /** 设置适配器 */
    protected abstract void setAdapter();
}
