// Stand-in for the short-video SDK's ad container contract (not served by any registry): the last
// touch down/up points and times, and the container size.
package com.draralio.sdk.ylad.view;

public interface AdContainerView {
    float getDScreenX();
    float getDScreenY();
    float getDViewX();
    float getDViewY();
    float getUScreenX();
    float getUScreenY();
    float getUViewX();
    float getUViewY();
    long getDownTime();
    long getUpTime();
    int getAdWith();
    int getAdHeight();
}
