// Stand-in for the short-video SDK's ad container contract, older stack (not served by any
// registry): the same touch and size values as the newer one.
package com.draralio.sdk.ui.ad.ylad.view;

public interface AdContainerView extends com.draralio.sdk.ylad.view.AdContainerView {
}
