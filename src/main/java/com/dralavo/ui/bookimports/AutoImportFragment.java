/*
 * Scans the SD card for importable files and lists each file as soon as the scan reports it, so
 * the user can add it to the book shelf. initParams creates a FileController, registers this
 * fragment as its scan listener and starts scanning at the SD card root. The title shows a
 * scanning message with a progress indicator. update appends each found file, and onSuccess hides
 * the progress and shows the total. The listener is removed in onDestroy.
 */
package com.dralavo.ui.bookimports;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.SdCardUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.BookController;
import com.dralavo.controller.FileController;
import com.dralavo.model.entity.FileInfoEntity;
import com.dralavo.ui.base.fragment.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

public class AutoImportFragment extends BaseRecyclerFragment implements FileController.FileScanListener {
    /**
     * Created per fragment in initParams; it runs the scan and turns a found file into a book
     * entity.
     */
    private FileController mFileController;
    private ScanFileAdapter mScanFileAdapter;
    private BookController mBookController;

    public static AutoImportFragment newInstance() {
        Bundle args = new Bundle();
        AutoImportFragment fragment = new AutoImportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams(View parentView) {
        // The app-wide book controller, used to check whether a path is already a book and to add
        // new ones.
        mBookController = LocalApp.getInstance().mBookController;

        mRecyclerView.setLinearLayout();
        mFileController = new FileController(getActivity());
        mFileController.addListener(this);
        //扫描根目录
        mFileController.startScanFile(SdCardUtil.getSDCardPath());

        getBaseActivity().setCenterTitleText(getString(R.string.scaning));
        getBaseActivity().showRightProgressbar();
        getBaseActivity().showLeftBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later scan results then no longer reach a destroyed fragment.
        mFileController.removeListener(this);
    }

    @Override
    public void update(FileInfoEntity info) {
        // The adapter is built on the first result; after that, each file is appended to its list
        // and the whole list is refreshed.
        if (mScanFileAdapter == null) {
            List<FileInfoEntity> infos = new ArrayList<>();
            infos.add(info);
            mScanFileAdapter = new ScanFileAdapter(getActivity(), infos, R.layout.item_import, mRecyclerView.getLayoutManager());
            mRecyclerView.setAdapter(mScanFileAdapter);
        } else {
            mScanFileAdapter.getList().add(info);
            mScanFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int size) {
        getBaseActivity().hideRight();
        getBaseActivity().setCenterTitleText(getString(R.string.scan_success_title));
        ToastUtil.makeText(getString(R.string.scan_success_tip, String.valueOf(size)), Toast.LENGTH_LONG);
    }

    public class ScanFileAdapter extends BaseRecyclerViewAdapter<FileInfoEntity> {

        public ScanFileAdapter(Context context, List<FileInfoEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, final FileInfoEntity item, BaseRecyclerViewHolder holder) {
            holder.setText(R.id.lab_filename, item.fileName);
            holder.setText(R.id.lab_filesize, Formatter.formatFileSize(getActivity(), item.fileSize));
            holder.setText(R.id.lab_filedate, item.lastDate);

            // Whether this path is already a book decides the button icon, and the flag is stored
            // in the button's tag for the click handler.
            boolean isBookExist = mBookController.getBookEntityManager().isBookExist(item.path);

            Button addButton = holder.getView(R.id.btn_add_localbook_to_books);
            addButton.setBackgroundResource(isBookExist ? R.drawable.state_list_done : R.drawable.btn_add_epub_to_local);
            addButton.setTag(isBookExist);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag check means each button adds its file only once. After adding, the
                    // icon and tag switch to done; a later bind recomputes both from isBookExist.
                    if (!(boolean) view.getTag()) {
                        mBookController.addBook(mFileController.convertBookEntity(item));
                        //修改button Icon
                        view.setBackgroundResource(R.drawable.state_list_done);
                        view.setTag(true);
                    }
                }
            });
        }
    }
}
