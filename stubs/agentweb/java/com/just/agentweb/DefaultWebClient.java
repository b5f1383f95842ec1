// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb), written from this app's calls (BaseWebActivity):
// only its OpenOtherPageWays; this app's own WebViewClients open other schemes in apps themselves.
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    /**
     * Only DERECT exists here; AgentWeb's enum also has ASK and DISALLOW.
     */
    public enum OpenOtherPageWays {
        DERECT
    }
}
