/*
 * The pick button starts a GET_CONTENT request for any image type under request code 21.
 * onActivityResult decodes the chosen content, saves it as a quality-100 JPEG and then reports the
 * bitmap. The listener comes from the constructor or, after the system recreates the fragment with
 * the no-argument constructor, from the host's customPicker in onAttach.
 */
package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zentenix.premium.R;
import com.zentenix.premium.activities.CustomBackgroungActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.CustomImageListener;

/**
 * Custom page: picks an image, leaves it as bgImg.jpg in files/<folder_name>/My BackgroundPic/
 * (where the preview and the panel read it), then reports it to the listener as tab 2.
 */
public class CustomFragment extends Fragment {
    public static final int PICK_IMAGE = 21;
    public CustomImageListener listener;

    public CustomFragment(CustomImageListener listener) {
        this.listener = listener;
    }

    public CustomFragment() {
    }

    /**
     * A fragment the system recreated through the no-argument constructor takes its host's
     * listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null) {
            // The cast requires the host to be CustomBackgroungActivity; any other host throws
            // ClassCastException here.
            listener = ((CustomBackgroungActivity) context).customPicker;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom, container, false);
        view.findViewById(R.id.pick_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick, or a result without a content URI return before
        // anything is read, and the listener is not told.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Declared outside the try so the listener still gets what was decoded when the file write
        // then throws; it stays null when decoding fails.
        Bitmap bitmap = null;
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                File folder = new File(requireContext().getFilesDir(), getString(R.string.folder_name) + "/My BackgroundPic/");
                // Creates the nested folders on first use and leaves existing ones as they are.
                folder.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(folder, "bgImg.jpg"))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after a failed read, so the listener must accept a null bitmap.
        listener.onImageChanged(2, bitmap);
    }
}
