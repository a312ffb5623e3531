/*
 * Two int constants naming a theme style and a dialog style.
 */
package resources;

public final class StyleIds {

  public static final int themeStyle = 2131887346;

  public static final int dialogStyle = 2131887347;
}
