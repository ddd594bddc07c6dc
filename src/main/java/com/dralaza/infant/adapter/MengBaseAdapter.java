/*
 * Base list adapter that pages data into a List and adds one footer row while more pages may
 * exist. getView shows data rows through the subclass's getView. Binding the footer calls
 * loadNextPage, which asks the subclass's nextPage for page mStart+1 and sends the callback into
 * handleNextPage. handleNextPage appends the page and uses its size to decide whether the footer
 * stays; a null page turns the footer into a retry row that reloads when clicked. isLoadingData
 * keeps a second request from starting while one is pending.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.protocol.MoccaApi;

import java.util.List;

/**
 * 基础的适配器
 *
 * @param <T> 适配器的数据结构
 */
public abstract class MengBaseAdapter<T> extends BaseAdapter {

    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int VIEWTYPE_ID_DATA = 0;
    public static final int VIEWTYPE_ID_LOAD = 1;
    public static final int VIEWTYPE_ID_MORE = 2;

    public static final int VIEWTYPE_ID_COUNT = 3;

    /**
     * True after a page request failed; the footer then shows the retry layout and loads only when
     * clicked.
     */
    private boolean mIsFailLoad;

    /**
     * Whether the footer row exists; getCount adds one row for it.
     */
    private boolean mHasLeft = true;
    private List<T> mResult = null;
    private final int mPageSize;
    private final int mRes;

    private final int mLoadingRes;
    private final int mRetryRes;

    private final LayoutInflater mInflater;

    protected Activity mContext = null;

    /**
     * Number of the last page loaded; the initial list counts as page 1, so the first request asks
     * for page 2.
     */
    private int mStart = 1;

    // 是否正在加载数据
    private boolean isLoadingData = false;

