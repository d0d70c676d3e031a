/*
 * Shows one book's details and drives its reading, trial, purchase, download and comment actions.
 * The book and product ids come from the starting intent. getBookDetails fetches the detail and
 * builds a BookEntity merged with any local database record, then fills tags, recommended books
 * and text, sets both buttons from download state, price and ownership, and loads the first
 * comment page. The activity registers with seven app-wide controllers in initializeData and
 * unregisters in onDestroy; their callbacks for purchase, order, download progress, decryption and
 * login update bookEntity and the button labels. Comments are fetched COMMENTPAGESIZE at a time
 * and appended to one adapter.
 */
package com.dralavo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralavo.LocalApp;
import com.dralavo.common.asynctask.AsyncTaskWrapper;
import com.dralavo.common.ui.BaseListAdapter;
import com.dralavo.common.ui.BaseViewHolder;
import com.dralavo.common.utils.BookUtils;
import com.dralavo.common.utils.EncodeUtil;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.MathUtils;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.PageUtil;
import com.dralavo.common.utils.ShareUtils;
import com.dralavo.common.utils.StringUtils;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.CircleImageView;
import com.dralavo.common.view.ExpandableTextView;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.NoscollListview;
import com.dralavo.controller.CouponsController;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.DrmController;
import com.dralavo.controller.LoginController;
import com.dralavo.controller.Pay.PayHelper;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.BookComments;
import com.dralavo.model.httpmsg.BookDetail;
import com.dralavo.model.httpmsg.BookUrl;
import com.dralavo.model.httpmsg.Comment;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.model.httpmsg.SubmitBook;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.activity.HtmlActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements each controller's listener interface so the activity can be registered with those
 * controllers directly. The View.OnClickListener part serves both the title-bar share button and
 * the retry view.
 */
