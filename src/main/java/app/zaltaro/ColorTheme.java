/*
 * Maps five fixed color themes to their background and icon color resource ids, each with a string
 * name and a numeric position. The static lookups scan values() in declaration order to find a
 * theme by name or by position. Two helpers build new lists of all background colors and all names
 * in that same order, so index i of either list belongs to the theme at position i.
 */
package app.zaltaro;

import com.dalveno.bizFmcg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * enum to store various color themes in App
 */
public enum ColorTheme {
    YELLOW("YELLOW", R.color.colorMenuBackgroundYellow, R.color.colorMenuIconYellow, 0),
    GREEN("GREEN", R.color.colorMenuBackgroundGreen, R.color.colorMenuIconGreen, 1),
    BLUE("BLUE", R.color.colorMenuBackgroundBlue, R.color.colorMenuIconBlue, 2),
    PINK("PINK", R.color.colorMenuBackgroundPink, R.color.colorMenuIconPink, 3),
    PURPLE("PURPLE", R.color.colorMenuBackgroundPurple, R.color.colorMenuIconPurple, 4);

    /**
     * Equals the number of constants declared above, which is five.
     */
    public static int TOTAL_COLORS = 5;
    private final String mName;
    private final int mBackgroundColorCode;
    private final int mIconColorCode;
    /**
     * Positions run from 0 to 4 in declaration order and match each constant's ordinal.
     */
    private final int mPosition;

    ColorTheme(String name, int backgroundColorCode, int iconColorCode, int position) {
        this.mName = name;
        this.mBackgroundColorCode = backgroundColorCode;
        this.mIconColorCode = iconColorCode;
        this.mPosition = position;
    }

    /**
     * gets a color by name
     */
    public static ColorTheme findByName(String name) {
        // Returns the first theme whose name equals the argument, so "BLUE" gives BLUE; a
        // lowercase "blue", an unknown name or null matches nothing and yields null.
        ColorTheme[] values = ColorTheme.values();
        for (ColorTheme e : values) {
            if (e.getName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    /**
     * gets a color by position
     */
    public static ColorTheme findByPosition(int position) {
        // Position 2 gives BLUE; any value outside 0 to 4 falls through the loop and returns null.
        ColorTheme[] values = ColorTheme.values();
        for (ColorTheme e : values) {
            if (e.getPosition() == position) {
                return e;
            }
        }
        return null;
    }

    /**
     * gets this list of all the background colors
     */
    public static List<Integer> getBackgroundColorCodeList() {
        List<Integer> list = new ArrayList<>();
        ColorTheme[] values = ColorTheme.values();
        for (ColorTheme e : values) {
            list.add(e.getBackgroundColorCode());
        }
        return list;
    }

    /**
     * gets the list of names of the colors
     */
    public static List<String> getNameList() {
        List<String> list = new ArrayList<>();
        ColorTheme[] values = ColorTheme.values();
        for (ColorTheme e : values) {
            list.add(e.getName());
        }
        return list;
    }

    /**
     * gets background color
     */
    public int getBackgroundColorCode() {

        return mBackgroundColorCode;
    }

    /**
     * gets icon color
     */
    public int getIconColorCode() {
        return mIconColorCode;
    }

    /**
     * gets name
     */
    public String getName() {
        return mName;
    }

    /**
     * gets position
     */
    public int getPosition() {
        return mPosition;
    }
}
