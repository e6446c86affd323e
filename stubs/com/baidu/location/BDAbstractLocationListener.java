// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location), which no
// registry serves: what LocationClient reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    /**
     * A fix (getLocType() 61 GPS or 161 network) or a failure (167). Called on the main thread.
     */
    public abstract void onReceiveLocation(BDLocation location);

    /**
     * Hot-spot connection notes; this stand-in has none to give.
     */
    public void onConnectHotSpotMessage(String connectType, int state) {
    }
}
