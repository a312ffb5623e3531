package com.dalveno.generic.barcodeReader;

import android.os.Bundle;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * The "Scan Code" screen, until its content is built: it opens and shows its title.
 */
public class BarcodeScannerActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_barcode_scanner);
    }
}
