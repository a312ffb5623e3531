package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The QR code screen's view model; the screen keeps its bitmaps itself.
 */
public class QrCodeViewModel extends ViewModel {
}
