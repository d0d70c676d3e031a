/*
 * Displays one user comment with its book: newInstance stores the caller's bundle as arguments,
 * and initParams reads a Comment from it, loads the cover and avatar through Glide and fills the
 * text views.
 */
package com.dralavo.ui.menus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.dralavo.model.httpmsg.Comment;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 用户评论详情
 */
public class CommentDetailsFragment extends BaseFragment {

    @Bind(R.id.iv_bookimg)
    protected ImageView mImageView;
    @Bind(R.id.tv_bookname)
    protected TextView mBookName;
    @Bind(R.id.tv_book_author)
    protected TextView mBookAuthor;
    @Bind(R.id.tv_login_nick)
    protected TextView mUserName;
    @Bind(R.id.tv_date)
    protected TextView mDate;
    @Bind(R.id.tv_content)
    protected TextView mContent;
    @Bind(R.id.tv_ding)
    protected TextView mDing;
    @Bind(R.id.tv_cai)
    protected TextView mCai;
    @Bind(R.id.iv_avatar)
    protected ImageView mAvatar;


    /**
     * The bundle must hold a nested Bundle under "bundle" whose "obj" entry is the Serializable
     * Comment, since initParams reads exactly that path.
     */
    public static CommentDetailsFragment newInstance(Bundle bundle) {
        CommentDetailsFragment fragment = new CommentDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_details;
    }

    @Override
    protected void initParams(View rootView) {
        getBaseActivity().showLeftBack();
        getBaseActivity().setCenterTitleText(R.string.my_comment_detel);
        // A missing nested bundle throws here, while a missing "obj" gives null and leaves every
        // view at its layout default.
        Comment comment = (Comment) getArguments().getBundle("bundle").getSerializable("obj");
        if (comment != null) {
            // Glide loads images asynchronously, so the text fields are filled before the cover
            // and avatar appear.
            Glide.with(getActivity()).load(comment.coverimg).into(mImageView);
            Glide.with(getActivity()).load(comment.avatar).into(mAvatar);

            mBookName.setText(comment.bookName);
            mBookAuthor.setText(comment.author);
            mUserName.setText(comment.commentator);
            mDate.setText(comment.date);
            mContent.setText(comment.content);
            mDing.setText(comment.ding);
            mCai.setText(comment.cai);
        }

    }
}
