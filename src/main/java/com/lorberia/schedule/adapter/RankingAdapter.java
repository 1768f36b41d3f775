/*
 * Shows a ranking list where each row has a rank, a nickname, an experience value and a progress
 * bar scaled against one shared maximum. The caller sets that maximum through setMax, and it
 * applies to every row bound afterwards. Rows marked with state "1" get their rank drawn in a
 * colored font.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.util.List;
import java.util.Map;

public class RankingAdapter extends BaseAdapter {

	private List<Map<String,String>> mList ;
	private Context context;
	private LayoutInflater layoutInflater;
	
	// 排行榜中ProgressBar的最大值
	private int max = 0 ;
	
	class ViewWapper{
		public View view;
		private TextView tv_ranking;
		private TextView tv_nickName;
		private TextView tv_userExp;
		private ProgressBar pb;
		public ViewWapper(View view){
			this.view = view;
		}
		public TextView getTv_ranking(){
			if(tv_ranking==null){
				tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
			}
			return tv_ranking;
		}
		public TextView getTv_nickName(){
			if(tv_nickName==null){
				tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
			}
			return tv_nickName;
		}
		public TextView getTv_userExp(){
			if(tv_userExp==null){
				tv_userExp = (TextView) view.findViewById(R.id.tv_userExp);
			}
			return tv_userExp;
		}
		
		public ProgressBar getPb( ){
		    if (pb == null){
		        pb = (ProgressBar) view.findViewById(R.id.pb);
		    }
		    return pb;
		}
	}

	public RankingAdapter(Context context, List<Map<String,String>> mList){
		this.context = context;
		this.mList = mList;
	}
	
	/**
	 * Takes effect only as rows are rebound, so rows already on screen keep the old scale until
	 * the list is refreshed.
	 */
	public void setMax(int max){
	    this.max = max ;
	}

	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ViewWapper viewWapper;
		
		if (view ==null){
			layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.ranking_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		}else{
			viewWapper = (ViewWapper) view.getTag();
		}
		
		Map<String,String> mMap = mList.get(position);
		// state=1表示本人
		if ("1".equals(mMap.get("state"))){
			viewWapper.getTv_ranking().setText(Html.fromHtml("<font color='#DC143C'>"
					+mMap.get("ranking")+"</font>"));
		}else{
			viewWapper.getTv_ranking().setText(mMap.get("ranking"));
		}
		
		viewWapper.getTv_nickName().setText(mMap.get("nickName"));
		viewWapper.getTv_userExp().setText(mMap.get("userExp"));
		
		// 设置ＰｒｏｇｒｅｓｓＢａｒ
		viewWapper.getPb().setMax(max);
	    // userExp must be an integer string; with a max of 500, a value of "250" fills half the
	    // bar.
	    viewWapper.getPb().setProgress(Integer.parseInt(mMap.get("userExp")));
		
		return view;
	}

}
