/*
 * Shows a book's table of contents. Rows are indented by level and show a one-based start page,
 * coloured by trial status and by whether the entry matches the current page title. Tapping a row
 * sends the ReaderActivity to that entry and returns it to the reading layout. The constructor
 * registers the adapter with the activity for paging callbacks. When a section finishes paging,
 * the page numbers of live rows for that section are redrawn through weakly held row holders.
 */
package com.zalratec.UI.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.DirInfoEntity;
import com.zalratec.Entity.SectionInfoEntityManager;
import com.zalratec.UI.Listener.PagingCallBackEx;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CatalogueAdapter extends ReadBaseListAdapter implements
		PagingCallBackEx {
	/**
	 * Gains one entry per newly inflated row and is never pruned; entries whose holder has been
	 * collected are skipped.
	 */
	private List<WeakReference<CatalogueHoldView>> viewCache = new ArrayList<WeakReference<CatalogueHoldView>>();

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public CatalogueAdapter(Context context, List<?> list) {
		super(context, list);
		// Field initializers, including the empty default below, run before this constructor body,
		// so this assignment is the value that stays; it is not refreshed later.
		curPageTitle = ((ReaderActivity) mContext).getCurPageTitle();
		((ReaderActivity) context).regesterPagingCallBackExCatalogue(this);
	}

	private String curPageTitle = "";

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {

		// With no entries, the recycled view is returned unchanged, which may be null.
		if (mList == null || mList.size() == 0) {
			return convertview;
		} else {
			CatalogueHoldView catalogueHoldView = null;
			if (convertview == null) {
				catalogueHoldView = new CatalogueHoldView();
				convertview = mLayoutInflater.inflate(
						R.layout.item_catalogue_list, null);
				catalogueHoldView.title = (TextView) convertview
						.findViewById(R.id.tv_catalgue_title);
				catalogueHoldView.pageCount = (TextView) convertview
						.findViewById(R.id.tv_catalgue_count);

				convertview.setTag(catalogueHoldView);

				// Only freshly inflated holders are added, so each row view is tracked once
				// however often it is rebound.
				viewCache.add(new WeakReference<CatalogueHoldView>(
						catalogueHoldView));
			} else {
				catalogueHoldView = (CatalogueHoldView) convertview.getTag();
			}

			final DirInfoEntity entity = (DirInfoEntity) mList.get(position);

			catalogueHoldView.setDirInfoEntity(entity);
			convertview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Contant.BookType doctype=((ReaderActivity) mContext).getReaderSDK().getDocType();
					// For PDF, the start page index is used directly with section 0; other types
					// ask the entity for a page within its section.
					if(doctype == Contant.BookType.PDF)
					{
						((ReaderActivity) mContext).onJumpToSectionPage(0,entity.mStartPageIndex);
					}else {
						((ReaderActivity) mContext).onJumpToSectionPage(
								entity.mSectionIndex,
								entity.getSectionPageIndex(((ReaderActivity) mContext).getReaderSDK()));
					}
					

					((ReaderActivity) mContext)
							.setReadLayoutState(Contant.ReadLayoutState.READ);
				}
			});
		}
		return convertview;
	}

	public class CatalogueHoldView {
		public TextView title;
		public TextView pageCount;
		public DirInfoEntity entity;

		CatalogueHoldView() {
		}

		public void setDirInfoEntity(final DirInfoEntity entity) {
			this.entity = entity;
			setTitleInfo();
			setPageCountInfo();
			setTextColor();
		}

		public void setTitleInfo() {
			// With level 2, mIndex 3 and the title "Intro", the row reads four spaces, then "【4】",
			// then four spaces and "Intro".
			if (this.entity.mLevel == 0) {
				title.setText(entity.mTitle);
			} else if (entity.mLevel > 0) {
				// 按层级缩进
				String pre = "";
				for (int j = 1; j <= entity.mLevel; j++) {
					pre += "  ";
				}
				String title1 = pre + "【" + (entity.mIndex + 1) + "】 "+ "   "
						+ entity.mTitle;
				title.setText(title1);
			}
		}

		public void setPageCountInfo() {
			// mStartPageIndex 为 -1 时不显示页码
			int pageNumber=entity.mStartPageIndex+1;
			if (pageNumber == 0) {
				pageCount.setText("");
			} else {
				// An mStartPageIndex of 9 displays "10".
				pageCount.setText("" + pageNumber);
			}
		}

		public void setTextColor() {
			// Colours are applied in order, so later rules win: the current-entry colour fc3
			// overrides the trial colour fc4, which overrides the default fc2.
			title.setTextColor(mContext.getResources()
					.getColor(R.color.fc2));
			pageCount.setTextColor(mContext.getResources()
					.getColor(R.color.fc2));

			if (((ReaderActivity) mContext).mBookResource==Contant.BookResource.TRY) {
				if (entity.mStartPageIndex == -1) {
					title.setTextColor(mContext.getResources().getColor(
							R.color.fc4));
					pageCount.setTextColor(mContext.getResources().getColor(
							R.color.fc4));
				}
			}
			// Matches when the current page title ends with this entry's title, so more than one
			// entry can be highlighted.
			if (curPageTitle.endsWith(entity.mTitle)) {
				title.setTextColor(mContext.getResources().getColor(
						R.color.fc3));
				pageCount.setTextColor(mContext.getResources().getColor(
						R.color.fc3));
			}
		}
	}

	@Override
	public void onAsynPaged(int renderPageCount) {

	}

	@Override
	public void onAsynSectionPaged(SectionInfoEntityManager.SectionInfoEntity sectionInfo) {
		for (int i = 0; i < viewCache.size(); i++) {
			CatalogueHoldView catalogueHoldView = viewCache.get(i).get();
			if (catalogueHoldView == null) {
				continue;
			}
			// Only the page number is redrawn for matching rows; the titles and colours keep their
			// last binding.
			if (catalogueHoldView.entity.mSectionIndex == sectionInfo.mSectionIndex) {
				catalogueHoldView.setPageCountInfo();
			}
		}
	}

	@Override
	public void onInitPaging(boolean isStart) {

	}

}
