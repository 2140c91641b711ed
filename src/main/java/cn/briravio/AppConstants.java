/*
 * Declares an empty final class that holds no fields or methods.
 */
package cn.briravio;

public final class AppConstants {
}
