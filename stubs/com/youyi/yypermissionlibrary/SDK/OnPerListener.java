// Stand-in for the maker's permission SDK (not served by any registry): the outcome of a request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isOK, String info);
}
