package menus;

import android.os.Bundle;

/**
 * Supplies the arguments of a menu entry when the entry is built.
 */
public interface MenuArgsProvider {
    Bundle getArgs();
}
