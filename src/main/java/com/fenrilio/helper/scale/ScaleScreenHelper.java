package com.fenrilio.helper.scale;

/**
 * Screen scaling helper. The app only declares a field of this type (MyApplication) and never sets
 * or calls it, so it has no members.
 */
public class ScaleScreenHelper {

}
