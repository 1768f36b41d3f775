package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.bean.qd606.UploadImageBean;
import com.lorberia.schedule.cutimage.Crop;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.RxPhotoUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks,
        EditTextC.EdittextCoutomListener {
    @ViewResId(id = R.id.image_line)
    private View image_line;

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    Context context;
    ArrayList<HashMap<String, String>> data;
    String paths;
    String userid;
    String remark = "1";
    String addcopy = "1";
    String addicon = "0";
    int id = 0;
    SharedPrefUtil sharedPrefUtil = null;
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<NoteTitleDetailBean.ListBean>();
    private String Title = "";
    boolean isNewList = true;
    int stylee = 0;
    int type = -1;
    int colors[] = {R.color.white, R.color.color_m_1, R.color.color_m_2, R.color.color_m_3, R.color.color_m_4,
            R.color.color_m_5};
    String maxTitleId = "0";
    String path = "";
    int onFouns = 0;
    static boolean autoFag;
    boolean header_image_flag = false;
    int moreindex = 0;
    @ViewResId(id = R.id.header_image)
    private ImageView header_image;
    @ViewResId(id = R.id.px)
    private TextView px;
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    private ProgressUtil progressUtil = new ProgressUtil();

    private void setContentColor(EditTextC editText, String content, int co) {
        if (co > 2) {
            editText.setTextColor(Color.WHITE);
        } else {
            editText.setTextColor(Color.BLACK);
        }
        String mContent = editText.getText().toString();
        StringBuffer stringBuffer = new StringBuffer(mContent);
        SpannableStringBuilder style = new SpannableStringBuilder(stringBuffer.toString());
        style.setSpan(new BackgroundColorSpan(context.getResources().getColor(colors[co])), 0, mContent.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置textview的背景颜色
        editText.setText(style);
        editText.setSelection(mContent.length());
    }

    /**
     * 设置样式
     */
    private void showStyle() {
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.GONE);
                mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.VISIBLE);
                if (stylee == 1) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 0) {// 勾
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 2) {// 数字
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 4) {// 三态
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.cbox).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_px).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.VISIBLE);
                } else if (stylee == 3) {
                    mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.VISIBLE);
                }
            }
        }
        editTextC.clearFocus();
    }

    private void setTick(int indx, int sta) {
        isNOTETB = true;
        list.get(indx).endstate = sta;
        App.getDBcApplication().updateNoteDetailEndstate(list.get(indx).id, sta, maxTitleId, userid, isNewList);
        if (stylee == 0) {
            sendHandler(1);
        } else if (stylee == 4) {
            sendHandler(1);
        }
    }

    private void setcolor(String text, TextView textView) {
        if (text.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            List<Integer> sign = new ArrayList<Integer>();
            int hits = hit(text, "#");
            if (hits > 1) {
                if (hits % 2 == 0) {
                    for (int i = 0; i < hits; i++) {
                        int integer;
                        if (i == 0) {
                            integer = text.indexOf("#");
                        } else {
                            integer = text.indexOf("#", sign.get(i - 1) + 1);
                        }
                        sign.add(integer);
                    }
                    for (int i = 0; i < sign.size(); i++) {
                        if (i > 0) {
                            if (i % 2 != 0) {
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), sign.get(i - 1), sign.get(i) + 1,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    textView.setText(style);
                } else {
                    for (int i = 0; i < hits - 1; i++) {
                        int integer;
                        if (i == 0) {
                            integer = text.indexOf("#");
                        } else {
                            integer = text.indexOf("#", sign.get(i - 1) + 1);
                        }
                        sign.add(integer);
                    }
                    for (int i = 0; i < sign.size(); i++) {
                        if (i > 0) {
                            if (i % 2 != 0) {
                                style.setSpan(new ForegroundColorSpan(Color.RED), sign.get(i - 1), sign.get(i) + 1,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    textView.setText(style);
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setText(text);
        }
        textView.setLineSpacing(20f, 1f);
    }

    public int hit(String str, String target) {
        if (str.length() < target.length()) {
            return 0;
        }
        char s[] = str.toCharArray();
        int k = 0;
        for (int i = 0; i <= str.length() - target.length(); i++) {
            StringBuffer s1 = new StringBuffer();
            for (int j = 0; j < target.length(); j++) {
                s1.append(s[i + j]);
            }
            if (s1.toString().equals(target)) {
                k++;
            }
        }
        return k;
    }

    /**
     * 设置头像
     */
    public void setHeaderImage() {
        checkPhonePermission();
        if (autoFag) {
            Crop.pickImage(this);
        } else {
            Toast.makeText(context, "权限已禁止访问!", Toast.LENGTH_LONG).show();
        }
    }

    boolean isDeleteImage = false;
    Bitmap bitmap = null;

    /**
     * 上传图片
     *
     * @param paths
     * @param imageName
     */
    private void upimage(String paths, String imageName) {
        if (NetUtil.getConnectState(NoteEditActivity.this) == NetUtil.NetWorkState.NONE) {
            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            if (isDeleteImage) {
                progressUtil.ShowProgress(context, true, true, "图片删除中");
            } else if (isNewListUpdate) {
                progressUtil.ShowProgress(context, true, true, "图片上传中");
            }
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            if (paths.equals("")) {
                params.addBodyParameter("uploadImage", "");
            } else {
                params.addBodyParameter("uploadImage", new File(paths));
            }
            App.getDBcApplication().getTitleOldImagePath(maxTitleId);
            params.addBodyParameter("uId", userid);
            params.addBodyParameter("uploadImageFileName", imageName);
            params.addBodyParameter("oldName", "");
            params.addBodyParameter("type", "2");
            params.addBodyParameter("titleId", id + "");
            params.addBodyParameter("title", Title);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/timetable/userDetail_upDetaileImg.do",
                    params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    progressUtil.dismiss();
                    if (isDeleteImage) {
                        Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    progressUtil.dismiss();
                    if (!TextUtils.isEmpty(arg0.result)) {
                        Gson gson = new Gson();
                        UploadImageBean bean = gson.fromJson(arg0.result, UploadImageBean.class);
                        if (bean.status == 0) {
                            UploadImageBean.ListBean list = bean.list.get(0);
                            path = list.path;
                            App.getDBcApplication().updateNoteTitleImage(maxTitleId, userid, list.path, isNewList);
                            setHeaderImage(list.path);
                        } else {
                            Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isDeleteImage) {
                            Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        }
    }

    public void setHeaderImage(String path) {
        for (NoteTitleDetailBean.ListBean bean : list) {
            bean.imgPath = path;
        }
        isNOTETB = true;
        App.getDBcApplication().updateNoteTitleImage(maxTitleId, userid, path, isNewList);
        showTitleImage(path);
    }

    private void showTitleImage(String path) {
        if (path != null) {
            if (!path.equals("")) {
                header_image_flag = true;
                String sdpath = Environment.getExternalStorageDirectory() + "/DCIM/";
                File file = new File(sdpath, "TimeApp");
                if (!file.isDirectory()) {
                    try {
                        file.mkdir();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file + "/" + path.replace('/', '0'));
                if (bitmap == null) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.loads)
                            .showImageForEmptyUri(R.mipmap.loads).showImageOnFail(R.mipmap.loads).cacheInMemory(true)
                            .cacheOnDisc(true).build();
                    String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + path
                            + "&imageType=15&imageSizeType=1";
                    ImageLoader.getInstance().displayImage(url, header_image, options);
                    Intent intent = new Intent(context, DownImageService.class);
                    intent.setAction("downimage");
                    intent.putExtra("url", url);
                    intent.putExtra("name", path.replace('/', '0'));
                    startService(intent);
                } else {
                    header_image.setImageBitmap(bitmap);
                }
                header_image.setVisibility(View.VISIBLE);
                image_line.setVisibility(View.GONE);
            } else {
                header_image_flag = false;
                header_image.setVisibility(View.GONE);
                image_line.setVisibility(View.VISIBLE);
            }
        } else {
            header_image_flag = false;
            image_line.setVisibility(View.VISIBLE);
            header_image.setVisibility(View.GONE);
        }
    }

    boolean isNOTETB = false;
    boolean isNewListUpdate = false;

    @Override
    public void onBackPressed() {
        if (Title.length() == 0) {
            remark = "1";
        } else {
            remark = "0";
        }
        App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
        updateList();
        deleteEmpty();
        if (isNOTETB) {
            sharedPrefUtil.putString(context, "userFile", "isnotetb", "0");
        } else {
            sharedPrefUtil.putString(context, "userFile", "isnotetb", "1");
        }
        if (type == 0) {
            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());
        }
        super.onBackPressed();
        finish();
    }

    /**
     * 条目变动后，重新排列
     */
    private void updateList() {
        int count = mEditTextList.getChildCount();
        if (count > 0 && count == list.size()) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");
                ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(2131232179)).setIndex(i);
                ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                App.getDBcApplication().updateNoteDetailOrderId(i + 1, list.get(i).id, maxTitleId, userid, isNewList);
                String text = ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))
                        .getText().toString();
                App.getDBcApplication().updateNoteDetail(list.get(i).id, maxTitleId, userid, text, DateUtil.nowTime(), isNewList);
                list.get(i).contents = text;
                list.get(i).orderId = i + 1;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 601) {
            addcopy = sharedPrefUtil.getString(context, "userFile", "addqdcopy", "1");
            String s = sharedPrefUtil.getString(context, "userFile", "addqdicon", "0");
            addicon = s;
            for (NoteTitleDetailBean.ListBean bean : list) {
                bean.lType = Integer.valueOf(s);
            }
            App.getDBcApplication().updateNoteTitleIconCopy(Integer.valueOf(s), addcopy, maxTitleId, userid, isNewList);
            isNOTETB = true;
        }
        if (requestCode == 602) {
            list.clear();
            list = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
            px();
            isNOTETB = false;
        }
        if (requestCode == 603 && resultCode == RESULT_OK) {
            List<NoteTitleDetailBean.ListBean> pxlist = (List<NoteTitleDetailBean.ListBean>) data.getExtras().getSerializable("pxlist");
            list.clear();
            list.addAll(pxlist);
            if (!isNewList) {
                App.getDBcApplication().updateNoteDetailOrderId(maxTitleId, userid);
            }
            px();
            isNOTETB = true;
        }
        if (requestCode == 604 && resultCode == 1) {
            isNOTETB = true;
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 605 && resultCode == 1) {
            isNOTETB = true;
            if (mEditTextList.getChildCount() > 1) {
                App.getDBcApplication().deleteNoteDetail(list.get(moreindex).id, maxTitleId, userid, isNewList);
                list.remove(moreindex);
                mEditTextList.removeViewAt(moreindex);
                if (mEditTextList.getChildCount() > 0) {
                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                        ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                        ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_px)).setText((i + 1) + ". ");
                        ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cbox)).setIndex(i);
                        ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
                        ((TextViewC) mEditTextList.getChildAt(i).findViewById(2131232179)).setIndex(i);
                        ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                        App.getDBcApplication().updateNoteDetailOrderId(i, list.get(i).id, maxTitleId, userid, isNewList);
                    }
                }
            } else {
                ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                list.get(onFouns).contents = "";
                list.get(onFouns).changetime = DateUtil.nowTime();
                App.getDBcApplication().updateNoteDetail(list.get(onFouns).id, maxTitleId, userid, "", list.get(onFouns).changetime, isNewList);
            }
            Toast.makeText(context, "移动成功", Toast.LENGTH_SHORT).show();
        }
        if (data != null && resultCode == RESULT_OK) {
            String sign = "HeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
            Uri sourceUri = data.getData();
            if (sourceUri != null) {
                UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), sign)));
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);
                options.setCompressionQuality(50);
                uCrop.withOptions(options);
                uCrop.start(NoteEditActivity.this);
            }
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                String outPath = RxPhotoUtils.getRealFilePath(context, resultUri);
                if (outPath != null) {
                    bitmap = BitmapFactory.decodeFile(outPath);
                    paths = outPath;
                    if (bitmap != null) {
                        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                            isDeleteImage = false;
                            upimage(paths, sign);
                        } else {
                            alertFailDialog("请检查您的网络！");
                        }
                    } else {
                        alertFailDialog("图片上传失败！");
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(context, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
