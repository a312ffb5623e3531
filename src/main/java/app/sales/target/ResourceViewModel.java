/*
 * Android view model whose constructor passes the application context to an initialization step
 * that does nothing.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

public class ResourceViewModel extends AndroidViewModel {

  public ResourceViewModel(Application application) {
    super(application);
    Context context = application.getApplicationContext();
    initResources(context);
  }

  private void initResources(Context context) {
    // nothing to be done
  }
}