public class BookDetailsActivity extends BaseActivity implements DownloadController.DownloadProcessCallback,
		AddReadPointController.AddReadPointListener,
		CouponsController.AddCouponsListener,
		BuyBookWithReadpointController.BuyBookWithReadpointListener,
		SubmitOrder4AndroidController.SubmitOrder4AndroidListener,
		LoginController.ILoginListener,
		View.OnClickListener ,
		DrmController.DrmdecipherListener
{

	/**
	 * Used as the log tag and passed to IntentUtil.verifyLogin by the purchase, comment and
	 * comment-row handlers.
	 */
	public static final String TAG = BookDetailsActivity.class.getSimpleName();
    /**
     * Labels for the buy and trial buttons. setBtn, drmDecipherSuccess and the download callbacks
     * choose among them by download state and book source.
     */
    public static String openread = "打开阅读";
    public static String opentryread="打开试读";
    public static String freeread="免费试读";
    public static String reload="重新下载";
    public static String downloadnow = "立即下载";
    public static String buynow="立即购买";

    /**
     * Rebuilt by initBookEntity on every successful detail fetch and null before the first one.
     * That is why the buy, trial, share and more-books handlers check it before use.
     */
    private BookEntity bookEntity; //详情书
    // 标签
    private ArrayList<String> smallTag; //小标签
    /**
     * Filled by initTag from the comma-separated tag string. Tags measuring under 5 by
     * StringUtils.getLength go to smallTag, tags measuring 5 to 10 go to bigTag, and longer ones
     * are dropped.
     */
    private ArrayList<String> bigTag; //大标签
    //存放滑动标签
    private ArrayList<TextView> tags;

	/**
	 * These fields are assigned from the listed ids by the matching view binder and set back to
	 * null when it unbinds.
	 */
	@Bind(R.id.iv_bookimg)
    protected ImageView ivBookImg ;//书籍小图片
	@Bind(R.id.tv_book_name)
    protected TextView tvBookName; //书籍名称
	@Bind(R.id.tv_book_author)
    protected TextView tvBookAuthor; //书籍作者
	@Bind(R.id.tv_book_publish)
    protected TextView tvBookPublish; //书籍发行方
	@Bind(R.id.tv_publish_data)
    protected TextView tvPublishData; //发布时间
	@Bind(R.id.short_content_container)
    protected ExpandableTextView shortcontetContianer; //简介容器
	@Bind(R.id.short_auth_container)
    protected ExpandableTextView shortauthContianer;//作者简介
	@Bind(R.id.lv_bookcomments_list)
    protected NoscollListview lvCommentList;//书籍评论列表
	@Bind(R.id.tv_more)
    protected TextView moreComment;
	@Bind(R.id.tv_more_container)
    protected LinearLayout tvMoreContainer;
	@Bind(R.id.tv_comments)
    protected TextView tvComments ;
	@Bind(R.id.scrollView1)
    protected ScrollView sv;

	 @Bind(R.id.btn_detail_free)
     protected Button btnTry; //按钮
	 @Bind(R.id.btn_detail_price)
     protected Button btnBuy;
	 @Bind(R.id.btn_Commit_Comment)
     protected Button btnCommitComment;
	 @Bind(R.id.otherBooksContainner)
     protected LinearLayout otherBooksContainner;
     @Bind(R.id.book_detail_readpoint_describe_container)
     protected LinearLayout describeContainer;
     @Bind(R.id.book_detail_filesize)
     protected TextView fileSizeText;
    @Bind(R.id.book_detail_book_price)
    protected TextView bookpriceText;
	 @Bind(R.id.book_details_small_tag01)
     protected TextView smallTag01;
	 @Bind(R.id.book_details_small_tag02)
     protected TextView smallTag02;
	 @Bind(R.id.book_details_small_tag03)
     protected TextView smallTag03;
	 @Bind(R.id.book_details_small_tag04)
     protected TextView smallTag04;
    @Bind(R.id.book_details_big_tag01)
    protected TextView bigTag01;
    @Bind(R.id.book_details_big_tag02)
    protected TextView bigTag02;
    @Bind(R.id.ll_morelouk)
    protected LinearLayout llMorelouk;
    @Bind(R.id.book_detail_catalogue)
    protected TextView catalogue;
    @Bind(R.id.book_details_comment_input)
    protected EditText commentInput;
    @Bind(R.id.tag_divider)
    protected View tagDivider;
    @Bind(R.id.tags_container)
    protected View  tagsContainer;
	
	/**
	 * Set by initBookEntity to true exactly when the book's readpoint parses to 0. setBtn, buyBook
	 * and the trial listener use it to choose between the free and the paid path.
	 */
	private  Boolean free=false;
    private   Boolean isshowmore=true;
    private  Boolean isauthshowmore=true;
    private boolean uiComplete=false;
	private LayoutInflater mInflater;
    private PageUtil mPageUtils;
    /**
     * Comments requested per page. setCommet also uses it as the threshold above which the
     * more-comments row is shown.
     */
    protected static final int COMMENTPAGESIZE = 4;
	/**
	 * One-based index of the last comment page requested. It is reset to 1 after every detail load
	 * and after a new comment is posted, and the more-comments click raises it by one.
	 */
	private int commentpage =1;
	private BookCommentsAdapter commAdapter;
	/**
	 * Total number of comments over all pages, taken from the latest response's pageAllSize.
	 */
	private int commentCount; //评论总条数
	private BookDetail bookDetail;
	private BookComments bookComments;
    private String bookid;
    private String productid;
    /**
     * setTryBtn compares the drawable it is given against this one to choose the greyed text
     * colour of a disabled trial button.
     */
    private int tryDisabled=R.drawable.detail_tryread_disable;//试读按钮
    /**
     * Cached trial download address. Once getTryReadUrl has stored it, later trial taps download
     * from it without asking the server again.
     */
    private BookUrl tryReadBookUrl;

    /**
     * Shared by all six tag views. A tap starts a word search for the tag's trimmed text, and a
     * tag with blank text does nothing.
     */
    private  View.OnClickListener tagOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof TextView) {
                String key= ((TextView)v).getText().toString().trim();
                if(!TextUtils.isEmpty(key)) {
                    IntentUtil.forWordSearch(v.getContext(),key);
                }
            }
        }
    };

    private SubmitBook submitBook;
    /**
     * Layout id given to the base activity; every id bound above must exist in it.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_book_details;
    }

	@Override
	protected void initializeData() {
		
		// The returned helper is not kept; onClick asks ShareUtils for an instance again when the
		// share button is pressed.
		ShareUtils.getInstance(this);
        String bookID=getIntent().getStringExtra("BOOKID");
        String productID=getIntent().getStringExtra("PRODUCTID");

        // Each id is copied only when the intent carries it. If either id is missing or empty,
        // finish is requested.
        if(bookID!=null)
            bookid=bookID;
        if(productID!=null)
            productid=productID;
        if(TextUtils.isEmpty(bookID)||TextUtils.isEmpty(productID))
            finish();

        // Every registration here has a matching removeListener in onDestroy. Adding or removing a
        // controller therefore means changing both places together.
        LocalApp.getInstance().buyBookWithReadpointController.addListener(this);
        LocalApp.getInstance().addReadPointController.addListener(this);
        LocalApp.getInstance().mCouponsController.addListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.addListener(this);
        LocalApp.getInstance().mDownloadController.addListener(this);
        LocalApp.getInstance().loginController.addListener(this);
        LocalApp.getInstance().mDrmController.addListener(this);

        // Both listeners read bookEntity and return early while it is null, so taps before the
        // first successful detail fetch do nothing.
        btnTry.setOnClickListener(tryBtnOnClickListener);
        btnBuy.setOnClickListener(buyBtnOnClickListener);

        setCenterTitleText("详情");
        showLeftBack();
        showRightShare();

        mRightTitleShareBtn.setOnClickListener(this);
        catalogue.setOnClickListener(catalogueOnClickListener);
        // Every edit to the comment box passes through the filter from EncodeUtil before
        // commitComment reads the text.
        commentInput.setFilters(new InputFilter[] { EncodeUtil.getInputFilter() });

        // Starts the asynchronous detail request. The listeners below are attached while it is in
        // flight, and its callback fills the screen.
        getBookDetails();
       
        // Opens the read-point description page in HtmlActivity. This only happens when the device
        // is online and the app's resource info supplies a non-empty address.
        describeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(!NetWorkUtil.isConnectingToInternet(BookDetailsActivity.this)){
                    Toast.makeText(BookDetailsActivity.this, getResources().getString(R.string.err_internet), Toast.LENGTH_LONG).show();
                }else {
                    String readpointDescription = LocalApp.getResourcesInfo().readpointDescription;
                    if(!TextUtils.isEmpty(readpointDescription)) {
                        Intent htmlIntent=new Intent();
                        htmlIntent.setClass(BookDetailsActivity.this, HtmlActivity.class);
                        htmlIntent.putExtra("WEBVIEWURL",readpointDescription);
                        htmlIntent.putExtra("TITLE",getResources().getString(R.string.readpoint_describe));
                        startActivity(htmlIntent);
                    }
                }
            }
        });
        btnCommitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitComment();
            }
        });
        llMorelouk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBookID()+"" is a non-empty string whenever bookEntity exists, so in practice
                // only the null test decides whether the other-books screen opens.
                if(bookEntity!=null&&!TextUtils.isEmpty(bookEntity.getBookID()+""))
                    IntentUtil.forwardLookOtherBook(v.getContext(),bookEntity.getBookID()+"");
            }
        });
        lvCommentList.setFocusable(false);
        lvCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!NetWorkUtil.isConnectingToInternet(BookDetailsActivity.this)) {
                    ToastUtil.makeText(R.string.err_network_unreachable,Toast.LENGTH_LONG);
                } else {
                    Intent intent = new Intent();
                }
            }
        });
        // Requests the next page unless the adapter already holds commentCount rows. For example,
        // with 9 comments and pages of 4, taps load pages 2 and 3; after that the list has 9 rows
        // and further taps only show a toast. The row is visible only when commentCount exceeds
        // one page, and in that case commAdapter has already been created.
        moreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.isConnectingToInternet(BookDetailsActivity.this)) {
                    if(commAdapter.getList()!=null&&commAdapter.getList().size()==commentCount){
                        ToastUtil.makeText(R.string.no_more_coment,1000);
                    }else {
                        commentpage += 1;
                        getBookComments(commentpage);
                    }
                } else {
                    Toast.makeText(BookDetailsActivity.this, "您还没有联网", Toast.LENGTH_LONG).show();
                }
            }
        });
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Unregisters from each controller registered in initializeData, so their callbacks no longer
     * reach this activity. It then clears the book and pay type that this screen placed in
     * payDataController.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().buyBookWithReadpointController.removeListener(this);
        LocalApp.getInstance().addReadPointController.removeListener(this);
        LocalApp.getInstance().mCouponsController.removeListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.removeListener(this);
        LocalApp.getInstance().mDownloadController.removeListener(this);
        LocalApp.getInstance().loginController.removeListener(this);
        LocalApp.getInstance().mDrmController.removeListener(this);

        LocalApp.getInstance().payDataController.setBookEntity(null);
        LocalApp.getInstance().payDataController.setPayType(null);
    }

    /**
     * A successful recharge needs no change here. Only a cancelled or failed recharge is reported
     * to the user.
     */
    @Override
    public void addReadPointSuccess(String readpoint) {
    }

    @Override
    public void addReadPointUserCancel(String readpoint) {
        ToastUtil.makeText(R.string.recharge_cancel, 1000);
    }

    @Override
    public void addReadPointErr(String result) {
        ToastUtil.makeText(R.string.recharge_failed, 1000);
    }

    /**
     * Coupon results leave this screen unchanged.
     */
    @Override
    public void addCouponsSuccess() {
    }

    @Override
    public void addCouponsError() {
    }

    @Override
    public void addCouponsNetWorkError() {
    }
    /**
     * After a read-point purchase the local entity is marked owned. getDownLoadUrlAndDownLoad then
     * fetches the detail again to obtain the download address and start the download.
     */
    @Override
    public void buyBookWithReadpointSuccess() {
        bookEntity.setHasBought(true);
        getDownLoadUrlAndDownLoad();
    }

    @Override
    public void buyBookWithReadpointFail(String result) {
        ToastUtil.makeText(R.string.buy_failed, 1000);
    }

    @Override
    public void buyBookWithReadpointErr(String result) {
        ToastUtil.makeText(result, 1000);
    }

    /**
     * Same follow-up as a read-point purchase: mark the book owned, then fetch the download
     * address and download.
     */
    @Override
    public void submitOrder4AndroidSuccess(SubmitBook submitBook) {
        bookEntity.setHasBought(true);
        getDownLoadUrlAndDownLoad();
    }

    @Override
    public void submitOrder4AndroidFail(String err) {
        ToastUtil.makeText(R.string.buy_failed, 1000);
    }

    @Override
    public void submitOrder4AndroidErr(String err) {
        ToastUtil.makeText(err, 1000);
    }

    /**
     * Handles both the share button, attached in initializeData, and the retry view, attached by
     * the binder; the view id tells them apart. Retry repeats the whole detail load, including the
     * comments.
     */
    @Override
    @OnClick(R.id.retry)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_share:
                if (bookEntity!=null) ShareUtils.getInstance(BookDetailsActivity.this).show(bookEntity);
                break;
            case R.id.retry:
                getBookDetails();
                break;
        }
    }
    /**
     * A new login reloads the details, so bookEntity and both buttons are rebuilt from a fresh
     * response.
     */
    @Override
	public void onLoginSuccess(Login loginObj) {
		getBookDetails();
	}
	@Override
	public void onLoginFailed(String errInfo) {
        ToastUtil.makeText(errInfo, 1000);
	}

    /**
     * The update is posted through a view so it runs on the UI thread, whichever thread the
     * controller reports from. The bookEntity parameter is not used; the activity's own entity is
     * the one marked finished.
     */
    @Override
    public void drmDecipherSuccess(String bookpath,BookEntity bookEntity) {
        lvCommentList.post(new Runnable() {
            @Override
            public void run() {
                btnBuy.setText(openread);
                setTryBtn(freeread,tryDisabled);
                BookDetailsActivity.this.bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
            }
        });
    }
    /**
     * Treated like a failed download of bookpath. onFailure shows the reload label only when that
     * path equals the current book's download URL.
     */
    @Override
    public void drmDecipherFailed(final String bookpath) {
        lvCommentList.post(new Runnable() {
            @Override
            public void run() {
                onFailure(bookpath);
            }
        });
    }

    //获取数据
 private void initBookDetail(BookDetail bookDetail){
        // initBookEntity has to run first, because initOtherUI and setBtn read the bookEntity and
        // free values it sets. A null detail leaves the screen unchanged.
        if(bookDetail!=null){
        initBookEntity(bookDetail);
        initTag(bookDetail.tags);
        initRecentlyBooks(bookDetail.recentlybooks);
        initOtherUI(bookEntity);
        setBtn();
        mContentView.setViewState(MultiStateView.ViewState.CONTENT);
        }
 }

 //UI数据
    private void initTag(String tags){
        // Shows at most four short and two long tags. For example, tags measuring 3 and 7 go to
        // smallTag01 and bigTag01, and a tag measuring 12 is dropped. Slots left without text lose
        // their background in the last loop.
        if(!TextUtils.isEmpty(tags)) {
            smallTag01.setOnClickListener(tagOnClickListener);
            smallTag02.setOnClickListener(tagOnClickListener);
            smallTag03.setOnClickListener(tagOnClickListener);
            smallTag04.setOnClickListener(tagOnClickListener);
            bigTag01.setOnClickListener(tagOnClickListener);
            bigTag02.setOnClickListener(tagOnClickListener);
            if (tags != null) {
                if (this.tags == null)
                    this.tags = new ArrayList<TextView>();
                this.tags.add(smallTag01);
                this.tags.add(smallTag02);
                this.tags.add(smallTag03);
                this.tags.add(smallTag04);
                this.tags.add(bigTag01);
                this.tags.add(bigTag02);

                // String.split drops trailing empty strings, so a value made only of commas gives
                // an empty array and the tag area keeps its current visibility.
                String[] allTag = tags.split(",");
                if (allTag != null) {
                    if (allTag.length > 0) {
                        tagsContainer.setVisibility(View.VISIBLE);
                        tagDivider.setVisibility(View.VISIBLE);
                        smallTag = new ArrayList<String>();
                        bigTag = new ArrayList<String>();
                        // Measured lengths: below 5 counts as short, 5 through 10 as long, and
                        // anything else is ignored.
                        for (int i = 0; i < allTag.length; i++) {
                            String ss=allTag[i];
                            double count= StringUtils.getLength(allTag[i]);
                            if (count<5) smallTag.add(ss);
                            else if(count>=5&&count <= 10)
                                bigTag.add(ss);
                        }
                        for (int i = 0; i < smallTag.size(); i++) {
                            LogUtil.e("smallTag  " + i + "   ", allTag[i]);
                        }
                        for (int i = 0; i < bigTag.size(); i++) {
                            LogUtil.e("bigTag  " + i + "   ", allTag[i]);
                        }

                        // With no short tags all four small views are hidden. Otherwise only the
                        // first four short tags are placed; extra ones are ignored, and unused
                        // slots keep their current visibility.
                        if(smallTag.size()==0){
                            smallTag01.setVisibility(View.GONE);
                            smallTag02.setVisibility(View.GONE);
                            smallTag03.setVisibility(View.GONE);
                            smallTag04.setVisibility(View.GONE);
                        }else {
                            for (int i = 0; i < smallTag.size(); i++) {
                                if (i==0) {
                                    smallTag01.setVisibility(View.VISIBLE);
                                    smallTag01.setText(smallTag.get(i));
                                    smallTag01.setBackgroundResource(R.drawable.shape_selected_detail_right);
                                }else if (i == 1) {
                                    smallTag02.setVisibility(View.VISIBLE);
                                    smallTag02.setText(smallTag.get(i));
                                    smallTag02.setBackgroundResource(R.drawable.shape_selected_detail_right);
                                }else if (i == 2) {
                                    smallTag03.setVisibility(View.VISIBLE);
                                    smallTag03.setText(smallTag.get(i));
                                    smallTag03.setBackgroundResource(R.drawable.shape_selected_detail_right);
                                }else if (i == 3) {
                                    smallTag04.setVisibility(View.VISIBLE);
                                    smallTag04.setText(smallTag.get(i));
                                    smallTag04.setBackgroundResource(R.drawable.shape_selected_detail_right);
                                }
                            }
                        }
                        if(bigTag.size()==0){
                            bigTag01.setVisibility(View.GONE);
                            bigTag02.setVisibility(View.GONE);
                        }else {
                            for (int i = 0; i < bigTag.size(); i++) {
                                if (i == 0) {
                                    bigTag01.setVisibility(View.VISIBLE);
                                    bigTag01.setText(bigTag.get(i));
                                    bigTag01.setBackgroundResource(R.drawable.shape_selected_detail_right);
                                } else if (i == 1) {
                                    bigTag02.setVisibility(View.VISIBLE);
                                    bigTag02.setText(bigTag.get(i));
                                    bigTag02.setBackgroundResource(R.drawable.shape_selected_detail_right);
                                }
                            }
                        }
                        // Any tag view still without text loses its background, so an empty slot
                        // that stays visible shows no outline.
                        for (int i = 0; i < this.tags.size(); i++) {
                            if (this.tags.get(i) != null) {
                                if (TextUtils.isEmpty(this.tags.get(i).getText()))
                                    this.tags.get(i).setBackgroundDrawable(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one page of comments. A response whose isSuccess is not "T" only shows a server-data
     * error. pageAllSize must be a numeric string, or Integer.valueOf throws. The first response
     * creates the adapter with its list; later ones replace the list on page 1 and append to it
     * otherwise.
     */
    private void setCommet(BookComments list) {
        if (list.isSuccess.equals("T")) {
            commentCount=Integer.valueOf(list.pageAllSize);
            if(commentCount==0){
                tvComments.setText("暂无评论");
                tvMoreContainer.setVisibility(View.GONE);
            }else {
                if(mPageUtils==null) mPageUtils=new PageUtil(1,COMMENTPAGESIZE, Integer.valueOf(list.pageAllSize));
                if (commAdapter == null) {
                    commAdapter= new BookCommentsAdapter(BookDetailsActivity.this, list.bookComments,
                            R.layout.item_comment_list);
                    lvCommentList.setAdapter(commAdapter);
                } else {
                    if(list.bookComments!=null){
                        // On page 1 the old rows are cleared first, so reloading after a new
                        // comment does not list the comments twice.
                        if (commentpage == 1) commAdapter.getList().clear();
                        commAdapter.getList().addAll(list.bookComments);
                        commAdapter.notifyDataSetChanged();
                    }
                }

                tvComments.setText("书友评论");
                // With pages of 4, a total of 3 hides the more row. A total of 10 shows it with
                // the load-more text until the adapter holds all 10 rows, then with the no-more
                // text.
                if(commentCount<= COMMENTPAGESIZE){
                    tvMoreContainer.setVisibility(View.GONE);
                }else {
                    tvMoreContainer.setVisibility(View.VISIBLE);
                    if(commAdapter.getList().size()==commentCount) moreComment.setText("已经没有更多评论");
                    else  moreComment.setText("点击查看更多");
                    // Only after a first-page load, and only if the scroll view is not at the top,
                    // it scrolls back up. Posting the scroll lets it run after the list has taken
                    // in the new rows.
                    if (commentpage == 1&&sv.getScrollY()!=0) {
                        sv.post(new Runnable() {
                            @Override
                            public void run() {
                                sv.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                }
            }

        } else {
            ToastUtil.makeText(R.string.err_server_datafiall,Toast.LENGTH_LONG);
        }
    }

    //私有方法
    /*添加评论*/
    private void commitComment() {
        // Checks the comment before sending: the text must be non-empty, the user must pass
        // verifyLogin, and the length must be within 10 to 2000. After a successful post the list
        // reloads from page 1. The wait dialog opened here is then closed by getBookComments'
        // callback, not by this method.
        if (TextUtils.isEmpty(commentInput.getText().toString())) {
            ToastUtil.makeText( "请输入信息！",Toast.LENGTH_LONG);
        } else {
             // Length as String.length counts it, so 9 characters are rejected as too short and 10
             // to 2000 are accepted.
             int lenth = commentInput.getText().toString().length();
                if (IntentUtil.verifyLogin(this,TAG)) {
                    if (lenth == 0) {
                        ToastUtil.makeText( "请输入信息！",Toast.LENGTH_LONG);
                    } else if (lenth < 10) {
                        ToastUtil.makeText( "评论信息过少！",Toast.LENGTH_LONG);
                    } else if (lenth > 2000) {
                        ToastUtil.makeText( "不允许输入超过2000个字节！",Toast.LENGTH_LONG);
                    } else {
                        showWaitDialog(getString(R.string.data_loading));
                        String comment = commentInput.getText().toString();
                        //向服务器发送数据
                        SendActionHelper.getInstance().submitComments( BookDetailsActivity.this, bookid, productid, comment,
                        new NetCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                BaseHttpMsgModel baseHttpMsgModel = (BaseHttpMsgModel) result;
                                if (baseHttpMsgModel.isSuccess.equals("T")) {
                                    ToastUtil.makeText(R.string.commit_conment_success,Toast.LENGTH_LONG);
                                    // Clearing the rows and resetting commentpage to 1 make the
                                    // next response replace the list instead of appending to it.
                                    if(commAdapter!=null&&commAdapter.getList()!=null)
                                    commAdapter.getList().clear();
                                    commentpage = 1;
                                    getBookComments(commentpage);
                                } else {
                                    dismissWaitDialog();
                                    ToastUtil.makeText(R.string.err_server_timeout, Toast.LENGTH_LONG);
                                }
                            }
                            @Override
                            public void onFail(String result) {
                                dismissWaitDialog();
                                ToastUtil.makeText(R.string.err_server_datafiall,Toast.LENGTH_LONG);
                            }
                        });
                    }
                }
        }
    }

    //网络数据
    /*获取评论*/
    private void getBookComments(int pagenum) {
        // Fetches one page of comments. On success it also empties and unfocuses the comment input
        // and dismisses any wait dialog, which closes the one opened by commitComment. On failure
        // it dismisses the dialog and logs the message.
        SendActionHelper.getInstance().getBookComments(this, bookid, productid, COMMENTPAGESIZE, pagenum, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                BookComments bookComments = (BookComments) result;
                LogUtil.e(TAG, bookComments.toString());
                setCommet(bookComments);
                commentInput.setText("");
                commentInput.clearFocus();
                dismissWaitDialog();
            }
            @Override
            public void onFail(String result) {
                dismissWaitDialog();
                LogUtil.e(TAG, result);
            }
        });
    }

    /*获取支付方式*/
    private void getPayTypeAndBuy(final boolean isbuyBook) {
        // Does nothing unless the user is logged in. The isbuyBook flag only decides whether a
        // wait dialog is shown. A successful response stores the pay types in payDataController,
        // then hands the book and pay types to PayHelper.payLogic.
        if(UserEntity.getInstance().getLoginstate()){
            if(isbuyBook) showWaitDialog(getString(R.string.data_loading));
            SendActionHelper.getInstance().getPayType(this, bookid, productid, "", "", new NetCallback() {
                @Override
                public void onSuccess(Object result) {
                    dismissWaitDialog();
                    mContentView.setViewState(MultiStateView.ViewState.CONTENT);
                    PayType payType = (PayType) result;
                    LogUtil.e(TAG, payType.toString());
                    if (payType.isSuccess.equals("T")) {
                        LocalApp.getInstance().payDataController.setPayType(payType);
                        PayHelper.payLogic(BookDetailsActivity.this, bookEntity, payType, null, null ,getSupportFragmentManager(), true);
                    } else {
                        LogUtil.e(TAG, ((PayType) result).result);
                    }
                }
                @Override
                public void onFail(String result) {
                    dismissWaitDialog();
                    LogUtil.e(TAG, result);
                    ToastUtil.makeText(result, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    //初始化数据
    private void getBookDetails() {
        // Shows the loading state, then requests the details. On success it stores bookDetail,
        // builds the screen, reloads comments from page 1, and shows CONTENT or ERROR depending on
        // whether bookEntity now exists. A response whose isSuccess is not "T" only shows a toast
        // and leaves the loading state; a network failure shows ERROR, from which retry calls this
        // again.
        mContentView.setViewState(MultiStateView.ViewState.LOADING);
        SendActionHelper.getInstance().getBookDetailIos(this, bookid, productid, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                BookDetail bookDetail = (BookDetail) result;
                LogUtil.e(TAG, bookDetail.toString());
                if (bookDetail.isSuccess.equals("T")) {
                    BookDetailsActivity.this.bookDetail=bookDetail;
                    initBookDetail(bookDetail);
                    commentpage = 1;
                    getBookComments(commentpage);
                    uiComplete=true;
                    if(bookEntity!=null)
                      mContentView.setViewState(MultiStateView.ViewState.CONTENT);
                    else
                        mContentView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    ToastUtil.makeText(getString(R.string.err_getdatafromserver), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFail(String result) {
                mContentView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /*点击购买执行下载  获取下载链接*/
    private void getDownLoadUrlAndDownLoad(){
        // Fetches the detail again after a purchase to get the download address. initBookEntity
        // replaces bookEntity, and the download starts only if the server reports hasBought
        // together with a non-empty URL. Otherwise ownership is set back to false, overriding the
        // flag the purchase callback set.
        showWaitDialog(getString(R.string.data_loading));
        SendActionHelper.getInstance().getBookDetailIos(this, bookid, productid, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissWaitDialog();
                BookDetail bookDetail = (BookDetail) result;
                LogUtil.e(TAG, bookDetail.toString());
                if (bookDetail.isSuccess.equals("T")) {
                    mContentView.setViewState(MultiStateView.ViewState.CONTENT);
                    BookDetailsActivity.this.bookDetail = bookDetail;
                    initBookEntity(bookDetail);
                    if(bookDetail.hasBought&&!TextUtils.isEmpty(bookDetail.bookDownUrl)){
                        bookEntity.setBookDownUrl(bookDetail.bookDownUrl);
                        bookEntity.setHasBought(true);
                        downLoad(bookEntity.getBookDownUrl(),bookEntity.getLocalURL(),false);
                    }else {
                    bookEntity.setHasBought(false);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                dismissWaitDialog();
                ToastUtil.makeText( R.string.err_server_datafiall,Toast.LENGTH_SHORT);
            }
        });
    }

    //下载生成 bookEntity
    private void initBookEntity(BookDetail result) {
        // Builds a new entity from the server fields. bookID, productID, readpoint and fileSize
        // must parse as integers and price as a float, or Integer.valueOf or Float.valueOf throws
        // NumberFormatException.
        BookEntity bookEntity=new BookEntity();
        bookEntity.setBookID(Integer.valueOf(result.bookID));
        bookEntity.setProductID(Integer.valueOf(result.productID));
        bookEntity.setReadpoint(result.readpoint);
        bookEntity.setPrice(Float.valueOf(result.price));
        bookEntity.setFileSize(Integer.valueOf(result.fileSize));
        bookEntity.setAuthor(result.author);
        bookEntity.setBookType(result.bookType);
        bookEntity.setBookName(result.bookName);
        bookEntity.setCoverimg(result.coverimg);
        bookEntity.setShortContet(result.shortcontet);
        bookEntity.setVendor(result.vendor);
        bookEntity.setVendorDate(result.vendordate);
        bookEntity.setHasTableOfContents(result.hasTableOfContents);
        bookEntity.setAuthorInfo(result.authorInfo);
        // The entity that BookUtils.setBookLocalPath returns is the one used from here on,
        // including by getLocalURL in later downloads.
        bookEntity = BookUtils.setBookLocalPath(bookEntity);
        // For example, a readpoint of "0" makes the book free, while "30" makes it paid.
        if (Integer.valueOf(result.readpoint) == 0 ){
            free=true;
        }else {
            free=false;
        }
        // The book counts as owned only when hasBought comes with a non-empty download URL.
        // hasBought alone leaves it unowned.
        if(result.hasBought&&!TextUtils.isEmpty(result.bookDownUrl)){
            bookEntity.setBookDownUrl(result.bookDownUrl);
            bookEntity.setHasBought(true);
        }else {
            bookEntity.setHasBought(false);
        }

        this.bookEntity=bookEntity;

        // Published to payDataController for the payment flow; onDestroy sets it back to null.
        LocalApp.getInstance().payDataController.setBookEntity( bookEntity);

        //查询数据库判断是否存在下载数据
        BookEntity mBookEntity = LocalApp.getInstance().mBookController.getBookEntityManager()
                .queryByBookId(Integer.valueOf(result.bookID));
        // A local database row for this book id overrides download state, download URL and source,
        // so an earlier trial or full copy is reflected in the buttons. Any state other than
        // DOWNLOAD_FINISHED counts as unfinished. Without a row these fields keep the values of a
        // new BookEntity.
        if (mBookEntity != null) {
            //是否下载
            if(mBookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED ){
                bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
            }else{
                bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
            }
            //下载Url
            if(!TextUtils.isEmpty(mBookEntity.getBookDownUrl()))  bookEntity.setBookDownUrl(mBookEntity.getBookDownUrl());
            //下载类型
            bookEntity.setBookSource(mBookEntity.getBookSource());
        }
    }

    //UI
    /*推荐图书*/
    private void initRecentlyBooks(List<BookDetail.Book> list) {
        // Rebuilds the recommended-books row from scratch on every call. Each item opens another
        // BookDetailsActivity for its book when the device is online. The read-point description
        // link is made visible only when a list is present.
        if(list!=null){
            otherBooksContainner.removeAllViews();
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                final BookDetail.Book mbook=list.get(i);
                View helper =mInflater.inflate(R.layout.item_recently_book ,null);
                ImageView imageView=(ImageView)helper.findViewById(R.id.item_imageView);
                TextView bookName= (TextView) helper.findViewById(R.id.tv_bookname);
                otherBooksContainner.addView(helper);
                bookName.setText(mbook.bookName);
                // The layout params are read after addView, since they are set once the item is
                // added to the container. The right margin is one thirtieth of the display width,
                // for example 36 px on a 1080 px wide screen.
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) helper.getLayoutParams();
                Display display = getWindowManager().getDefaultDisplay();
                layoutParams.rightMargin=display.getWidth()/30;
                helper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!NetWorkUtil.isConnectingToInternet(BookDetailsActivity.this)) {
                            ToastUtil.makeText(R.string.err_network_unreachable,Toast.LENGTH_LONG);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(BookDetailsActivity.this, BookDetailsActivity.class);
                            intent.putExtra("BOOKID", mbook.bookID);
                            intent.putExtra("PRODUCTID", mbook.productID);
                            startActivity(intent);
                        }
                    }
                });

                Glide.with(this)
                        .load(mbook.coverimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .crossFade()
                        .into(imageView);
            }
            describeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bookDetail must already be set, because the price label uses its raw readpoint string while
     * the other fields come from bookEntity. fileSize is taken as bytes and shown by
     * Formatter.formatFileSize in a readable unit.
     */
    private void initOtherUI(BookEntity bookEntity){
        //文件大小
        fileSizeText.setText( "大小："+(Formatter.formatFileSize(this, Long.valueOf(bookEntity.getFileSize()))) );
        //价格
        bookpriceText.setText("价格：" + bookDetail.readpoint + "阅点");

        tvBookName.setText(bookEntity.getBookName());
        tvBookAuthor.setText(bookEntity.getAuthor());
        tvBookPublish.setText(bookEntity.getVendor());
        tvPublishData.setText(bookEntity.getVendorDate());

        if(!TextUtils.isEmpty(bookEntity.getShortContet()))  shortcontetContianer.setText(bookEntity.getShortContet().trim());
        else shortcontetContianer.setText("暂无简介");

        if(!TextUtils.isEmpty(bookEntity.getAuthorInfo()))  shortauthContianer.setText(bookEntity.getAuthorInfo().trim());
        else shortauthContianer.setText("暂无简介");

        Glide.with(this)
                .load(bookEntity.getCoverimg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .crossFade()
                .into(ivBookImg);
    }

    //设置按钮（书籍来源：3 正式书，2 试读书）
    private void setBuyBtn(String text, Integer resId) {
        // The background changes whenever resId is given. The text, however, is left alone while a
        // download of the full book's URL is running, so the percentage written by onUpdate is not
        // overwritten.
        if (resId!= null) {
            btnBuy.setBackgroundResource(resId);
        }
        if (bookEntity != null && bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY
                && !TextUtils.isEmpty(bookEntity.getBookDownUrl())) {
            DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController.getDownloadTask(bookEntity.getBookDownUrl());
            if(task != null && task.getStatus() == AsyncTaskWrapper.Status.RUNNING){
                return;
            }
        }
        btnBuy.setText(text);
    }

    /**
     * Works like setBuyBtn for the trial button. It also uses grey text for the disabled drawable
     * and red text otherwise. resId is unboxed for that comparison, and every caller passes a
     * non-null id.
     */
    private void setTryBtn(String text, Integer resId) {
        if (resId != null) {
            btnTry.setBackgroundResource(resId);
        }
        if(tryDisabled == resId.intValue()){
            btnTry.setTextColor(Color.parseColor("#a6a6a6"));
        }else{
            btnTry.setTextColor(Color.parseColor("#C4363D"));
        }
        if (bookEntity != null && bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY
                && !TextUtils.isEmpty(bookEntity.getBookDownUrl())) {
            DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController
                    .getDownloadTask(bookEntity.getBookDownUrl());
            if(task != null && task.getStatus() == AsyncTaskWrapper.Status.RUNNING){
                return;
            }
        }
        btnTry.setText(text);
    }

    /**
     * bookEntity must be non-null. For example, a paid, unowned book without a finished download
     * gets buynow and an enabled freeread. A finished full copy gets openread with the trial
     * button disabled, and a finished trial gets buynow with opentryread. A finished download with
     * any other source leaves both buttons as they are.
     */
    private void setBtn(){
        if(bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED){//判断是本地数据还是服务器数据
            if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY){
                setBuyBtn(openread,R.drawable.shape_selected_detail_left);
                setTryBtn(freeread,tryDisabled);
            }else if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY){
                setBuyBtn(buynow, R.drawable.shape_selected_detail_left);
                setTryBtn(opentryread,R.drawable.shape_selected_detail_right);
            }
        }else {
            if (free){//判断是否是免费
                setBuyBtn(downloadnow,R.drawable.shape_selected_detail_left);
                setTryBtn(freeread,tryDisabled);
            }else {
                if(bookEntity.getHasBought()){
                    setTryBtn(freeread,tryDisabled);
                    setBuyBtn(downloadnow, R.drawable.shape_selected_detail_left);
                }else {
                    setTryBtn(freeread,R.drawable.shape_selected_detail_right);
                    setBuyBtn(buynow, R.drawable.shape_selected_detail_left);
                }
            }
        }
    }

    //Listener  --DownloadProcessCallback
    @Override
    public void onFailure(String url) {
        // The download controller is shared, so callbacks arrive for any URL. Both buttons are
        // re-enabled first, and the labels change only when the URL is this book's current
        // download URL.
        btnBuy.setClickable(true);
        btnTry.setClickable(true);
        if(bookEntity!=null && TextUtils.equals(url, bookEntity.getBookDownUrl())){
            if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY){
                btnBuy.setText(reload);
                setTryBtn(freeread,tryDisabled);
            }else if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY){
                btnTry.setText(reload);
            }
            bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
        }
    }

    @Override
    public void onSuccess(String url) {
        // A finished trial can be opened at once. A finished full copy first goes through the DRM
        // decipher step, and its success callback switches the buy button to openread.
        btnBuy.setClickable(true);
        btnTry.setClickable(true);
        if(bookEntity!=null && TextUtils.equals(url, bookEntity.getBookDownUrl())){
            if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY){
                btnTry.setText(opentryread);
                bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
            }else if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY){
                LocalApp.getInstance().mDrmController.decipher(url,bookEntity);
            }
        }
    }

    @Override
    public boolean onUpdate(String url, int curSize, int count) {
        // MathUtils.percentage turns curSize out of count into the label on the button that is
        // downloading. For a full copy the trial button is also shown disabled. The method returns
        // false in every case.
        if(bookEntity!=null && TextUtils.equals(url, bookEntity.getBookDownUrl())){
            String percent= MathUtils.percentage(curSize,count);
            if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY){
                LogUtil.e("详情正式书",percent);
                btnBuy.setText(percent);
                setTryBtn(freeread,tryDisabled);
                btnTry.setClickable(false);
            }else if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY){
                LogUtil.e("详情试读书",percent);
                btnTry.setText(percent);
                btnTry.setBackgroundResource(R.drawable.shape_selected_detail_right);
            }

         }
        return false;
    }

    //Listener  --buyBtnOnClickListener
    private View.OnClickListener buyBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the reader directly when a full copy is already downloaded. Any other state
            // requires a successful verifyLogin and then goes through buyBook.
            if (bookEntity != null) {
                if(bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED &&  bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY) {
                    //直接阅读
                    IntentUtil.jumpToRead( BookDetailsActivity.this,bookEntity);
                }else {
                    //购买
                    if (IntentUtil.verifyLogin( BookDetailsActivity.this,TAG)) {
                        buyBook();
                    }
                }
            }
        }
    };
    /**
     * 购买操作
     */
    private void buyBook() {
        // When offline, only a toast is shown. A free book downloads if it is already owned, and
        // otherwise submits an order whose success callback starts the download. A paid, owned
        // book resumes an unfinished download, or over a finished trial fetches the full download
        // address. A paid book that is not owned starts the payment flow.
        if (!NetWorkUtil.isConnectingToInternet(this)) {
            ToastUtil.makeText( R.string.err_network_unreachable,1000);
        } else if (free) {
            //免费书直接购买
            if (bookEntity.getHasBought()) { //根据获取bookDetail是否能获取下载地址判断
                downLoad(bookEntity.getBookDownUrl(),bookEntity.getLocalURL(),false);
            } else {
                btnBuy.setClickable(false);
                LocalApp.getInstance().submitOrder4AndroidController
                        .sendsubmitOrder4AndroidAction(this, productid, "", "");
            }
        } else {
            //判断是否已经购买
            if (bookEntity.getHasBought()) {
                //继续dowload
                if (bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_UNFINISHED) {
                    downLoad(bookEntity.getBookDownUrl(),bookEntity.getLocalURL(),false);
                } else if (bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY) {
                    //试读本已下载: 取正式书的下载地址下载
                    getDownLoadUrlAndDownLoad();
                }
            } else {
                getPayTypeAndBuy(true);
            }
        }
    }
    //Listener  --tryBtnOnClickListener
    private View.OnClickListener tryBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The trial button responds only for paid books the user does not own. It opens a
            // finished trial directly and otherwise downloads the trial copy.
            if (bookEntity != null&&!free&&!bookEntity.getHasBought()) {
                if(bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED &&  bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY){
                    //直接阅读
                    IntentUtil.jumpToRead( BookDetailsActivity.this,bookEntity);
                }else {
                    //下载试读书
                    buyTryBookAndDownLoad();
                }
            }
        }
    };
    //button

    private void buyTryBookAndDownLoad(){
        // The first online tap disables the trial button and asks for the trial URL; getTryReadUrl
        // re-enables it if that request fails. Later taps reuse the cached URL.
        if (!NetWorkUtil.isConnectingToInternet(this)) {
            ToastUtil.makeText(R.string.err_network_unreachable,1000);
        } else{
            if(tryReadBookUrl ==null){
                btnTry.setClickable(false);
                getTryReadUrl();
            }else{
                downLoad(tryReadBookUrl.downUrl, bookEntity.getLocalURL(),true);
            }
        }
    }

    private void getTryReadUrl() {
        SendActionHelper.getInstance().getBookUrl(this, bookid, productid, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                BookUrl tryReadBookUrl = (BookUrl) result;
                if(tryReadBookUrl.isSuccess.equals("T")){
                    BookDetailsActivity.this.tryReadBookUrl =tryReadBookUrl;
                    ToastUtil.makeText("开始下载试读书",Toast.LENGTH_LONG);
                    downLoad(tryReadBookUrl.downUrl, bookEntity.getLocalURL(),true);
                }else{
                    btnTry.setClickable(true);
                    ToastUtil.makeText(R.string.err_notryreadbook,Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFail(String result) {
                btnTry.setClickable(true);
                ToastUtil.makeText(result, Toast.LENGTH_LONG);
            }
        });
    }

    //GlobelDowload
    private void downLoad(String downUrl,String localURL,boolean istryRead){
        // Does nothing if a task for the same URL is already running. Otherwise it records the
        // book locally with the user's id, password and name and the source type: trial when
        // istryRead is true, full otherwise. A full download first deletes a finished trial's file
        // and database row, so the two copies are not kept side by side. Both buttons stay
        // disabled until onSuccess or onFailure re-enables them.
        DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController.getDownloadTask(downUrl);
        if(task == null || task.getStatus() != AsyncTaskWrapper.Status.RUNNING){
            if(bookEntity!=null&&LocalApp.getInstance().mBookController.getBookEntityManager() != null){
                //保存到数据库
                if(istryRead){
                    bookEntity.setBookSource(BookEntity.SOURCE_TYPE_TRY);
                }else{
                    //删除试读本
                    if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY && bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED){
                        //删除文件
                        if(new File( bookEntity.getLocalURL()).exists())
                            new File( bookEntity.getLocalURL()).delete();
                        //删除数据库
                        BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(bookEntity.getBookID());
                        if(book != null){
                            try {
                                LocalApp.getInstance().mBookController.getBookEntityManager().remove(book);
                            } catch (SQLException e) {
                                LogUtil.e(TAG, e.toString());
                            }
                        }
                    }
                    bookEntity.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                }
                bookEntity.setUserID(UserEntity.getInstance().getUserID());
                bookEntity.setUserpwd(UserEntity.getInstance().getPwd());
                bookEntity.setUsername(UserEntity.getInstance().getUserName());
                bookEntity.setBookDownUrl(downUrl);
                LocalApp.getInstance().mBookController.addBook(bookEntity);

            }
            btnTry.setClickable(false);
            btnBuy.setClickable(false);
            // The controller writes to localURL, which for every caller here is bookEntity's local
            // path, so a full copy takes the place a deleted trial used.
            LocalApp.getInstance().mDownloadController.downloadFileAsync(downUrl,localURL);
        }
    }

    private View.OnClickListener catalogueOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtil.jumpToCatalogue(BookDetailsActivity.this,bookEntity.getBookID()+"");
        }
    };
	
	//评论的适配器
	protected  class BookCommentsAdapter extends BaseListAdapter {
         public BookCommentsAdapter(Context context, List mDatas, int itemLayoutId) {
             super(context, mDatas, itemLayoutId);
         }
         @Override
         public void setView(int position, Object item, BaseViewHolder helper) {
             // Tapping a row requires login. It then copies the book's cover, author and name into
             // the Comment and opens the comment detail screen with it as the "obj" extra.
             final Comment comment = (Comment)item;

             CircleImageView  ivAvatar=(CircleImageView)helper.getView(R.id.iv_avatar);
             TextView tvDate=(TextView)helper.getView(R.id.tv_date);
             TextView tvCommentator=(TextView)helper.getView(R.id.tv_commentator);
             TextView tvContent=(TextView)helper.getView(R.id.tv_content);
             View  contentDivider=helper.getView(R.id.content_divider);
             LinearLayout root=(LinearLayout)helper.getView(R.id.comment_root);
             root.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if(IntentUtil.verifyLogin(BookDetailsActivity.this,TAG)) {
                         Bundle bundle = new Bundle();
                         comment.setCoverimg(bookEntity.getCoverimg());
                         comment.setAuthor(bookEntity.getAuthor());
                         comment.setBookName(bookEntity.getBookName());
                         bundle.putSerializable("obj", comment);
                         IntentUtil.forWordCommonActivity(BookDetailsActivity.this, "comment_detail", bundle);
                     }
                 }
             });

             // The divider is hidden only under the last row. For example, with 4 rows it shows
             // under positions 0, 1 and 2.
             if ((position + 1) == getCount()) {
                 contentDivider.setVisibility(View.GONE);
             } else {
                 contentDivider.setVisibility(View.VISIBLE);
             }

             Glide.with(mContext)
                     .load(comment.avatar)
                     .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                     .placeholder(R.drawable.no_image)
                     .error(R.drawable.no_image)
                     .crossFade()
                     .into(ivAvatar);
             // A null date, commentator or content is shown as empty text rather than keeping
             // whatever the row view already displayed.
             if(comment.date != null )
                 tvDate.setText(comment.date);
              else
                 tvDate.setText("");
             if(comment.commentator != null )
                 tvCommentator.setText(comment.commentator);
             else
                 tvCommentator.setText("");
             if(comment.content != null )
                 tvContent.setText(comment.content);
             else
                 tvContent.setText("");}
     }
}
