// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb), written from this app's calls (BaseWebActivity:
// agentWeb.webLifeCycle.onResume / onPause).
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
