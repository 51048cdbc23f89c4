package com.torbevo.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.annimon.stream.function.BiConsumer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torbevo.backend.Get_Image_Path;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.mtssxdbc.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraUtility implements View.OnClickListener {

    private static final int ACTION_TAKE_PHOTO = 1;
    private static final int PHOTO_PICKED = 2;
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;
    private boolean isCroppingEnable = true;
    private CameraUtilityOperations callbacks;
    private Context context;
    private AlertDialog mAlertDialog;
    private Holder mHolder;
    private String imagePath;
    private BiConsumer<Intent, Integer> function;



    public CameraUtility(Context context,BiConsumer<Intent, Integer> function) {
        this.context = context;
        this.function = function;
    }

    public void showImageDialog() {
        Object[] objectArray = CustomDialog.getDialog(context).showWithCustomView(R.layout.dialog_image_upload, Holder.class);
        mHolder = (Holder) objectArray[0];
        mHolder.mCancelBtn.setText(LocaleDAO.getInstance(context).getValue("CANCEL"));
        mHolder.mCameraBtn.setText(LocaleDAO.getInstance(context).getValue("CAMERA"));
        mHolder.mGalleryBtn.setText(LocaleDAO.getInstance(context).getValue("PHOTO_GALLERY"));
        mHolder.mCancelBtn.setBackgroundColor(Utility.getThemeColor());
        mAlertDialog = (AlertDialog) objectArray[1];
        mAlertDialog.setCanceledOnTouchOutside(true);

        mHolder.mCancelBtn.setOnClickListener(this);
        mHolder.mCameraBtn.setOnClickListener(this);
        mHolder.mGalleryBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                break;
            case R.id.cameraBtn:
                if (checkPermissionAPI23()) {
                    File imageDirectory;
                    imageDirectory = FileHandler.getBaseFolder(context,"Images");
                    File cropped_file = new File(imageDirectory, System.currentTimeMillis() + ".png");
                    imagePath = cropped_file.getAbsolutePath();

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileHandler.getUri(context,cropped_file));
                    intent.putExtra("outputX", 200);
                    intent.putExtra("outputY", 200);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", true);

                    function.accept(intent,ACTION_TAKE_PHOTO);
                    break;
                }
                // without permission, falls through to the gallery check
            case R.id.galleryBtn:
                if (checkPermissionAPI23()) {
                    Intent intent =  new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    intent.putExtra("circleCrop", true);
                    function.accept(intent,PHOTO_PICKED);
                }
                break;
        }
    }

    private void showImage() {

        try {
            Bitmap images = compressImage(imagePath);
            File imageDirectory = FileHandler.getBaseFolder(context,"Images");
            File cropped_file = new File(imageDirectory, System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(cropped_file);
            boolean written;
            try {
                written = images.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.flush();
            } finally {
                out.close();
            }
            if (!written) {
                throw new IOException("Image could not be written");
            }
            imagePath = cropped_file.getPath();

            hideImageDialog();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (imagePath != null && !new File(imagePath).exists()) {
                imagePath = null;
            }
        }
    }


    private void hideImageDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if ((requestCode == PHOTO_PICKED || requestCode == ACTION_TAKE_PHOTO) && resultCode == Activity.RESULT_OK) {

                if (requestCode == PHOTO_PICKED) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    imagePath = Get_Image_Path.getPath(context,selectedImage);
                    if (imagePath==null){
                        Toast.makeText(context,LocaleDAO.getInstance(context).getValue("MEDIA_DOES_NOT_EXISTS"),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isCroppingEnable && imagePath!=null) {
                        imagePath = FileHandler.copyFile(context,imagePath,"Images"+File.separator+System.currentTimeMillis()+".png");
                    }
                }
                showImage();
                if (isCroppingEnable && imagePath!=null) {
                    File croppedGalleryFile = FileHandler.getTempFile(context,"Images"+File.separator+System.currentTimeMillis()+".png");
                    File isImagePresent = new File(imagePath);
                    if (isImagePresent.exists()){
                        Crop.of(Uri.parse("file://"+imagePath), Uri.fromFile(croppedGalleryFile)).asSquare().start((Activity) context);
                        imagePath = croppedGalleryFile.getAbsolutePath();
                    }
                        else
                            Toast.makeText(context,LocaleDAO.getInstance(context).getValue("MEDIA_DOES_NOT_EXISTS"),Toast.LENGTH_SHORT).show();

                }
                else {
                    if (imagePath == null)
                        Toast.makeText(context,LocaleDAO.getInstance(context).getValue("MEDIA_DOES_NOT_EXISTS"),Toast.LENGTH_SHORT).show();
                    else if (callbacks != null)
                        callbacks.onImageSet("file://"+imagePath);

                }


        }
        else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            if (callbacks != null)
                callbacks.onImageSet("file://"+imagePath);

        }
    }

    public void setCameraCallbacks(CameraUtilityOperations operations) {
        this.callbacks = operations;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
            case REQUEST_CODE_FOR_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showImageDialog();
                }
                break;
        }
    }

    public CameraUtility cropEnabled(boolean f) {
        isCroppingEnable = f;
        return this;
    }



    public Bitmap compressImage(String imageUri) {
        String filePath = imageUri;
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxHeight = 800.0f;
        float maxWidth = 480.0f;
        if (actualWidth >= 1200 && actualWidth < 2500) {
            maxHeight = 1280.0f;
            maxWidth = 720.0f;
        } else if (actualWidth >= 2500) {
            maxHeight = 1920.0f;
            maxWidth = 1080.0f;
        }
        float maxRatio = maxWidth / maxHeight;
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception2) {
            ThrowableExtension.printStackTrace(exception2);
        }
        float ratioX = ((float) actualWidth) / ((float) options.outWidth);
        float ratioY = ((float) actualHeight) / ((float) options.outHeight);
        float middleX = ((float) actualWidth) / 2.0f;
        float middleY = ((float) actualHeight) / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, (float) (middleX - (((double) bmp.getWidth()) / 2.0d)), (float) (middleY - (((double) bmp.getHeight()) / 2.0d)), new Paint(2));
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt("Orientation", 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270.0f);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);


            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }

        } catch (IOException exception3) {
            ThrowableExtension.printStackTrace(exception3);
        } catch (NullPointerException exception4) {
            ThrowableExtension.printStackTrace(exception4);
        }

        return scaledBitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = (float) width * height;
        float totalReqPixelsCap = (float) reqWidth * reqHeight * 2.0f;
        while (totalPixels / ((float) (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;

    }

    private boolean checkPermissionAPI23() {
        List<String> stringList = new ArrayList<>();
        boolean flag = false;
        if (Permissions.getInstance().hasCameraPermission(context).permissions.size() > 0) {
            stringList.add(Manifest.permission.CAMERA);
            flag = true;
        }
        if (Permissions.getInstance().checkReadWritePermissions((Activity) context).permissions.size() > 0) {
            stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            stringList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            flag = true;
        }
        if (flag) {
            Permissions.getInstance()
                    .addPermission(stringList)
                    .askForPermissions((Activity) context, REQUEST_CODE_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    public interface CameraUtilityOperations {
        void onImageSet(String path);
    }

    public class Holder {
        Button mCancelBtn;
        Button mCameraBtn;
        Button mGalleryBtn;

        public Holder(@NonNull View root) {
            mCancelBtn = root.findViewById(R.id.cancelBtn);
            mCameraBtn = root.findViewById(R.id.cameraBtn);
            mGalleryBtn= root.findViewById(R.id.galleryBtn);
        }
    }

}
