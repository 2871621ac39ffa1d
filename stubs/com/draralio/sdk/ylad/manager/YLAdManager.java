// Stand-in for the short-video SDK's ad manager handle (not served by any registry).
package com.draralio.sdk.ylad.manager;

public class YLAdManager {
}
