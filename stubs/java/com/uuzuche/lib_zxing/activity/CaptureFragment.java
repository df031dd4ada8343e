// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity): the scanner fragment. There is no camera here; a frame handed
// to onPreviewFrame (what the camera preview would deliver) is decoded by the served zxing core and reported to the callback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getArguments() == null ? 0 : getArguments().getInt("layout_id");
        return layout != 0 ? inflater.inflate(layout, container, false) : new FrameLayout(inflater.getContext());
    }

    /** Decodes one camera frame; a code found goes to onAnalyzeSuccess, none to onAnalyzeFailed. */
    public void onPreviewFrame(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            result = null;
        }
        if (analyzeCallback == null) {
            return;
        }
        if (result == null || result.getText().isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(frame, result.getText());
        }
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
