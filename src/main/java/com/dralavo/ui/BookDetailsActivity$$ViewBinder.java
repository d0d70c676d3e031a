/*
 * Wires each view field of a BookDetailsActivity to its layout view, and clears those fields
 * again. bind runs the parent binder first. It then looks up every view by resource id in source
 * and casts it to the field's declared type before storing it on the target. The retry view is not
 * stored; it only gets a click handler that forwards to the target's onClick. unbind calls the
 * parent's unbind and then nulls each field that bind assigned, so these fields stop referring to
 * the layout's views.
 */
package com.dralavo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.JoyReading.R;
import com.dralavo.common.view.ExpandableTextView;
import com.dralavo.common.view.NoscollListview;
import com.dralavo.ui.base.activity.BaseActivity$$ViewBinder;

/**
 * The type parameter lets this binder serve BookDetailsActivity or any subclass of it. Both bind
 * and unbind call the parent binder before touching the fields declared here.
 */
public class BookDetailsActivity$$ViewBinder<T extends BookDetailsActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * finder hides how views are found in source. findRequiredView fails when an id has no view, and
   * the quoted text naming the field or method is what identifies the missing binding in that
   * failure. castView performs the cast to the field type, reporting the same description if the
   * view has another class.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_bookimg, "field 'ivBookImg'");
    target.ivBookImg = finder.castView(view, R.id.iv_bookimg, "field 'ivBookImg'");
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'tvBookName'");
    target.tvBookName = finder.castView(view, R.id.tv_book_name, "field 'tvBookName'");
    view = finder.findRequiredView(source, R.id.tv_book_author, "field 'tvBookAuthor'");
    target.tvBookAuthor = finder.castView(view, R.id.tv_book_author, "field 'tvBookAuthor'");
    view = finder.findRequiredView(source, R.id.tv_book_publish, "field 'tvBookPublish'");
    target.tvBookPublish = finder.castView(view, R.id.tv_book_publish, "field 'tvBookPublish'");
    view = finder.findRequiredView(source, R.id.tv_publish_data, "field 'tvPublishData'");
    target.tvPublishData = finder.castView(view, R.id.tv_publish_data, "field 'tvPublishData'");
    view = finder.findRequiredView(source, R.id.short_content_container, "field 'shortcontetContianer'");
    target.shortcontetContianer = finder.castView(view, R.id.short_content_container, "field 'shortcontetContianer'");
    view = finder.findRequiredView(source, R.id.short_auth_container, "field 'shortauthContianer'");
    target.shortauthContianer = finder.castView(view, R.id.short_auth_container, "field 'shortauthContianer'");
    view = finder.findRequiredView(source, R.id.lv_bookcomments_list, "field 'lvCommentList'");
    target.lvCommentList = finder.castView(view, R.id.lv_bookcomments_list, "field 'lvCommentList'");
    // tagDivider and tagsContainer are declared as plain View, so the found view is stored without
    // a cast; every other field gets a typed castView.
    view = finder.findRequiredView(source, R.id.tag_divider, "field 'tagDivider'");
    target.tagDivider = view;
    view = finder.findRequiredView(source, R.id.tags_container, "field 'tagsContainer'");
    target.tagsContainer = view;
    view = finder.findRequiredView(source, R.id.tv_more, "field 'moreComment'");
    target.moreComment = finder.castView(view, R.id.tv_more, "field 'moreComment'");
    view = finder.findRequiredView(source, R.id.tv_more_container, "field 'tvMoreContainer'");
    target.tvMoreContainer = finder.castView(view, R.id.tv_more_container, "field 'tvMoreContainer'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = finder.castView(view, R.id.tv_comments, "field 'tvComments'");
    view = finder.findRequiredView(source, R.id.scrollView1, "field 'sv'");
    target.sv = finder.castView(view, R.id.scrollView1, "field 'sv'");
    view = finder.findRequiredView(source, R.id.ll_morelouk, "field 'llMorelouk'");
    target.llMorelouk = finder.castView(view, R.id.ll_morelouk, "field 'llMorelouk'");
    view = finder.findRequiredView(source, R.id.btn_detail_free, "field 'btnTry'");
    target.btnTry = finder.castView(view, R.id.btn_detail_free, "field 'btnTry'");
    view = finder.findRequiredView(source, R.id.btn_detail_price, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btn_detail_price, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.btn_Commit_Comment, "field 'btnCommitComment'");
    target.btnCommitComment = finder.castView(view, R.id.btn_Commit_Comment, "field 'btnCommitComment'");
    view = finder.findRequiredView(source, R.id.otherBooksContainner, "field 'otherBooksContainner'");
    target.otherBooksContainner = finder.castView(view, R.id.otherBooksContainner, "field 'otherBooksContainner'");
    view = finder.findRequiredView(source, R.id.book_detail_readpoint_describe_container, "field 'describeContainer'");
    target.describeContainer = finder.castView(view, R.id.book_detail_readpoint_describe_container, "field 'describeContainer'");
    view = finder.findRequiredView(source, R.id.book_detail_filesize, "field 'fileSizeText'");
    target.fileSizeText = finder.castView(view, R.id.book_detail_filesize, "field 'fileSizeText'");
    view = finder.findRequiredView(source, R.id.book_detail_book_price, "field 'bookpriceText'");
    target.bookpriceText = finder.castView(view, R.id.book_detail_book_price, "field 'bookpriceText'");
    view = finder.findRequiredView(source, R.id.book_details_small_tag01, "field 'smallTag01'");
    target.smallTag01 = finder.castView(view, R.id.book_details_small_tag01, "field 'smallTag01'");
    view = finder.findRequiredView(source, R.id.book_details_small_tag02, "field 'smallTag02'");
    target.smallTag02 = finder.castView(view, R.id.book_details_small_tag02, "field 'smallTag02'");
    view = finder.findRequiredView(source, R.id.book_details_small_tag03, "field 'smallTag03'");
    target.smallTag03 = finder.castView(view, R.id.book_details_small_tag03, "field 'smallTag03'");
    view = finder.findRequiredView(source, R.id.book_details_small_tag04, "field 'smallTag04'");
    target.smallTag04 = finder.castView(view, R.id.book_details_small_tag04, "field 'smallTag04'");
    view = finder.findRequiredView(source, R.id.book_details_big_tag01, "field 'bigTag01'");
    target.bigTag01 = finder.castView(view, R.id.book_details_big_tag01, "field 'bigTag01'");
    view = finder.findRequiredView(source, R.id.book_details_big_tag02, "field 'bigTag02'");
    target.bigTag02 = finder.castView(view, R.id.book_details_big_tag02, "field 'bigTag02'");
    view = finder.findRequiredView(source, R.id.book_detail_catalogue, "field 'catalogue'");
    target.catalogue = finder.castView(view, R.id.book_detail_catalogue, "field 'catalogue'");
    view = finder.findRequiredView(source, R.id.book_details_comment_input, "field 'commentInput'");
    target.commentInput = finder.castView(view, R.id.book_details_comment_input, "field 'commentInput'");
    // The retry view is looked up only to attach a listener, so bind needs it to exist even though
    // no field keeps it.
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap on retry starts one
    // reload rather than several.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          // target is final so the anonymous listener can capture it. Each accepted click reaches
          // the activity's shared onClick, which tells retry apart from the share button by view
          // id.
          target.onClick(view);
        }
      });
  }

  /**
   * Clears exactly the fields bind assigned, after the parent binder has cleared its own. The
   * retry view has no field, so nothing is reset for it here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivBookImg = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.tvBookPublish = null;
    target.tvPublishData = null;
    target.shortcontetContianer = null;
    target.shortauthContianer = null;
    target.lvCommentList = null;
    target.tagDivider = null;
    target.tagsContainer = null;
    target.moreComment = null;
    target.tvMoreContainer = null;
    target.tvComments = null;
    target.sv = null;
    target.llMorelouk = null;
    target.btnTry = null;
    target.btnBuy = null;
    target.btnCommitComment = null;
    target.otherBooksContainner = null;
    target.describeContainer = null;
    target.fileSizeText = null;
    target.bookpriceText = null;
    target.smallTag01 = null;
    target.smallTag02 = null;
    target.smallTag03 = null;
    target.smallTag04 = null;
    target.bigTag01 = null;
    target.bigTag02 = null;
    target.catalogue = null;
    target.commentInput = null;
  }
}
