// Stand-in for PullToRefresh's ILoadingLayout: what getLoadingLayoutProxy() lets callers change.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
