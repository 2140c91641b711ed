/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package cn.briravio.Util;

public interface Marker {
}