    /**
     * Clicking the retry footer clears the failure, starts the request and redraws, so the footer
     * becomes a loading row.
     */
    private final View.OnClickListener mMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isLoadingData) {
                isLoadingData = true;
                mIsFailLoad = false;
                loadNextPage();
                notifyDataSetChanged();
            }
        }
    };

    Handler mHandler = new Handler();

    /**
     * Non-paging form: no footer and a page size of Integer.MAX_VALUE, so setInitData never turns
     * the footer on.
     */
    public MengBaseAdapter(Activity context, List<T> list, int res) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mResult = list;
        mPageSize = Integer.MAX_VALUE;
        mRes = res;
        mLoadingRes = 0;
        mRetryRes = 0;
        mHasLeft = false;

    }

    public MengBaseAdapter(Activity context,
                           List<T> result,
                           int pageSize,
                           int res,
                           int loadingRes,
                           int retryRes) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mResult = result;
        mPageSize = pageSize;
        mRes = res;
        mLoadingRes = loadingRes;
        mRetryRes = retryRes;
        // The footer appears only when the first page is full. For example, pageSize 20 with 20
        // items gives 21 rows, and with 7 items gives 7 rows. The list must not be null.
        if (result.size() == 0 || result.size() < pageSize) {
            mHasLeft = false;
        } else {
            mHasLeft = true;
        }
    }

    protected final MoccaApi getMoccaApi() {
        return MainApplication.get().getMoccaApi();
    }

    public List<T> getResult() {
        return mResult;
    }

    /**
     * 添加子项数据
     *
     * @param data
     */
    public void addData(T data) {
        // Changes the list in place without notifying or touching the footer state; call refresh
        // to redraw.
        mResult.add(data);
    }

    public void addData(int position, T data) {
        mResult.add(position, data);
    }

    /**
     * 删除子项数据
     *
     * @param data
     */
    public void delData(int position, T data) {
        // Removes by position only; the data argument is not used.
        mResult.remove(position);
    }

    /**
     * 刷新所有可见子项
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 设置适配的数据
     *
     * @param iniData
     */
    public void setInitData(List<T> iniData) {
        // Replaces the list and restarts at page 1, and a list shorter than one page hides the
        // footer; it does not redraw.
        mResult = iniData;
        mStart = 1;
        if (mResult.size() < mPageSize) {
            mHasLeft = false;
        } else {
            mHasLeft = true;
        }
    }

    /**
     * 添加适配的数据
     *
     * @param iniData
     */
    public void addResult(List<T> iniData) {
        mResult.addAll(iniData);
    }

    /**
     * 设置适配器
     *
     * @param iniData
     */
    public void reSetResult(List<T> iniData) {
        // Unlike setInitData, this keeps mStart and the footer state as they were.
        mResult = iniData;
    }

    public void reSetDataStart() {
        mStart = 1;
    }

    @Override
    public int getCount() {
        return null == mResult ? 0 : mHasLeft ? mResult.size() + 1 : mResult.size();
    }

    protected int getDataCount() {
        return null == mResult ? 0 : mResult.size();
    }

    @Override
    public int getViewTypeCount() {
        return VIEWTYPE_ID_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getDataCount()) {
            // Positions at or past the data count are the footer: the retry type after a failure,
            // the loading type otherwise.
            return mIsFailLoad ? VIEWTYPE_ID_MORE : VIEWTYPE_ID_LOAD;
        }
        return VIEWTYPE_ID_DATA;
    }

    @Override
    public T getItem(int position) {
        // Returns null for the footer position.
        return position < mResult.size() ? mResult.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View
    getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Footer layouts are inflated only for a fresh view; the list recycles views only
            // within one type from getItemViewType.
            if (position == getDataCount() && mHasLeft) {
                if (mIsFailLoad) {
                    convertView = mInflater.inflate(mRetryRes, parent, false);

                } else {
                    convertView = mInflater.inflate(mLoadingRes, parent, false);

                }
            } else if (null == convertView) {
                if (mRes != 0) {
                    convertView = mInflater.inflate(mRes, parent, false);
                }
            }
        }
        if (position == getDataCount() && mIsFailLoad) {
            convertView.setOnClickListener(mMoreClickListener);
        }
        // Binding the footer triggers loading, so the next page starts once the footer scrolls
        // into view. The flags limit this to one request at a time, and after a failure only a
        // click retries.
        if (position == getDataCount()) {
            if (!mIsFailLoad && !isLoadingData) {
                isLoadingData = true;
                loadNextPage();
            }
        } else {
            final T value = mResult.get(position);
            convertView = getView(position, convertView, parent, value);
        }
        return convertView;
    }

    /**
     *
     * @param position 子条目位置
     * @param view 复用项
     * @param parent
     * @param value
     * @return
     */
    protected abstract View getView(int position, View view, ViewGroup parent, T value);


    @Override
    public boolean isEnabled(int position) {
        // The footer row cannot be selected or clicked as a list item.
        return position == getDataCount() ? false : super.isEnabled(position);
    }

    protected boolean hasNextPage() {
        return mHasLeft;
    }

    /**
     * Subclasses load page start and pass the rows to the callback once, or null on failure. The
     * base version does nothing, so the callback never runs and isLoadingData stays true.
     */
    public void nextPage(int start, int size, ILoadNextPageData<T> iLoadNextPageData) {
    }

    public static interface ILoadNextPageData<T> {
        public void loadNextPageData(List<T> data);
    }

    private void loadNextPage() {
        // The page number goes up before the request, and handleNextPage steps it back if the
        // request fails.
        nextPage(++mStart, mPageSize, new ILoadNextPageData<T>() {

            @Override
            public void loadNextPageData(List<T> data) {
                handleNextPage(data);
            }
        });
    }

    private void handleNextPage(List<T> tmps) {
        // Null means the request failed: the footer stays as a retry row, and mStart goes back so
        // the retry asks for the same page.
        if (tmps == null) {
            mHasLeft = true;
            mIsFailLoad = true;
            mStart--;
        } else if (mPageSize > tmps.size()) {
            mIsFailLoad = false;
            mResult.addAll(tmps);
            mHasLeft = false;
        } else {
            mHasLeft = true;
            mResult.addAll(tmps);
        }

        // This is the only place the flag is cleared, so only a callback lets the next request
        // start.
        isLoadingData = false;
        notifyDataSetChanged();
    }
}
