package com.melnerex.desktop.data.mode

/**
 * The init answer's shape, as far as other beans reuse its types: the static page bean.
 */
class InitMode {
    /**
     * Neither class has members; only their names are used, as types.
     */
    class BusParamBean {
        class AppStaticPageBean
    }
}
