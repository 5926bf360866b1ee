// Stand-in for EasyRefreshLayout (com.ajguan.library, not served by any registry): the pull gestures
// of the PullToRefreshLayout stand-in under this library's names. onRefreshing() (or onLoadMore())
// is called until refreshComplete() (or loadMoreComplete()/loadMoreFail()) closes it.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class EasyRefreshLayout extends PullToRefreshLayout {

    public EasyRefreshLayout(Context context) {
        super(context);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    public void addEasyEvent(final EasyEvent event) {
        setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                event.onRefreshing();
            }

            @Override
            public void loadMore() {
                event.onLoadMore();
            }
        });
    }

    public void refreshComplete() {
        finishRefresh();
    }

    public void loadMoreComplete() {
        finishLoadMore();
    }

    public void loadMoreFail() {
        finishLoadMore();
    }
}
