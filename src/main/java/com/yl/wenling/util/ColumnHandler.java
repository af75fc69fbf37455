/*
 * Splits a column list into favourite and other columns and stores both in AppContext and under
 * the USER_COLUMN and OTHER_COLUMN cache keys. Callers post the list with sendMessage, and the
 * work runs later on the Handler's thread; only a what value of 1 is acted on.
 */
package com.yl.wenling.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yl.wenling.AppContext;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.ListEntity;
import com.yl.wenling.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class ColumnHandler {
	
	/**
	 * Created without a Looper argument, so the Handler is bound to the looper of the thread that
	 * constructs the ColumnHandler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ListEntity listEntity = (ListEntity) msg.obj;
				saveColumn(listEntity);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private Context context;
	
	public ColumnHandler(Context context) {
		super();
		this.context = context;
	}

	public void sendMessage(int what, ListEntity listEntity) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = listEntity;
		mHandler.sendMessage(msg);
	}
	
	@SuppressWarnings("unchecked")
	private void saveColumn(ListEntity listEntity){
		List<Column> listColumns = listEntity.getList();
		List<Column> userColumnList = new ArrayList<Column>();
		List<Column> otherColumnList = new ArrayList<Column>();
		for(Column column : listColumns){
			// A column counts as a favourite only when its is_fav value is exactly "y".
			if("y".equals(column.getIs_fav())){
				userColumnList.add(column);
			}else{
				otherColumnList.add(column);
			}
		}
		// With no favourites, every column becomes a user column and the other list is emptied,
		// e.g. three columns with none marked "y" give three user columns and zero others.
		if(userColumnList.size()<1){
			userColumnList.addAll(listColumns);
			otherColumnList.clear();
		}
		AppContext.getInstance().setUserColumnList(userColumnList);
		AppContext.getInstance().setOtherColumnList(otherColumnList);
		
		listEntity = new ListEntity<Column>();
		listEntity.setList(userColumnList);
		ListEntity<Column> listEntity2 = new ListEntity<Column>();
		listEntity2.setList(otherColumnList);

		CacheManager.saveObject(context, listEntity, "USER_COLUMN");
		CacheManager.saveObject(context, listEntity2, "OTHER_COLUMN");
	}

}
