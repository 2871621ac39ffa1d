// Stand-in for the short-video SDK's own ad server answer (not served by any registry).
package com.draralio.sdk.ui.ad.entity.mt;

public class MTAdEntity {
}
