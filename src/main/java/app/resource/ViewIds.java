/*
 * Exposes the R.id.label and R.id.button resource ids as int constants.
 */
package app.resource;

import com.dalveno.bizFmcg.R;

public final class ViewIds {

    public static final int labelId = R.id.label;
    public static final int buttonId = R.id.button;
}
