// Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh.layout.constant): the layout's state,
// read through SmartRefreshLayout.getState(). RefreshFinish/LoadFinish last while the finish text shows.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * A drag in progress stays None here, whereas the library also reports pull and release states
     * such as PullDownToRefresh and ReleaseToRefresh.
     */
    None, Refreshing, Loading, RefreshFinish, LoadFinish
}
