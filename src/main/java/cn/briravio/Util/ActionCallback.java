/*
 * Callback with no arguments and no result, invoked when some action happens.
 */
package cn.briravio.Util;

public interface ActionCallback {

    void onAction();

}
