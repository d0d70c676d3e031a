/*
 * Lists search hits. Each row shows a title and the hit's text with all whitespace removed, and
 * the keyword is highlighted in green through HTML. Tapping a row switches the ReaderActivity to
 * the reading layout and then jumps to the hit's section and page.
 */
package com.zalratec.UI.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.SearchItemEntity;
import com.zalratec.UI.Menu.ReadSearchView;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*** 搜索结果适配器
 */
public class ReadSearchAdapter extends ReadBaseListAdapter {

	/**
	 * Fixed for the adapter's lifetime and must be non-null, because indexOf and length are called
	 * on it for every row.
	 */
	private String keyword;
	private ReadSearchView mReadSearchView;

	/** 构造方法 */
	public ReadSearchAdapter(Context context, List<?> list, String keyword,
						   ReadSearchView mReadSearchView) {
		super(context, list);
		this.keyword = keyword;
		this.mReadSearchView = mReadSearchView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View v = null;
		ReadSearchHoldView readSearchHoldView;
		// Only a null list yields a null view; an empty list simply produces no rows.
		if (mList != null) {
			if (convertView == null) {
				readSearchHoldView = new ReadSearchHoldView();
				convertView = mLayoutInflater.inflate(
						R.layout.item_read_search, null);
				readSearchHoldView.title = (TextView) convertView
						.findViewById(R.id.tv_item_read_search_title);
				readSearchHoldView.text = (TextView) convertView
						.findViewById(R.id.tv_item_read_search_text);
				convertView.setTag(readSearchHoldView);
			} else {
				readSearchHoldView = (ReadSearchHoldView) convertView.getTag();
			}
			final SearchItemEntity entity = (SearchItemEntity) mList
					.get(position);
			readSearchHoldView.setEntity(entity);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((ReaderActivity) mContext)
							.setReadLayoutState(Contant.ReadLayoutState.READ);
					((ReaderActivity) mContext).onJumpToSectionPage(
							entity.mSectionIndex, entity.mSectionPage);

				}
			});
			v = convertView;
		}
		return v;
	}

	class ReadSearchHoldView {
		TextView title;
		TextView text;
		SearchItemEntity mSearchItemEntity;

		public void setEntity(SearchItemEntity item) {
			this.mSearchItemEntity = item;
			setText();
		}

		private void setText() {
			title.setText(mSearchItemEntity.mTitle);
			String txt = replanceBlank(mSearchItemEntity.mText);
			text.setText(txt);
			// index is -1 when keyword is absent; left then stays empty and last takes the whole text.
			int index = txt.indexOf(keyword);
			int count = keyword.length();
			String left = "";
			// When index is 0, the keyword starts the text and left correctly stays empty.
			if (index > 0) {
				left = txt.substring(0, index);
			}
			// 关键字高亮
			String key = "<font color=\"#008000\">" + keyword + "</font>";
			Log.e("", "");
			// Skips past the matched keyword; with txt "abcd", keyword "b": left "a", last "cd".
			String last = index >= 0 ? txt.substring(index + count) : txt;
			// The highlighted keyword is always inserted; with the keyword "x" and the text "abc",
			// the row renders a green "x" and then "abc...".
			text.setText(Html.fromHtml(left + key + last + "..."));
		}

		/** 去掉所有空白字符 */
		public String replanceBlank(String str) {
			String dest = "";
			if (str != null) {
				// The pattern matches whitespace runs, so replaceAll strips every whitespace
				// character: "a b\tc" becomes "abc", and null becomes an empty string.
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				Matcher m = p.matcher(str);
				dest = m.replaceAll("");
			}
			return dest;
		}

	}
}
