// Stand-in for the Easemob chat SDK's EMEventListener: told of each message received.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
