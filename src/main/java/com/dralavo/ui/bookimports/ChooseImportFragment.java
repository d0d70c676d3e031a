/*
 * A file browser for picking books to import, starting at the SD card root. mParentPath holds the
 * directory being shown. Opening a folder row or pressing back-up refills the same adapter list
 * from FileController.getFileList for the new path and updates the path header. Rows whose type
 * FileController accepts get an add button, which adds that file to the shelf through
 * BookController once.
 */
package com.dralavo.ui.bookimports;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.SdCardUtil;
import com.dralavo.controller.BookController;
import com.dralavo.controller.FileController;
import com.dralavo.model.entity.FileInfoEntity;
import com.dralavo.ui.base.fragment.BaseRecyclerFragment;

import java.io.File;
import java.util.List;

public class ChooseImportFragment extends BaseRecyclerFragment implements View.OnClickListener {
    private FileController mFileController;
    private ChooseImportAdapter mAdapter;
    private BookController mBookController;

    @Bind(R.id.file_header)
    protected View mLayoutHeader;
    @Bind(R.id.back_up)
    protected View mBackBtn;
    @Bind(R.id.parent_path)
    protected TextView mPathTitle;

    /**
     * The absolute path of the directory being listed; it changes on every folder open or back-up
     * step.
     */
    private String mParentPath;

    public static ChooseImportFragment newInstance() {
        Bundle args = new Bundle();
        ChooseImportFragment fragment = new ChooseImportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams(View parentView) {
        // The toolbar is hidden and the fragment's own header with the path and back-up button is
        // shown instead.
        getToolBar().setVisibility(View.GONE);
        mLayoutHeader.setVisibility(View.VISIBLE);

        mFileController = new FileController(getActivity());
        mBookController = LocalApp.getInstance().mBookController;

        mRecyclerView.setLinearLayout();

        mParentPath = SdCardUtil.getSDCardPath();

        // The first listing is the SD card root, the same path the header shows on the next line.
        mAdapter = new ChooseImportAdapter(getActivity(), mFileController.getFileList(mParentPath), R.layout.item_import, mRecyclerView.getLayoutManager());
        mPathTitle.setText(SdCardUtil.getSDCardPath());
        mRecyclerView.setAdapter(mAdapter);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_up:
                //返回上级目录
                if (!"/".equalsIgnoreCase(mParentPath)) {
                    mParentPath = new File(mParentPath).getParentFile().getAbsolutePath();
                    mPathTitle.setText(mParentPath);
                    // The list is cleared and refilled in place, so the adapter instance stays the
                    // same.
                    mAdapter.getList().clear();
                    mAdapter.getList().addAll(mFileController.getFileList(mParentPath));
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public class ChooseImportAdapter extends BaseRecyclerViewAdapter<FileInfoEntity> {

        public ChooseImportAdapter(Context context, List<FileInfoEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, final FileInfoEntity item, BaseRecyclerViewHolder holder) {
            holder.setText(R.id.lab_filename, item.fileName);
            holder.setText(R.id.lab_filesize, Formatter.formatFileSize(getActivity(), item.fileSize));
            holder.setText(R.id.lab_filedate, item.lastDate);

            ImageView icon = holder.getView(R.id.img_icon_type);
            icon.setImageResource(item.isFile ? R.drawable.state_list_file : R.drawable.state_list_folder);

            Button addBtn = holder.getView(R.id.btn_add_localbook_to_books);
            // The add button appears only for file types that isExtensions accepts; the block
            // below sets it up only then.
            addBtn.setVisibility(mFileController.isExtensions(item.type) ? View.VISIBLE : View.GONE);

            if (addBtn.getVisibility() == View.VISIBLE) {
                boolean isBookExist = mBookController.getBookEntityManager().isBookExist(item.path);

                addBtn.setBackgroundResource(isBookExist ? R.drawable.state_list_done : R.drawable.btn_add_epub_to_local);
                addBtn.setTag(isBookExist);

                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag flag lets each button add its file only once. After adding, the
                        // tag and icon switch to done.
                        if (!(boolean) view.getTag()) {
                            mBookController.addBook(mFileController.convertBookEntity(item));
                            //修改button Icon
                            view.setBackgroundResource(R.drawable.state_list_done);
                            view.setTag(true);
                        }
                    }
                });
            }

            // Tapping a folder row opens that folder, refilling the list the same way back-up
            // does; tapping a file row does nothing.
            holder.getView(R.id.layout_import).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isFile) {
                        mParentPath = item.path;
                        mPathTitle.setText(mParentPath);
                        mAdapter.getList().clear();
                        mAdapter.getList().addAll(mFileController.getFileList(mParentPath));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
