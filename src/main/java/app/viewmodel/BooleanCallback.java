/*
 * Single-method callback that delivers a boolean result to its caller.
 */
package app.viewmodel;

public interface BooleanCallback {
  void onResult(boolean state);
}
