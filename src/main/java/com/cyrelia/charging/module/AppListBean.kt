/*
 * Mutable list of app rows; each row has five string fields and the list itself, all defaulting to
 * null.
 */
package com.cyrelia.charging.module

class AppListBean {
    var rows: List<RowsBean>? = null

    class RowsBean {
        var name: String? = null
        var description: String? = null
        var buttonname: String? = null
        var iocUrl: String? = null
        var appUrl: String? = null
    }
}
