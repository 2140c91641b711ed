/*
 * Attribute ids of the SwitchButton styleable, in index order: switchWidth at 0, switchHeight at
 * 1.
 */
package cn.briravio;

public final class Styleable {
  public static final int[] SwitchButton = { R.attr.switchWidth, R.attr.switchHeight };
}
