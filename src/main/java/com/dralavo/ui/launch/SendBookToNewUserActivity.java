/*
 * Shows a new user several categories of free books, lets them check the books to keep, and saves
 * each book to the local library as soon as it is checked. initializeData sets up the title bar
 * and starts the request. The callback fills four grids, one per category, and wires four tab
 * buttons that flip the ViewFlipper and highlight themselves. Each grid cell's checkbox calls
 * selectedBook, which updates the shared selectedBooks map, the local store, the count text and
 * the skip and complete controls. Skip, complete and the confirm dialog each open the main screen
 * and finish this one.
 */
package com.dralavo.ui.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.SendBookToNewUsers;
import com.dralavo.ui.base.activity.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendBookToNewUserActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = SendBookToNewUserActivity.class.getSimpleName();
    @Bind(R.id.new_user_sendbook_flipper)
    protected ViewFlipper viewFlipper;
    @Bind(R.id.WSGridView1)
    protected GridView mWSGridView1;
    @Bind(R.id.WSGridView2)
    protected GridView mWSGridView2;
    @Bind(R.id.WSGridView3)
    protected GridView mWSGridView3;
    @Bind(R.id.WSGridView4)
    protected GridView mWSGridView4;

    @Bind(R.id.btn_complete)
    protected Button btnComplete;
    @Bind(R.id.TextView)
    protected TextView textview;

    @Bind(R.id.button1)
    protected Button button1;
    @Bind(R.id.button2)
    protected Button button2;
    @Bind(R.id.button3)
    protected Button button3;
    @Bind(R.id.button4)
    protected Button button4;
    @Bind(R.id.imageView1)
    protected ImageView imageView1;
    @Bind(R.id.imageView2)
    protected ImageView imageView2;
    @Bind(R.id.imageView3)
    protected ImageView imageView3;
    @Bind(R.id.imageView4)
    protected ImageView imageView4;

    /**
     * Holds the last successful response. selectedBook reads its grant fields when it adds a book
     * that is not yet stored, and that can only happen after a grid has been filled from this
     * response.
     */
    private SendBookToNewUsers sendBookToNewUsers = null;
    /**
     * Holds the checked books keyed by book name, so two books with the same name count once and
     * share one entry. Its size drives the count text and the skip control.
     */
    private HashMap<String, BookEntity> selectedBooks = new HashMap<String, BookEntity>();
    /**
     * PREFIX and SUFFIX are HTML fragments placed around the red count to build the sentence in
     * textview. For example, 3 selected gives PREFIX, then 3 in red, then SUFFIX.
     */
    private static final String PREFIX = "<font color=\"#4a4a4a\">您一共选择了 </font>";
    private static final String SUFFIX = "<font color=\"#4a4a4a\"> 本免费书</font>";
    /**
     * Text colors for the highlighted and plain category tabs, parsed with Color.parseColor on
     * each tab switch.
     */
    private static final String CHECKED = "#C5353D";
    private static final String UNCHECKED = "#828282";
    /**
     * Handles the book-list request; both paths dismiss the wait dialog that getBookToNewUsers
     * showed.
     */
    private NetCallback netCallBack = new NetCallback() {
        @Override
        public void onSuccess(Object result) {
            dismissWaitDialog();
            // The current app version code is saved on every successful response, before isSuccess
            // is checked.
            SharedPreferenceUtils.setPrefInt(SendBookToNewUserActivity.this, "versionCode", AppUtil.getAppVersionCode(SendBookToNewUserActivity.this));
            sendBookToNewUsers = (SendBookToNewUsers) result;
            // Only a response marked T fills the screen; any other value leaves the view state and
            // the grids as they were.
            if (sendBookToNewUsers.isSuccess.equals("T")) {
                mContentView.setViewState(MultiStateView.ViewState.CONTENT);
                // Expects at least four category entries, read by fixed index 0 to 3. A category
                // whose books list is null gets no adapter, and its tab button gets no listener,
                // so tapping that tab does nothing.
                List<SendBookToNewUsers.Book> books0 = sendBookToNewUsers.bookCategoryInfos.get(0).books;
                if (books0 != null) {
                    ArrayList<BookEntity> bookEntities = new ArrayList<>();
                    for (int i=0; i< books0.size();i++){
                        final BookEntity bookEntity = books0.get(i).conversionEntity();
                        bookEntities.add(bookEntity);
                    }
                    // Each Book is converted to a BookEntity, so the adapter and selectedBook work
                    // only with entities.
                    mWSGridView1.setAdapter(new SendBookAdapter(SendBookToNewUserActivity.this, bookEntities));
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tab and flipper child indexes match: button1 shows child 0, button2
                            // shows child 1, and so on. Each select method restyles all four tabs.
                            selectFirst();
                            viewFlipper.setDisplayedChild(0);
                        }
                    });
                }


                List<SendBookToNewUsers.Book> books1 = sendBookToNewUsers.bookCategoryInfos.get(1).books;
                if (books1 != null) {
                    ArrayList<BookEntity> bookEntities = new ArrayList<>();
                    for (int i=0; i<books1.size();i++){
                        final BookEntity bookEntity = books1.get(i).conversionEntity();
                        bookEntities.add(bookEntity);
                    }
                    mWSGridView2.setAdapter(new SendBookAdapter(SendBookToNewUserActivity.this, bookEntities));
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSecond();
                            viewFlipper.setDisplayedChild(1);
                        }
                    });
                }

                List<SendBookToNewUsers.Book> books2 = sendBookToNewUsers.bookCategoryInfos.get(2).books;
                if (books2 != null) {
                    ArrayList<BookEntity> bookEntities = new ArrayList<>();
                    for (int i=0; i<books2.size();i++){
                        final BookEntity bookEntity = books2.get(i).conversionEntity();
                        bookEntities.add(bookEntity);
                    }
                    mWSGridView3.setAdapter(new SendBookAdapter(SendBookToNewUserActivity.this, bookEntities));
                    button3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectThird();
                            viewFlipper.setDisplayedChild(2);
                        }
                    });
                }

                List<SendBookToNewUsers.Book> books3 = sendBookToNewUsers.bookCategoryInfos.get(3).books;
                if (books3 != null) {
                    ArrayList<BookEntity> bookEntities = new ArrayList<>();
                    for (int i=0; i<books3.size();i++){
                        final BookEntity bookEntity = books3.get(i).conversionEntity();
                        bookEntities.add(bookEntity);
                    }
                    mWSGridView4.setAdapter(new SendBookAdapter(SendBookToNewUserActivity.this, bookEntities));
                    button4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectFourth();
                            viewFlipper.setDisplayedChild(3);
                        }
                    });
                }
                // The count starts at 0 on each successful load.
                textview.setText(Html.fromHtml(PREFIX + "<font color=\"#c5363d\">" + 0 + "</font>" + SUFFIX));
                // Complete goes to the main screen whatever the count is, since selectedBook has
                // already stored each book as it was checked.
                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.forWordMainActivity(v.getContext());
                        finish();
                    }
                });
            }
        }

        // On failure the message is passed to ToastUtil and the ERROR state is shown; the retry
        // view calls getBookToNewUsers again.
        @Override
        public void onFail(String result) {
            dismissWaitDialog();
            ToastUtil.makeText(result, 1000);
            mContentView.setViewState(MultiStateView.ViewState.ERROR);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.layout_sendbook;
    }

    @Override
    protected void initializeData() {
        setCenterTitleText("新用户送书");
        hideLeftBack();
        showRightSkip();

        getBookToNewUsers();
    }

    /**
     * Shows the wait dialog before sending the request, and netCallBack dismisses it on success or
     * failure. This runs from initializeData and from the retry click.
     */
    private void getBookToNewUsers() {
        showWaitDialog(getString(R.string.data_loading));
        SendActionHelper.getInstance().sendBookToNewUsers(this, netCallBack);
    }

    /**
     * Confirmation shown when skipping with nothing chosen. Confirm goes to the main screen and
     * finishes this activity; cancel only closes the dialog and stays here.
     */
    private void showDialog() {
        View root = LayoutInflater.from(this).inflate(R.layout.wdgt_sendbook_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(root);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the display width, truncated to an int: a 1080-px display gives
        // 1026 px.
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95);
        alertDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        root.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                IntentUtil.forWordMainActivity(v.getContext());
                finish();
            }
        });
        root.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }



    /**
     * The annotation makes the binder route retry clicks here. The right_skip case handles the
     * skip control's clicks whenever this listener is set on that view.
     */
    @OnClick(R.id.retry)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip goes straight to the main screen if any book is checked or the view is in the
            // ERROR or EMPTY state. Otherwise the dialog is shown, and the break keeps this
            // activity open.
            case R.id.right_skip:
                // Books loaded but none chosen: ask before skipping
                if (selectedBooks.size() == 0
                        && mContentView.getViewState() != MultiStateView.ViewState.ERROR
                        && mContentView.getViewState() != MultiStateView.ViewState.EMPTY) {
                    showDialog();
                    break;
                }
                IntentUtil.forWordMainActivity(v.getContext());
                finish();
                break;
            case R.id.retry:
                getBookToNewUsers();
                break;
            default:
                break;
        }
    }

    /**
     * Called by a grid checkbox on every change of its check state. Checking adds the book to
     * selectedBooks and stores it: if its bookId already exists locally it is updated, and a
     * SQLException is only logged. A new book first gets the response's grant user, password and
     * user id. Unchecking removes the book from both the map and the local library.
     */
    public void selectedBook(BookEntity book, boolean isSelected) {
        if (isSelected) {
            selectedBooks.put(book.getBookName(), book);

            BookEntityManager bookEntityManager = LocalApp.getInstance().mBookController.getBookEntityManager();
            if (bookEntityManager.isBookExist("bookId", String.valueOf(book.getBookID()))) {
                try {
                    bookEntityManager.update(book);
                } catch (SQLException e) {
                    LogUtil.e(TAG, e.toString());
                }
            } else {
                book.setUsername(sendBookToNewUsers.grantUser);
                book.setUserpwd(sendBookToNewUsers.grantPassword);
                book.setUserID(sendBookToNewUsers.grantUserID);
                LocalApp.getInstance().mBookController.addBook(book);
            }
        } else {
            selectedBooks.remove(book.getBookName());
            LocalApp.getInstance().mBookController.removeBook(book);
        }
        // The count text is then redrawn and the controls switched. With one or more books, the
        // skip control is hidden and complete gets the selected background; at 0, skip shows again
        // and complete reverts to normal.
        int checkedSize = selectedBooks.size();
        textview.setText(Html.fromHtml(PREFIX + "<font color=\"#c5363d\">" + checkedSize + "</font>" + SUFFIX));

        if (checkedSize > 0) {
            mRightSkip.setVisibility(View.GONE);
            btnComplete.setBackgroundResource(R.drawable.shape_selected_complete);
        } else {
            mRightSkip.setVisibility(View.VISIBLE);
            btnComplete.setBackgroundResource(R.drawable.shape_normal_complete);
        }
    }

    /**
     * Highlights tab 1 with the selected background, CHECKED text and a visible marker image, and
     * resets the other three tabs to normal, UNCHECKED and invisible. selectSecond to selectFourth
     * do the same for their own tab.
     */
    private void selectFirst(){
        button1.setBackgroundResource(R.drawable.shape_selected);
        button1.setTextColor(Color.parseColor(CHECKED));
        imageView1.setVisibility(View.VISIBLE);
        button2.setBackgroundResource(R.drawable.shape_normal);
        button2.setTextColor(Color.parseColor(UNCHECKED));
        imageView2.setVisibility(View.INVISIBLE);
        button3.setBackgroundResource(R.drawable.shape_normal);
        button3.setTextColor(Color.parseColor(UNCHECKED));
        imageView3.setVisibility(View.INVISIBLE);
        button4.setBackgroundResource(R.drawable.shape_normal);
        button4.setTextColor(Color.parseColor(UNCHECKED));
        imageView4.setVisibility(View.INVISIBLE);
    }

    private void selectSecond(){
        button1.setBackgroundResource(R.drawable.shape_normal);
        button1.setTextColor(Color.parseColor(UNCHECKED));
        imageView1.setVisibility(View.INVISIBLE);
        button2.setBackgroundResource(R.drawable.shape_selected);
        button2.setTextColor(Color.parseColor(CHECKED));
        imageView2.setVisibility(View.VISIBLE);
        button3.setBackgroundResource(R.drawable.shape_normal);
        button3.setTextColor(Color.parseColor(UNCHECKED));
        imageView3.setVisibility(View.INVISIBLE);
        button4.setBackgroundResource(R.drawable.shape_normal);
        button4.setTextColor(Color.parseColor(UNCHECKED));
        imageView4.setVisibility(View.INVISIBLE);
    }

    private void selectThird(){
        button1.setBackgroundResource(R.drawable.shape_normal);
        button1.setTextColor(Color.parseColor(UNCHECKED));
        imageView1.setVisibility(View.INVISIBLE);
        button2.setBackgroundResource(R.drawable.shape_normal);
        button2.setTextColor(Color.parseColor(UNCHECKED));
        imageView2.setVisibility(View.INVISIBLE);
        button3.setBackgroundResource(R.drawable.shape_selected);
        button3.setTextColor(Color.parseColor(CHECKED));
        imageView3.setVisibility(View.VISIBLE);
        button4.setBackgroundResource(R.drawable.shape_normal);
        button4.setTextColor(Color.parseColor(UNCHECKED));
        imageView4.setVisibility(View.INVISIBLE);
    }

    private void selectFourth(){
        button1.setBackgroundResource(R.drawable.shape_normal);
        button1.setTextColor(Color.parseColor(UNCHECKED));
        imageView1.setVisibility(View.INVISIBLE);
        button2.setBackgroundResource(R.drawable.shape_normal);
        button2.setTextColor(Color.parseColor(UNCHECKED));
        imageView2.setVisibility(View.INVISIBLE);
        button3.setBackgroundResource(R.drawable.shape_normal);
        button3.setTextColor(Color.parseColor(UNCHECKED));
        imageView3.setVisibility(View.INVISIBLE);
        button4.setBackgroundResource(R.drawable.shape_selected);
        button4.setTextColor(Color.parseColor(CHECKED));
        imageView4.setVisibility(View.VISIBLE);
    }


    /**
     * Grid adapter for one category's books. It reads and writes the activity's selectedBooks
     * through getView and selectedBook, so a cell's check mark shows the shared selection and
     * keeps no state of its own.
     */
    public class SendBookAdapter extends BaseAdapter {
        private List<BookEntity> list;
        private Context context;
        private LayoutInflater inflater;

        public SendBookAdapter(Context context, List<BookEntity> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns the backing list itself, not a copy.
         */
        public List<BookEntity> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its HoldView tag when one is passed in, so findViewById runs only
         * when a cell is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView view = null;
            if (convertView == null) {
                view = new HoldView();
                convertView = inflater.inflate(R.layout.item_sendbook_grid, null);
                view.imgCover = (ImageView) convertView.findViewById(R.id.imageView);
                view.tvBookName = (TextView) convertView.findViewById(R.id.textView);
                view.cb = (CheckBox) convertView.findViewById(R.id.checkBox);
                view.frontView = convertView.findViewById(R.id.front_view);
                convertView.setTag(view);
            } else {
                view = (HoldView) convertView.getTag();
            }


            // The check state follows selectedBooks, so a recycled or rebuilt cell shows its own book.
            final BookEntity book = list.get(position);
            view.tvBookName.setText(book.getBookName());
            // The previous book's listener is dropped first, so resetting a recycled cell does not
            // deselect the book that cell showed before.
            view.cb.setOnCheckedChangeListener(null);
            view.cb.setChecked(selectedBooks.containsKey(book.getBookName()));
            // A new listener on each bind, tied to this HoldView, lets a tap anywhere on the front
            // view toggle the checkbox.
            view.frontView.setOnClickListener(new CheckedOnClickListener(view));

            // Loads the cover with Glide, caching on disk and showing the no_image drawable while
            // loading and on error.
            Glide.with(context)
                    .load(book.getCoverimg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .crossFade()
                    .into(view.imgCover);
            // This is attached after setChecked, so only user changes, made directly or through
            // the front view, reach selectedBook. The captured book is the book this cell
            // currently shows.
            view.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedBook(book, isChecked);
                }
            });
            return convertView;
        }

        /**
         * View holder stored as the cell's tag.
         */
        class HoldView {
            ImageView imgCover;
            TextView tvBookName;
            CheckBox cb;
            View frontView;
        }

        /**
         * Toggling through setChecked fires the checkbox's change listener, so a tap on the front
         * view runs selectedBook just as a direct checkbox tap does.
         */
        private class CheckedOnClickListener implements View.OnClickListener {


            private HoldView view;

            CheckedOnClickListener(HoldView view) {
                this.view = view;
            }

            @Override
            public void onClick(View v) {
                if (view.cb.isChecked()) {
                    view.cb.setChecked(false);
                } else {
                    view.cb.setChecked(true);
                }
            }
        }
    }
}
