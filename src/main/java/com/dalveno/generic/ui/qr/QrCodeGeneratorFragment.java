/*
 * Turns the text of two input fields into two QR code bitmaps and writes them, with header text
 * and a logo, into a PDF in the public Downloads folder. Generate runs generateQr, which fills
 * firstQr and secondQr and reveals the Save button. Save runs savePDF, which writes at once when
 * storage permissions are held; otherwise it asks for them, and onRequestPermissionsResult does
 * the write. Both write paths use the same PDF_NAME path and the same createPdfItem list. Every
 * helper relies on the context field set in onAttach.
 */
package com.dalveno.generic.ui.qr;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import databinding.QrCodeGeneratorFragmentBinding;
import helper.QrBitmapGenerator;
import model.PdfItem;
import utils.CollectionUtils;
import util.UiUtils;
import viewmodel.QrCodeViewModel;

public class QrCodeGeneratorFragment extends Fragment {

    private QrCodeViewModel mViewModel;

    private QrCodeGeneratorFragmentBinding binding;
    /**
     * Set in onAttach; toasts, colours, permission checks and the PDF write all need it.
     */
    private Context context;

    /**
     * Set together on success and cleared together on failure; createPdfItem reads whatever they
     * hold at save time.
     */
    private Bitmap firstQr;
    private Bitmap secondQr;

    private String PDF_NAME;

    /**
     * Both storage permissions must be granted; either one missing sends savePDF to the request
     * path.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each field must be non-null and not empty by CollectionUtils.isEmpty; otherwise the same
     * toast shows and nothing changes. Success shows both images and makes the Save button
     * visible.
     */
    private void generateQr() {
        try {
            if (binding.etFirstText.getText() != null && !CollectionUtils.isEmpty(binding.etFirstText.getText().toString())) {
                if (binding.etSecondText.getText() != null && !CollectionUtils.isEmpty(binding.etSecondText.getText().toString())) {
                    firstQr = QrBitmapGenerator.generate(binding.etFirstText.getText().toString(), 300, 400);
                    secondQr = QrBitmapGenerator.generate(binding.etSecondText.getText().toString(), 300, 400);
                    binding.ivFirstQr.setImageBitmap(firstQr);
                    binding.ivSecondQr.setImageBitmap(secondQr);

                    binding.btnSavePdf.setVisibility(View.VISIBLE);

                } else {
                    UiUtils.showToast(context, R.string.qr_validation_empty_string);
                }
            } else {
                UiUtils.showToast(context, R.string.qr_validation_empty_string);
            }


        } catch (WriterException e) {
            // QR generation failed; earlier images are cleared so they cannot be saved
            firstQr = null;
            secondQr = null;
            binding.ivFirstQr.setImageBitmap(null);
            binding.ivSecondQr.setImageBitmap(null);
            binding.btnSavePdf.setVisibility(View.GONE);
            Toast.makeText(context, "QR code could not be generated.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The second setTypeface replaces the first, so font, a Typeface style such as NORMAL or BOLD,
     * decides the face; the colour is always colorBlack.
     */
    private Paint createTextPaint(float textSize, int font) {
        Paint t = new Paint();
        t.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        t.setTextSize(textSize);
        t.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        t.setTypeface(Typeface.defaultFromStyle(font));
        t.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        return t;
    }

    private PdfItem createImageItem(float x,float y,Bitmap bitmap){
        PdfItem item = new PdfItem();
        item.setX(x);
        item.setY(y);
        item.setBitmap(bitmap);
        item.setPaint(new Paint());
        return item;
    }

    private PdfItem createTextItem(String text, float size, int font,float x,float y) {
        PdfItem item = new PdfItem();
        item.setText(text);
        item.setX(x);
        item.setY(y);
        item.setPaint(createTextPaint(size, font));
        return item;
    }

    /**
     * Positions on the 792 by 1120 page: a title at (200, 60), a "Code: " label at x 200 and its
     * bold value at x 260 on baseline 90, the first QR at (150, 95), the second at (150, 480) and
     * the logo at (230, 830). The logo cast requires a bitmap drawable resource, or it throws
     * ClassCastException.
     */
    private List<PdfItem> createPdfItem() {
        List<PdfItem> list = new ArrayList<>();
        list.add(createTextItem("Example Traders", 25, Typeface.NORMAL,200,60));
        list.add(createTextItem("Code: ", 20, Typeface.NORMAL,200,90));
        list.add(createTextItem("00286", 20, Typeface.BOLD,260,90));
        list.add(createImageItem(150,95,firstQr));
        list.add(createImageItem(150,480,secondQr));
        list.add(createImageItem(230,830,((BitmapDrawable)context.getResources().getDrawable(R.drawable.logo_biz_motion)).getBitmap()));
        return list;
    }

    private void setUpClickListeners() {
        // Runs from onActivityCreated, after onCreateView has set binding, so the buttons exist
        // here.
        binding.btnGenerate.setOnClickListener(this::onGenerateClick);
        binding.btnSavePdf.setOnClickListener(this::onSaveClick);
    }

    private void onGenerateClick(View view){
        generateQr();
    }

    private void onSaveClick(View view){
        savePDF();
    }



    /**
     * With permission the PDF is written now. Without it only the request is made, and the write
     * happens in onRequestPermissionsResult if both permissions are granted.
     */
    private void savePDF() {
        if (checkPermission()) {
            Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show();
            final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + PDF_NAME;
            UiUtils.createPdf(context, filePath, 792, 1120, createPdfItem());
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        String[] permission = new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE};
        // Request code 200 must match the check in onRequestPermissionsResult. Change both
        // together. Asked through the fragment, so the result comes back to it.
        requestPermissions(permission, 200);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(QrCodeViewModel.class);

        // Whole seconds name the file: 1234567 ms gives 1234 and Test_1234.pdf. It is set once per
        // onActivityCreated, so repeated saves reuse the name.
        this.PDF_NAME = "Test_"+ Long.toString(System.currentTimeMillis() / 1000L)+".pdf";

        setUpClickListeners();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.qr_code_generator_fragment,container,false);
        binding.setFragment(this);
        // Set the back icon on the action bar
        if (getActivity() != null) {
            ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // Throws NullPointerException if the host has no support action bar; the cast above
            // needs an AppCompatActivity host.
            Objects.requireNonNull(actionbar);
            actionbar.setHomeAsUpIndicator(R.drawable.ic_back_black);
        }
        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200 && grantResults.length > 0) {

            // Index 0 is write and index 1 is read, following the array order in
            // requestPermission; reordering one means reordering the other.
            boolean writePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readPermission =grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (writePermission && readPermission) {
                Toast.makeText(context, "Permission Granted..", Toast.LENGTH_SHORT).show();
                // Repeats savePDF's path and items, so changes to the write belong in both places.
                final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + PDF_NAME;
                UiUtils.createPdf(context,filePath,792,1120,createPdfItem());
            } else {
                Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
